package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// SKELETON: written by its issue.
public class PartyforumCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PartyforumCommentAdapter(Context context, ArrayList<com.misavo.beitaihongzhi.dangjian.model.PartyforumComments> list) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
