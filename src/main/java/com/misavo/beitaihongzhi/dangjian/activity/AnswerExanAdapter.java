package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// SKELETON: written by its issue.
public class AnswerExanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AnswerExanAdapter(List<com.misavo.beitaihongzhi.dangjian.model.QuestionBean> list, Context context) {
    }

    public void ChangeQuestion(int number) {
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
