/*
 * Binds news rows from one section, with title, formatted date and image, to item_dongtai_news
 * views. Tapping a row starts NewsdetailActivity with the item's id, its image URL and the section
 * title passed to the constructor. The list is held by reference, so the owner changes it and then
 * notifies the adapter.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.NewsdetailActivity;
import com.misavo.beitaihongzhi.dangjian.util.Util;
import com.misavo.beitaihongzhi.dangjian.view.bean.Net_E_Bean;

import java.util.List;

/**
 * News rows of one section: title, date and image; a tap opens the item with its image and the
 * section's title.
 */
public class Net_E_Adapter extends RecyclerView.Adapter<Net_E_Adapter.Holder> {
    /**
     * Held by reference and never copied, so the adapter reads the caller's current list on each
     * bind.
     */
    private final List<Net_E_Bean> list;
    private final Context context;
    /**
     * The section title, passed unchanged to every detail screen.
     */
    private final String title;

    public Net_E_Adapter(List<Net_E_Bean> list, Context context, String title) {
        this.list = list;
        this.context = context;
        this.title = title;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context instead of the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dongtai_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Net_E_Bean news = list.get(position);
        holder.text.setText(news.getNewsTitle());
        // The raw create date is shown through Util.modifyTime rather than as it is.
        holder.time.setText(Util.modifyTime(news.getCreateDate()));
        // Glide ties the load to the ImageView, so a new bind on a recycled row replaces the
        // earlier load.
        Glide.with(context).load(news.getNewsImgUrl()).into(holder.img);
        // The click listener is replaced on every bind, so a recycled row opens the news item it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsdetailActivity.class);
                intent.putExtra("id", news.getId());
                intent.putExtra("title", title);
                // A null image URL is sent as an empty string, so the detail screen always
                // receives a non-null "IMG" extra.
                intent.putExtra("IMG", news.getNewsImgUrl() == null ? "" : news.getNewsImgUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three views found once in item_dongtai_news, so binding doesn't search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView text;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
