/*
 * Binds NoticeBean rows, with title and formatted date, from item_notice. Tapping a notice with a
 * non-empty id starts MessageDetailActicity for result code 762, so the context must be an
 * Activity, whose onActivityResult receives the answer. updateList swaps the list, or shows the
 * same one again, and redraws every row.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.MessageDetailActicity;
import com.misavo.beitaihongzhi.dangjian.util.Util;
import com.misavo.beitaihongzhi.searchhistory.bean.NoticeBean;

import java.util.List;

/**
 * Notice rows; a tap opens the notice for request 762. The "暂无消息" row has an empty id and opens
 * nothing.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Holder> {
    /**
     * Not final, because updateList can replace it.
     */
    private List<NoticeBean> list;
    private final Context context;

    /**
     * The context must be an Activity for taps to work, because onClick casts it to start the
     * detail screen for a result.
     */
    public NoticeAdapter(List<NoticeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** Shows the given list, which may be the one already held. */
    public void updateList(List<NoticeBean> list) {
        // Replaces the reference and redraws all rows. Passing the same list after changing it
        // also refreshes.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NoticeBean notice = list.get(position);
        holder.title.setText(notice.getTitle());
        // The raw date is shown through Util.modifyTime.
        holder.date.setText(Util.modifyTime(notice.getDate()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that is null or empty makes the tap do nothing, which is how placeholder
                // rows stay inert.
                if (notice.getId() != null && !notice.getId().isEmpty()) {
                    // startActivityForResult requires an Activity, so a context that isn't one
                    // throws ClassCastException on tap.
                    Intent intent = new Intent(context, MessageDetailActicity.class);
                    intent.putExtra("id", notice.getId());
                    ((Activity) context).startActivityForResult(intent, 762);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title and date views from item_notice.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
