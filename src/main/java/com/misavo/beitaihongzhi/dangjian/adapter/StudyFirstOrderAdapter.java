/*
 * Lists the first-level study categories, one StudyFirstOrderBean per row, showing its name and,
 * for the first four rows, a fixed icon. Tapping a row starts StudySecondOrderActivity with that
 * category's id and name, so this list leads into the second level.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.MyTextView;
import com.misavo.beitaihongzhi.dangjian.activity.StudySecondOrderActivity;
import com.misavo.beitaihongzhi.searchhistory.bean.StudyFirstOrderBean;

import java.util.ArrayList;
import java.util.List;

public class StudyFirstOrderAdapter extends RecyclerView.Adapter<StudyFirstOrderAdapter.ViewHolder> {

    /**
     * The empty list set here is replaced by the constructor argument, which is kept by reference.
     */
    private List<StudyFirstOrderBean> list = new ArrayList<>();
    String url;
    private Context mcontext;

    public StudyFirstOrderAdapter(List<StudyFirstOrderBean> list, Context mcontext) {
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_study, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list.size() > 0) {
            final StudyFirstOrderBean bean = list.get(position);
            holder.message.setText(bean.getName());
            // Icons are tied to position, not to the bean. Only rows 0 to 3 set one, so reordering
            // the list changes which icon a category shows; later rows show none, even when
            // recycled.
            holder.img.setImageDrawable(null);
            if (position == 0) {
                holder.img.setImageResource(R.drawable.xxzlk);
            }
            if (position == 1) {
                holder.img.setImageResource(R.drawable.zgdjt);
            }
            if (position == 2) {
                holder.img.setImageResource(R.drawable.wkt);
            }
            if (position == 3) {
                holder.img.setImageResource(R.drawable.djzswd);
            }
            // The listener is replaced on every bind, so a recycled row opens its current item. It
            // calls list.get(position) again at tap time, so the extras come from whatever item is
            // at that index when the row is tapped.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, StudySecondOrderActivity.class);
                    // The id travels under the StudyColumnEntity key and the name under name; the
                    // second-level activity has to read them with these same keys.
                    intent.putExtra("StudyColumnEntity", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getName());
                    mcontext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name text, icon and clickable container of a row, looked up once when the row is
     * inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView message;
        ImageView img;
        RelativeLayout layout;


        public ViewHolder(View itemView) {
            super(itemView);
            message = (MyTextView) itemView.findViewById(R.id.name);
            img = (ImageView) itemView.findViewById(R.id.img);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);

        }
    }
}
