/*
 * Shows the signed-in user's own forum replies in a RecyclerView, one row per
 * PartyforumForMeComment. Each row pairs the reply text with the topic it answered, but the avatar
 * and name in every row come from the logged-in user rather than from the list item. Taps on the
 * quoted-topic area and on the delete button become position callbacks through two listener
 * interfaces, registered with setOnContentClick and setOnDelButtonClick. The adapter only reads
 * the list it was given, so the caller adds or removes items and then notifies the adapter.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.PartyBBSForMeActivity;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumForMeComment;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PartyforumForMeCommentAdapter extends RecyclerView.Adapter<PartyforumForMeCommentAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Held by reference: changes the caller makes to this list show up on the next bind or item
     * count once the adapter is notified.
     */
    private final ArrayList<PartyforumForMeComment> list;
    /**
     * Typed as the activity but only used as a Context, for the inflater and for Glide.
     */
    private PartyBBSForMeActivity context;

    public PartyforumForMeCommentAdapter(PartyBBSForMeActivity context, ArrayList<PartyforumForMeComment> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    //创建视图
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_partyforumforme_comment_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //绑定内容
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Avatar and name come from the current login user, so every row shows the same person. If
        // App.me() has no user, nothing in the row is bound and a recycled holder keeps the
        // previous row's values.
        User user = App.me().getLoginUser();
        if (user != null) {
            Glide.with(context).load(user.getPhoto()).placeholder(R.drawable.user).into(holder.photo);
            holder.name.setText(user.getRealName());
            holder.date.setText(Util.modifyTime(list.get(position).getCreateDate()));
            holder.detail.setText(list.get(position).getReplyDetail());
            // The quoted topic text is shown after a fixed label and colon, so it reads apart from
            // the reply above it.
            holder.originContent.setText("原文:" + list.get(position).getTopicDetail());
            // Only the first row gets the 10 px top margin on the delete button; a recycled
            // holder's is set back to 0. The new params copy the existing width and height.
            //设置删除按钮距离顶部边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.btnDel.getLayoutParams());
            lp.setMargins(0, position == 0 ? 10 : 0, 0, 0);
            holder.btnDel.setLayoutParams(lp);
        }
    }

    //获取内容数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    //自定义ViewHolder类，获取内容
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CircleImageView photo;
        private final TextView name;
        private final TextView date;
        private final ExpandableTextView detail;
        private final TextView originContent;
        private final Button btnDel;
        private final LinearLayout originLayout;

        /**
         * Looks up each child view once so each bind only sets values. The quoted-topic container
         * and the delete button both use this holder as their click listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            photo = (CircleImageView) itemView.findViewById(R.id.photo);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            detail = (ExpandableTextView) itemView.findViewById(R.id.detail);
            originContent = (TextView) itemView.findViewById(R.id.origin_content);
            btnDel = (Button) itemView.findViewById(R.id.del);

            originLayout = (LinearLayout) itemView.findViewById(R.id.originlayout);

            originLayout.setOnClickListener(this);
            btnDel.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Routes by view id, passing the holder's layout position: the quoted-topic layout
            // goes to the content listener and the delete button goes to the delete listener.
            // Neither listener is null-checked, so both setters must be called before rows can be
            // tapped.
            switch (v.getId()) {
                case R.id.originlayout:
                    listener.onClick(v, getLayoutPosition());
                    break;
                case R.id.del:
                    btnListener.onClick(v, getLayoutPosition());
                    break;
            }
        }
    }

    //创建按钮接口
    public interface OnDelButtonClickListener {
        public void onClick(View view, int position);
    }

    private OnDelButtonClickListener btnListener;

    //创建按钮监听器接口对象
    public void setOnDelButtonClick(OnDelButtonClickListener listener) {
        this.btnListener = listener;
    }

    public interface OnContentClickListener {
        void onClick(View view, int position);
    }

    private OnContentClickListener listener;

    public void setOnContentClick(OnContentClickListener listener) {
        this.listener = listener;
    }
}
