/*
 * Fills RecyclerView rows from a caller-owned list of study beans, reusing Net_E_Adapter.Holder
 * for the text, time and img views. The list is kept by reference, so the caller must call a
 * notify method after changing it. getItemCount reads the list's current size.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.StudydetailActivity;
import com.misavo.beitaihongzhi.dangjian.util.Util;
import com.misavo.beitaihongzhi.dangjian.view.bean.StudySecondOrderBean;

import java.util.List;

/**
 * Study item rows in the news row layout: title, date and image; a tap opens the item with its
 * image.
 */
public class StudySecondOrderAdapter extends RecyclerView.Adapter<Net_E_Adapter.Holder> {
    /**
     * Not copied: later additions or removals by the owner show up only after a notify call.
     */
    private final List<StudySecondOrderBean> list;
    private final Context context;

    public StudySecondOrderAdapter(List<StudySecondOrderBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Net_E_Adapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        return new Net_E_Adapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_dongtai_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Net_E_Adapter.Holder holder, int position) {
        // The click listener captures this bean, so a tap opens the item bound at this moment, and
        // each rebind replaces the listener.
        final StudySecondOrderBean study = list.get(position);
        holder.text.setText(study.getStudyTitle());
        holder.time.setText(Util.modifyTime(study.getCreateDate()));
        Glide.with(context).load(study.getStudyImgUrl()).into(holder.img);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, StudydetailActivity.class);
            // The detail screen reads the id and image URL back under its own REQUEST_ID and IMG
            // keys.
            intent.putExtra(StudydetailActivity.REQUEST_ID, study.getId());
            intent.putExtra(StudydetailActivity.IMG, study.getStudyImgUrl());
            // context must be an Activity: started from an application context without
            // FLAG_ACTIVITY_NEW_TASK, this call throws.
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
