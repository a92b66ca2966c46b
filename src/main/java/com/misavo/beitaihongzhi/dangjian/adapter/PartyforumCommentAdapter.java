/*
 * Binds forum replies to item_partyforum_comment views: author photo, name, formatted date and
 * reply text. The list is held by reference, so the owner adds replies to it and then notifies the
 * adapter.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumComments;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import java.util.ArrayList;

/**
 * The replies under a forum topic: author, date and text.
 */
public class PartyforumCommentAdapter extends RecyclerView.Adapter<PartyforumCommentAdapter.ViewHolder> {
    /**
     * Used to inflate rows and as the Glide context for photo loads.
     */
    private final Context context;
    /**
     * Held by reference and never copied; every bind reads the owner's current list.
     */
    private final ArrayList<PartyforumComments> list;

    public PartyforumCommentAdapter(Context context, ArrayList<PartyforumComments> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partyforum_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PartyforumComments comment = list.get(position);
        // default_head shows while the author's photo loads; Glide ties the request to the
        // ImageView, so a recycled row drops the earlier load.
        Glide.with(context).load(comment.getAuthorPhoto()).placeholder(R.drawable.default_head).into(holder.photo);
        holder.name.setText(comment.getAuthorName());
        // The raw create date is shown through Util.modifyTime.
        holder.date.setText(Util.modifyTime(comment.getCreateDate()));
        // The reply text is shown as plain text.
        holder.detail.setText(comment.getReplyDetail());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four views from item_partyforum_comment, so binding doesn't search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;
        private final TextView name;
        private final TextView date;
        private final TextView detail;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            detail = (TextView) itemView.findViewById(R.id.detail);
        }
    }
}
