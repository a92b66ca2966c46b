/*
 * Shows news items in a RecyclerView, followed by one extra footer row that reports the loading
 * state. getItemCount adds one to the data size, and getItemViewType marks that last position as
 * the footer. onCreateViewHolder and onBindViewHolder pick the holder and its content by that
 * type. The caller appends pages with updateList, saying whether more remain, replaces the list
 * with resetDatas, and shows or hides the footer text with changeFadeTips; each of these redraws
 * the whole list. Tapping a news row opens NewsdetailActivity with the item's id and image URL.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.NewsdetailActivity;
import com.misavo.beitaihongzhi.searchhistory.bean.NewsBean;

import java.util.List;

public class DongtaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewsBean> datas;
    /**
     * The two view-type codes only need to differ; getItemViewType returns them and
     * onCreateViewHolder compares against normalType.
     */
    private int normalType = 0;        //第一种ViewType，正常的item
    private int footType = 1;           //第二种ViewType，底部的提示View
    /**
     * Chooses the footer text: the loading message when true, the end-of-list message when false.
     */
    private boolean hasMore = false;   //变量，是否有更多数据
    /**
     * Read when the footer is bound, to decide whether its tips view is visible or GONE.
     */
    private boolean fadeTips = false;    //变量，是否显示底部的提示条目

    public DongtaiAdapter(List<NewsBean> datas, Context context, boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. With 3 news items the count is 4: positions 0 to 2 are
        // news and 3 is the footer. An empty list still has a count of 1, so only the footer
        // shows.
        return datas.size() + 1;
    }

    public int getRealLastPosition() {    //这里由于position位是从0开始计算，因为跟size差一位；
        // Equals the footer's position, because positions start at 0. With 5 items this returns 5.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the footer type, so the footer always follows the current
        // data.
        return position == getItemCount() - 1 ? footType : normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than normalType gets a footer holder.
        return viewType == normalType ? new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_dongtai_news, null)) : new FootHolder(LayoutInflater.from(context).inflate(R.layout.item_add_more, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Chooses the branch by the holder's class rather than by position. The else branch
        // assumes that anything else is a FootHolder.
        if (holder instanceof NormalHolder) {       //正常数据类型
            ((NormalHolder) holder).time.setText(datas.get(position).getCreateDate());
            ((NormalHolder) holder).title.setText(datas.get(position).getNewsTitle());
            // Glide loads the image URL asynchronously into the row's ImageView.
            Glide.with(context).load(datas.get(position).getNewsImgUrl()).into(((NormalHolder) holder).pic);

            ((NormalHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsdetailActivity.class);
                    // position is captured when the row is bound, but datas is read when the row
                    // is tapped. The item looked up is the one at that index in the list held at
                    // click time.
                    intent.putExtra("id", datas.get(position).getId());
                    // A null or empty URL is sent as "", so the detail screen always gets an "IMG"
                    // extra.
                    if (datas.get(position).getNewsImgUrl() != null && !datas.get(position).getNewsImgUrl().equals("")) {
                        intent.putExtra("IMG", datas.get(position).getNewsImgUrl());
                    } else {
                        intent.putExtra("IMG", "");
                    }
                    context.startActivity(intent);
                }
            });
        } else {              //最后的类型
            // Visibility uses the flag as it stands before the hasMore branch below can change it.
            if (fadeTips) {
                ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            } else {
                ((FootHolder) holder).tips.setVisibility(View.GONE);
            }

            if (hasMore) {               //变量来控制现实内容
                // When more data is expected, the flag is cleared after this bind has already used
                // it. The next footer bind hides the tips unless changeFadeTips sets it true
                // again.
                fadeTips = false;
                // With no news items the text is left as it was, so an empty list shows no loading
                // message.
                if (datas.size() > 0) {
                    ((FootHolder) holder).tips.setText("正在加载更多...");
                }
            } else {
                // The same check applies here: with an empty list the "no more content" text is
                // not set.
                if (datas.size() > 0) {
                    ((FootHolder) holder).tips.setText("没有更多内容了");    //到这里是没有更多内容
                }
            }
        }
    }

    /*
    *返回是否隐藏提示条目的boolean类型变量
    */
    public boolean isFadeTips() {
        return fadeTips;
    }

    /*
    *改变是否隐藏提示条目的变量
    */
    public void changeFadeTips(boolean fadeTips) {
        // Setting the flag redraws the whole list, so the footer is bound again with the new
        // value.
        this.fadeTips = fadeTips;
        notifyDataSetChanged();
    }

    /*
    *替换数据源并刷新列表
    */
    public void resetDatas(List<NewsBean> newDatas) {
        // Keeps a reference to the caller's list, so later changes to that list by updateList are
        // shared with it.
        this.datas = newDatas;
        notifyDataSetChanged();
    }

    /*
    *用来添加更新数据源的方法
    */
    public void updateList(List<NewsBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            // Appends to the list currently held, which is the one passed to the constructor or to
            // resetDatas.
            datas.addAll(newDatas);
        }
        // hasMore is updated even when newDatas is null, so a null page can still switch the
        // footer to "no more content".
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's single tips TextView.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }
    }

    /**
     * Holds the views of one news row; layout is the whole row and takes the click.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        private ImageView pic;
        private RelativeLayout layout;      //每一个条目的总布局

        public NormalHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            // The title is read from the view with id text.
            title = (TextView) itemView.findViewById(R.id.text);
            pic = (ImageView) itemView.findViewById(R.id.img);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }
}
