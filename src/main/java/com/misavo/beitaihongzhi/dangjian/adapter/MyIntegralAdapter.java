/*
 * Feeds a ListView with a person's score records, showing the remark, date and final score of each
 * one. The adapter starts empty and is filled through add, addAll and clear. None of these calls
 * notifyDataSetChanged, so the caller must call it after changing the data for the list to redraw.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.model.Integral;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyIntegralAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter; it changes only through clear, add and addAll.
     */
    private List<Integral> integrals = new ArrayList<>();

    public MyIntegralAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return integrals.size();
    }

    @Override
    public Object getItem(int position) {
        return integrals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to a record when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse. Its views are found once and
        // stored in the tag, so later reuse skips the findViewById calls.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.integral_item, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.integral_title);
            holder.time = (TextView) convertView.findViewById(R.id.integral_time);
            holder.score = (TextView) convertView.findViewById(R.id.integral_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Integral item = integrals.get(position);
        // A null entry skips the setText calls, so a reused row keeps the texts it showed before.
        if(null != item){
            holder.title.setText(item.getScoreRemark());
            holder.time.setText(item.getCreateDate());
            holder.score.setText(item.getScoreFinal());
        }


        return convertView;
    }

    class ViewHolder{
        TextView title;
        TextView time;
        TextView score;

    }

    public void clear() {
        // Only empties the list; the caller must call notifyDataSetChanged afterwards.
        integrals.clear();
    }

    public boolean addAll(Collection<? extends Integral> collection) {
        // Returns the list's own result; a null collection is passed straight to ArrayList.addAll.
        return integrals.addAll(collection);
    }

    public boolean add(Integral object) {
        return integrals.add(object);
    }
}
