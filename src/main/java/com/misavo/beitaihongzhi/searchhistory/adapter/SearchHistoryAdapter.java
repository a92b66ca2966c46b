/*
 * Shows the search history in a RecyclerView, with one inflated row per SearchHistoryModel holding
 * the word and a delete control. Taps are not handled here; each is passed to the listener with
 * the row's word, and the listener decides whether to search or remove. The adapter reads the list
 * it was given, so the owner changes that list and then notifies the adapter.
 */
package com.misavo.beitaihongzhi.searchhistory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.searchhistory.OnSearchHistoryListener;
import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;

import java.util.List;

/**
 * History rows: a tap chooses the word, its delete button removes it.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    /**
     * This is the caller's own list, not a copy; changes to it appear after a notify call.
     */
    private final List<SearchHistoryModel> list;
    private final OnSearchHistoryListener listener;

    public SearchHistoryAdapter(List<SearchHistoryModel> list, OnSearchHistoryListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The word is captured at bind time; when a holder is recycled, rebinding sets new
        // listeners carrying the word of its new row.
        final String keyword = list.get(position).getContent();
        holder.text.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(keyword);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.history_text);
            // Both views must exist in item_search_history, or the casts yield null and binding
            // fails.
            delete = (TextView) itemView.findViewById(R.id.history_delete);
        }
    }
}
