/*
 * Feeds the forum home list, picking one of two row layouts by whether a post has photos and
 * binding author, time, text, counts and collect and like state from each PartyforumNews. Post
 * text sits in an ExpandableTextView that reports to this adapter as its expand listener. The
 * adapter records each row's expand state in a position-keyed map, so the state comes back when
 * the row is rebound after scrolling. Rows with photos also get a horizontal nested RecyclerView
 * of thumbnails, and tapping one opens PhotoViewActivity. Row, delete, collect and like taps go
 * back to the host through listeners set with setOnItemClick and setOnDelButtonClick.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.PhotoViewActivity;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumNews;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PartyforumHomeAdapterS extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ExpandableTextView.OnExpandListener {
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder to choose the
     * layout and the holder class.
     */
    private static final int NOIMAGE_TYPE = 0;
    private static final int IMAGES_TYPE = 1;
    /**
     * Expand state per adapter position, written by onExpand and onShrink and read on bind; a
     * missing key is treated as state 0. Keys are positions, not items.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    private final ArrayList<PartyforumNews> list;
    private final Context context;
    private LayoutInflater inflater;

    public PartyforumHomeAdapterS(Context context, ArrayList<PartyforumNews> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a photo URL equal to the empty string selects the text-only layout. Any other
        // value, even a single URL, uses the image layout.
        return list.get(position).getPhotoUrl().equals("") ? NOIMAGE_TYPE : IMAGES_TYPE;
    }

    //创建视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //加载不同的布局
        if (viewType == NOIMAGE_TYPE) {
            View view = inflater.inflate(R.layout.item_partyforum_home1, parent, false);
            // The item listener is handed over now and kept by the holder, so setOnItemClick must
            // be called before rows are created for row taps to reach it. Collect and like taps
            // read the adapter field at click time instead.
            holder = new MyViewHolder(view, listener);
        } else {
            View view = inflater.inflate(R.layout.item_partyforum_homeimgs1, parent, false);
            holder = new MyImgsViewHolder(view, listener);
        }
        return holder;
    }

    //绑定内容
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Looked up before binding so that updateForRecyclerView gets the saved state for this
        // position, not whatever state the recycled view was left in.
        Integer state = mPositionsAndStates.get(position);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "sourcehansan_regular.ttf");
        final PartyforumNews news = list.get(position);

        // Both branches bind the same fields the same way. The detail view gets this adapter as
        // its expand listener and the position as its tag, which onExpand and onShrink use as the
        // map key; it is then given the saved state, or 0 when none is stored.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).detail.setExpandListener(this);
            // The author photo shows the default head drawable while loading. In the lines after
            // it, a count of zero shows a text label instead of the number. An isCollect or
            // isThumbsUp value of "0" shows the empty icon with an un-prefixed tag, and any other
            // value shows the filled icon, so the tag string mirrors the icon.
            Glide.with(context).load(news.getAuthorPhoto()).placeholder(R.drawable.default_head).into(((MyViewHolder) holder).photo);
            ((MyViewHolder) holder).name.setText(news.getAuthorName());
            ((MyViewHolder) holder).date.setText(Util.modifyTime(news.getCreateDate()));
            ((MyViewHolder) holder).detail.setTypeface(tf);
            ((MyViewHolder) holder).detail.setTag(position);
            ((MyViewHolder) holder).detail.updateForRecyclerView(news.getDetail(), ((MyViewHolder) holder).detail.getWidth(), state == null ? 0 : state);
            ((MyViewHolder) holder).collect.setText(news.getCollectNum() == 0 ? "收藏" : String.valueOf(news.getCollectNum()));
            ((MyViewHolder) holder).comment.setText(news.getReplyNum() == 0 ? "评论" : String.valueOf(news.getReplyNum()));
            ((MyViewHolder) holder).sayGood.setText(news.getThumbsUpNum() == 0 ? "点赞" : String.valueOf(news.getThumbsUpNum()));
            ((MyViewHolder) holder).imgCollect.setImageResource(news.getIsCollect().equals("0") ? R.drawable.icon_myfavorate : R.drawable.icon_collect_s);
            ((MyViewHolder) holder).imgCollect.setTag(news.getIsCollect().equals("0") ? "uncollect" : "collect");
            ((MyViewHolder) holder).imgSaygood.setImageResource(news.getIsThumbsUp().equals("0") ? R.drawable.mygood : R.drawable.icon_saygood_s);
            ((MyViewHolder) holder).imgSaygood.setTag(news.getIsThumbsUp().equals("0") ? "unsaygood" : "saygood");
            // Only the first row gets the 10 px top margin on the delete button; a recycled
            // holder's is set back to 0. The new params copy the existing width and height.
            //设置删除按钮距离顶部边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((MyViewHolder) holder).btnDel.getLayoutParams());
            lp.setMargins(0, position == 0 ? 10 : 0, 0, 0);
            ((MyViewHolder) holder).btnDel.setLayoutParams(lp);
        } else if (holder instanceof MyImgsViewHolder) {
            ((MyImgsViewHolder) holder).detail.setExpandListener(this);
            Glide.with(context).load(news.getAuthorPhoto()).placeholder(R.drawable.default_head).into(((MyImgsViewHolder) holder).photo);
            ((MyImgsViewHolder) holder).name.setText(news.getAuthorName());
            ((MyImgsViewHolder) holder).date.setText(Util.modifyTime(news.getCreateDate()));
            ((MyImgsViewHolder) holder).detail.setTypeface(tf);
            ((MyImgsViewHolder) holder).detail.setTag(position);
            ((MyImgsViewHolder) holder).detail.updateForRecyclerView(news.getDetail(), ((MyImgsViewHolder) holder).detail.getWidth(), state == null ? 0 : state);
            ((MyImgsViewHolder) holder).collect.setText(news.getCollectNum() == 0 ? "收藏" : String.valueOf(news.getCollectNum()));
            ((MyImgsViewHolder) holder).comment.setText(news.getReplyNum() == 0 ? "评论" : String.valueOf(news.getReplyNum()));
            ((MyImgsViewHolder) holder).sayGood.setText(news.getThumbsUpNum() == 0 ? "点赞" : String.valueOf(news.getThumbsUpNum()));
            ((MyImgsViewHolder) holder).imgCollect.setImageResource(news.getIsCollect().equals("0") ? R.drawable.icon_myfavorate : R.drawable.icon_collect_s);
            ((MyImgsViewHolder) holder).imgCollect.setTag(news.getIsCollect().equals("0") ? "uncollect" : "collect");
            ((MyImgsViewHolder) holder).imgSaygood.setImageResource(news.getIsThumbsUp().equals("0") ? R.drawable.mygood : R.drawable.icon_saygood_s);
            ((MyImgsViewHolder) holder).imgSaygood.setTag(news.getIsThumbsUp().equals("0") ? "unsaygood" : "saygood");
            //设置删除按钮距离顶部边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((MyImgsViewHolder) holder).btnDel.getLayoutParams());
            // Same first-row-only top margin on the delete button as in the text-only branch.
            lp.setMargins(0, position == 0 ? 10 : 0, 0, 0);
            ((MyImgsViewHolder) holder).btnDel.setLayoutParams(lp);
            // A new horizontal layout manager and image adapter are built on every bind, replacing
            // whatever the recycled nested list showed for an earlier post.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((MyImgsViewHolder) holder).rvImg.setLayoutManager(layoutManager);
            // Comma-separated URLs become one thumbnail each, e.g. "a.jpg,b.jpg" gives two
            // entries; a value with no comma gives one.
            String[] photoUrls = news.getPhotoUrl().split(",");
            imgRVAdapter imgAdapter = new imgRVAdapter(context, photoUrls);
            imgAdapter.setImageOnClick(new imgRVAdapter.ImageOnclickListener() {
                @Override
                public void onClick(View v, int position) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("photoUrl", news.getPhotoUrl());
                    context.startActivity(intent);
                }
            });
            ((MyImgsViewHolder) holder).rvImg.setAdapter(imgAdapter);
        }
    }

    //获取内容数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // The Integer tag is the row position, set at bind. With no tag, the expand state is not
        // recorded.
        Object obj = view.getTag();
        if (obj != null) {
            if (obj instanceof Integer) {
                int position = (int) obj;
                // getExpandState is read after the change, so the map holds the new state for this
                // position.
                mPositionsAndStates.put(position, view.getExpandState());
            }
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        // Mirrors onExpand with the post-change state, so a collapsed row is not re-expanded when
        // it is rebound.
        Object obj = view.getTag();
        if (obj != null) {
            if (obj instanceof Integer) {
                int position = (int) obj;
                mPositionsAndStates.put(position, view.getExpandState());
            }
        }
    }

    //自定义ViewHolder类，获取内容
    class MyImgsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Captured at construction from the adapter's listener field; a later call to
         * setOnItemClick does not reach this holder.
         */
        private final OnItemClickListener mlistener;
        private final LinearLayout layout;
        private CircleImageView photo;
        private final TextView name;
        private final TextView date;
        private final ExpandableTextView detail;
        private final ImageView imgCollect;
        private final ImageView imgSaygood;
        private final TextView collect;
        private final TextView comment;
        private final TextView sayGood;
        private final RecyclerView rvImg;
        private final Button btnDel;
        private final LinearLayout collectLayout;
        private final LinearLayout saygoodLayout;

        /**
         * Finds each child view once and makes this holder the click listener for the row layout,
         * the delete button, and the collect and like areas.
         */
        public MyImgsViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mlistener = listener;
            photo = (CircleImageView) itemView.findViewById(R.id.photo);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            detail = (ExpandableTextView) itemView.findViewById(R.id.detail);
            imgCollect = (ImageView) itemView.findViewById(R.id.img_collect);
            imgSaygood = (ImageView) itemView.findViewById(R.id.img_saygood);
            collect = (TextView) itemView.findViewById(R.id.collect);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collectlayout);
            saygoodLayout = (LinearLayout) itemView.findViewById(R.id.saygoodlayout);
            comment = (TextView) itemView.findViewById(R.id.comment);
            sayGood = (TextView) itemView.findViewById(R.id.saygood);
            rvImg = (RecyclerView) itemView.findViewById(R.id.imgRV);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            btnDel = (Button) itemView.findViewById(R.id.del);

            layout.setOnClickListener(this);
            btnDel.setOnClickListener(this);
            saygoodLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id with getLayoutPosition: the row layout goes to the listener
            // captured at creation, delete goes to btnListener, and both collect and like go to
            // the adapter's current item listener with the tapped view. None of these listeners is
            // null-checked.
            switch (v.getId()) {
                case R.id.layout:
                    mlistener.onClick(v, getLayoutPosition());
                    break;
                case R.id.del:
                    btnListener.onClick(v, getLayoutPosition());
                    break;
                case R.id.collectlayout:
                case R.id.saygoodlayout:
                    listener.onClick(v, getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Text-only row holder with the same fields and click wiring as MyImgsViewHolder, minus the
     * nested image list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener mlistener;
        private CircleImageView photo;
        private final TextView name;
        private final TextView date;
        private final ExpandableTextView detail;
        private final ImageView imgCollect;
        private final ImageView imgSaygood;
        private final TextView collect;
        private final LinearLayout collectLayout;
        private final LinearLayout saygoodLayout;
        private final TextView comment;
        private final TextView sayGood;
        private LinearLayout layout;
        private final Button btnDel;

        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mlistener = listener;
            photo = (CircleImageView) itemView.findViewById(R.id.photo);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            detail = (ExpandableTextView) itemView.findViewById(R.id.detail);
            imgCollect = (ImageView) itemView.findViewById(R.id.img_collect);
            imgSaygood = (ImageView) itemView.findViewById(R.id.img_saygood);
            collect = (TextView) itemView.findViewById(R.id.collect);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collectlayout);
            saygoodLayout = (LinearLayout) itemView.findViewById(R.id.saygoodlayout);
            comment = (TextView) itemView.findViewById(R.id.comment);
            sayGood = (TextView) itemView.findViewById(R.id.saygood);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            btnDel = (Button) itemView.findViewById(R.id.del);

            layout.setOnClickListener(this);
            btnDel.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            saygoodLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same routing as the image holder: the row goes to the captured listener, delete goes
            // to btnListener, and collect and like go to the adapter's current listener.
            switch (v.getId()) {
                case R.id.layout:
                    mlistener.onClick(v, getLayoutPosition());
                    break;
                case R.id.del:
                    btnListener.onClick(v, getLayoutPosition());
                    break;
                case R.id.collectlayout:
                case R.id.saygoodlayout:
                    listener.onClick(v, getLayoutPosition());
                    break;
            }
        }
    }

    //创建按钮接口
    public interface OnDelButtonClickListener {
        public void onClick(View view, int position);
    }

    /**
     * Read at click time, so it can be set after rows exist but must be set before a delete button
     * is tapped.
     */
    private OnDelButtonClickListener btnListener;

    //创建按钮监听器接口对象
    public void setOnDelButtonClick(OnDelButtonClickListener listener) {
        this.btnListener = listener;
    }

    //创建Item的点击事件
    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }

    /**
     * Used in two ways: handed to each holder at creation for row taps, and read live for collect
     * and like taps.
     */
    private OnItemClickListener listener;

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnImgClickListener {
        public void onClick(View view, int position);
    }

    private OnImgClickListener imgListener;

    public void setOnImgClick(OnImgClickListener listener) {
        this.imgListener = listener;
    }

}
