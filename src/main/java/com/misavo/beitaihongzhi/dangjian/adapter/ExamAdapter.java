/*
 * Binds ExamBean rows to plain TextViews from item_text. Tapping a row starts ExamDetailActivity
 * with the bean's id and title as extras. The list is held by reference, so callers change it and
 * then notify the adapter.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.ExamDetailActivity;
import com.misavo.beitaihongzhi.dangjian.model.ExamBean;

import java.util.List;

/**
 * Exam rows; a tap opens ExamDetailActivity with the exam's id and title.
 */
public class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExamBean> list;
    private Context mcontext;

    /**
     * The list is kept by reference, not copied.
     */
    public ExamAdapter(List<ExamBean> list, Context context) {
        this.list = list;
        mcontext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough here; item_text's root must be a TextView,
        // because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExamBean bean = list.get(position);
        ((TextView) holder.itemView).setText(bean.getTitle());
        // The listener is replaced on every bind, so a recycled view opens the bean it shows now
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ExamDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
