/*
 * Lists forum categories, one name per row, in item_partybbs_type views. Each ViewHolder sets
 * itself as its row's click listener and reports the current adapter position to the
 * OnItemClickListener set by the owner. The list is held by reference.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.model.Partyforumitem;

import java.util.ArrayList;

/**
 * The forum's categories, one name a row; a tap reports the row's position.
 */
public class PartyBBSListAdapter extends RecyclerView.Adapter<PartyBBSListAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Held by reference; the owner changes it and then notifies the adapter.
     */
    private final ArrayList<Partyforumitem> list;
    /**
     * Must be set before any row is tapped, because ViewHolder.onClick calls it without a null
     * check.
     */
    private OnItemClickListener listener;

    public PartyBBSListAdapter(Context context, ArrayList<Partyforumitem> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Receives the tapped view and its adapter position, which the owner uses to index its own
     * copy of the list.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_partybbs_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is shown; the position alone identifies the row in clicks.
        holder.name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, because itemView is cast directly.
            name = (TextView) itemView;
            // The listener is set once per holder and the position is read at click time, so
            // recycling never reports a stale row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while an update is pending, and that
            // value is passed on unchanged.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
