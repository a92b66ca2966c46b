/*
 * Backs a ListView of volunteer events, showing each Volunteer's title, start date, address and
 * optional image. The adapter owns its list, which starts empty. Callers fill it with add, addAll
 * and clear and then notify the view themselves, since these methods do not.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.model.Volunteer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class VolunteerAdapter extends BaseAdapter {
    private final Context context;
    private List<Volunteer> list;
    private HashSet<Integer> hs;

    public VolunteerAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.hs = new HashSet<>();
    }

    public int getCount() {
        return this.list.size();
    }


    public Volunteer getItem(int position) {
        return this.list.get(position);
    }


    /**
     * The row id is just the position, so ids do not stay with an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VolunteerAdapter.holder holder;
        // Standard convertView reuse: a new row is inflated and its child views are cached in a
        // holder stored as the tag, and a reused row gets that holder back from the tag. Rows
        // given to this adapter must therefore carry a holder as their tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.itme_list_volunteer, null);
            holder = new VolunteerAdapter.holder();
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.addr = (TextView) convertView.findViewById(R.id.addr);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (VolunteerAdapter.holder) convertView.getTag();
        }

        // The three text fields are set on every call, so no text carries over from a reused row.
        Volunteer item = this.list.get(position);
        holder.addr.setText(item.getAddress());
        holder.date.setText(item.getBeginDate());
        holder.title.setText(item.getTitle());

        // A null URL, the literal string "null" or an empty URL hides the image, and anything else
        // shows it and loads it with Picasso.
        if (item.getNewsImgUrl() != null && !item.getNewsImgUrl().equals("null")) {
            if (item.getNewsImgUrl().isEmpty()) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                Picasso.with(context).load(item.getNewsImgUrl()).into(holder.img);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }

        return convertView;
    }

    public HashSet<Integer> getHs() {
        return hs;
    }

    public void setHs(HashSet<Integer> hs) {
        this.hs = hs;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns the List.addAll result, which is true only if the list grew.
     */
    public boolean addAll(Collection<? extends Volunteer> volunteers) {
        return list.addAll(volunteers);
    }

    public boolean add(Volunteer volunteer) {
        return list.add(volunteer);
    }

    class holder {
        TextView title;
        TextView date;
        TextView addr;
        ImageView img;

    }
}
