/*
 * Shows forum posts in a RecyclerView with two row layouts, one for text-only posts and one that
 * adds a horizontal strip of photos, chosen by whether the post's photo URL string is empty.
 * Binding copies author, date, expandable detail text, counts and collect and like state from each
 * PartyforumNews into the holder, and keeps the expand state of the detail text per position in a
 * SparseArray. Collect and like taps send an HTTP request and, on a reply with state "0", update
 * the model and post message 1 to a Handler, which calls notifyDataSetChanged so every visible row
 * is rebound from the updated models. Row and comment taps open the post detail screen, and photo
 * taps open the photo viewer. The host supplies callbacks through the setOn... methods for delete
 * taps and for collect or like taps made with no logged-in user.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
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
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.PartyBBSDetailActivity;
import com.misavo.beitaihongzhi.dangjian.activity.PhotoViewActivity;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumNews;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the expand listener of every ExpandableTextView it binds, so expand and shrink
 * events from any row land in onExpand and onShrink.
 */
public class PartyforumHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableTextView.OnExpandListener {

    /**
     * View type for a post whose photo URL is the empty string; it inflates item_partyforum_home
     * and binds through MyViewHolder.
     */
    private static final int NOIMAGE_TYPE = 0;
    /**
     * View type for any other photo URL; it inflates item_partyforum_homeimgs and binds through
     * MyImgsViewHolder, which adds the photo strip.
     */
    private static final int IMAGES_TYPE = 1;
    /**
     * Loaded once in the constructor and set on the detail text of every bound row, so rows don't
     * each load the font asset.
     */
    private final Typeface tf;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy: rows, counts and click targets read it at the time of
     * use, so a caller that changes it must notify the adapter.
     */
    private final ArrayList<PartyforumNews> list;
    private final Context context;
    /**
     * This and the other listener fields stay null until their setter is called; the click paths
     * call them without a null check, so the host must set each one it can reach.
     */
    private OnDelButtonClickListener btnListener;
    private OnItemClickListener listener;
    private OnCollectClickListener collectListener;
    private OnSayGoodClickListener sayGoodListener;
    private OnImgClickListener imgListener;
    /**
     * Set from the logged-in user during bind; the collect and like click handlers read it at tap
     * time to decide between a request and the host callback.
     */
    String uuid;
    /**
     * Written by every collect or like tap just before its request, so it only holds the type of
     * the most recent tap across all rows.
     */
    String type;

    /**
     * Expand state of the detail text, keyed by the Integer tag of the ExpandableTextView, which
     * bind sets to the row's position. A missing key is bound as state 0.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

    /**
     * Keeps the context for inflating rows, loading images with Glide and starting activities, so
     * it must be able to start activities.
     */
    public PartyforumHomeAdapter(Context context, ArrayList<PartyforumNews> listNews) {
        this.context = context;
        this.list = listNews;
        inflater = LayoutInflater.from(context);
        // Typeface.createFromAsset throws if the font asset is missing, so construction fails
        // instead of binding rows without the font.
        tf = Typeface.createFromAsset(context.getAssets(), "sourcehansan_regular.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // The photo URL must not be null, since equals is called on it. For example "" gives
        // NOIMAGE_TYPE and "a.jpg,b.jpg" gives IMAGES_TYPE.
        return list.get(position).getPhotoUrl().equals("") ? NOIMAGE_TYPE : IMAGES_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType other than NOIMAGE_TYPE falls to the image layout, so the holder is never
        // left null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == NOIMAGE_TYPE) {
            view = inflater.inflate(R.layout.item_partyforum_home, parent, false);
            viewHolder = new MyViewHolder(view, listener);
        } else {
            view = inflater.inflate(R.layout.item_partyforum_homeimgs, parent, false);
            viewHolder = new MyImgsViewHolder(view, listener);
        }
        return viewHolder;
    }
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates the
     * adapter; reply callbacks post message 1 here rather than calling notifyDataSetChanged on the
     * thread that delivers the HTTP reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 1 is handled; it rebinds all rows, which redraws icons, tags and
                // counts from the models the reply changed.
                case 1:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Both branches repeat the same binding for their holder type; the image branch also fills the
     * photo strip. Every bind attaches new click listeners that capture this holder, this position
     * and this news object.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // uuid is re-read on every bind. When no user is present it keeps whatever value the last
        // bind set; while it has none, collect and like go to their listeners instead of a request.
        User user = App.me().getLoginUser();
        if(user != null){
            uuid = user.getUuid();
        }
        // Null when this position has never been expanded or shrunk; it is passed on below as 0.
        Integer state = mPositionsAndStates.get(position);
        final PartyforumNews news = list.get(position);
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).detail.setExpandListener(this);

            // The default head drawable shows while the author photo loads or if it never loads.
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
            // Only the first row gets a 10 px top margin on the delete button; a recycled holder's
            // is set back to 0. The new LinearLayout params copy width and height from the
            // current params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ((MyViewHolder) holder).btnDel.getLayoutParams());
            lp.setMargins(0, position == 0 ? 10 : 0, 0, 0);
            ((MyViewHolder) holder).btnDel.setLayoutParams(lp);

            ((MyViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list at the captured position when tapped, not from
                    // the captured news object.
                    Intent intent = new Intent(context, PartyBBSDetailActivity.class);
                    intent.putExtra("topicId",list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //评论按钮点击事件，跳转到详情页
            ((MyViewHolder) holder).comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PartyBBSDetailActivity.class);
                    intent.putExtra("topicId",list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //收藏
            ((MyViewHolder) holder).collectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no uuid the tap is handed to the host's collect listener, which must
                    // have been set, and no request is sent.
                    if (uuid == null) {
                        collectListener.onClick(v, position);
                        return;
                    }
                    // The tag, not the model, picks the request. "uncollect" sends type 0
                    // (collect), and anything else sends type 1 (remove). type is one field shared
                    // by all rows and is set just before each request; sentType keeps it for the
                    // reply.
                    if (((MyViewHolder) holder).imgCollect.getTag().equals("uncollect")){
                        type = "0";
                    }else{
                        type = "1";
                    }
                    final String sentType = type;
                    // Query values are joined into the URL as they are, with no encoding; topicId
                    // comes from the list at the captured position and uuid from the field at tap
                    // time.
                    HttpUtil.sendOkHttpRequest("https://www.forum-service.example/phonePartyForumController.do?topicCollect&topicId=" + list.get(position).getId() + "&uuid=" +uuid+"&type=" +type, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request only logs its message; model, icon and count stay
                            // as they were.
                            LogUtil.i(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The response body can be read as a string only once, so it is kept
                            // in res for logging and parsing.
                            String res = response.body().string();
                            LogUtil.i(res);
                            try {
                                JSONObject object = new JSONObject(res);
                                // getString throws JSONException when the reply has no "state"
                                // key, which the catch below only logs.
                                String state = object.getString("state");
                                // Only state "0" changes anything. The model moves in the direction
                                // of the request sent, unless it shows that state already (a second
                                // tap sent before the first reply). For example, a collect (type 0)
                                // with isCollect "0" and collectNum 4 becomes isCollect "1" with
                                // collectNum 5. Any other state leaves the row as it was.
                                if (state.equals("0")) {
                                    if (sentType.equals("0") && news.getIsCollect().equals("0")) {
                                        news.setIsCollect("1");
                                        news.setCollectNum(news.getCollectNum() + 1);
                                    }else{
                                        if (sentType.equals("1") && !news.getIsCollect().equals("0")) {
                                            news.setIsCollect("0");
                                            news.setCollectNum(news.getCollectNum() - 1);
                                        }
                                    }
                                    // Neither icon nor tag is changed here, as the holder may show
                                    // another row by now. The rebind triggered through the handler
                                    // redraws the icon, tag and count from the updated model.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);

                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON or lacks "state" changes nothing.
                                LogUtil.i("Json解析错误!");
                            }
                        }
                    });
                }
            });
            //点赞
            ((MyViewHolder) holder).saygoodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no uuid the tap goes to the host's like listener, which must have been
                    // set.
                    if (uuid == null) {
                        sayGoodListener.onClick(v, position);
                        return;
                    }
                    // "unsaygood" sends type 0 to add a like; any other tag sends type 1 to remove
                    // it.
                    if (((MyViewHolder) holder).imgSaygood.getTag().equals("unsaygood")){
                        type = "0";
                    }else{
                        type = "1";
                    }
                    final String sentType = type;
                    // Same request form as collect, with topicThumbsUp in place of topicCollect in
                    // the query.
                    HttpUtil.sendOkHttpRequest("https://www.forum-service.example/phonePartyForumController.do?topicThumbsUp&topicId=" + list.get(position).getId() + "&uuid=" + uuid+"&type=" + type,new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // As for collect, failure is only logged and the row keeps its like
                            // state.
                            LogUtil.i(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            LogUtil.i(res);
                            try {
                                JSONObject object = new JSONObject(res);
                                String state = object.getString("state");
                                // On state "0", isThumbsUp and thumbsUpNum move by one in the
                                // direction of the request sent, as for collect. For example, a
                                // removed like (type 1) with isThumbsUp "1" and 3 likes becomes
                                // isThumbsUp "0" with 2.
                                if (state.equals("0")) {
                                    if (sentType.equals("0") && news.getIsThumbsUp().equals("0")) {
                                        news.setIsThumbsUp("1");
                                        news.setThumbsUpNum(news.getThumbsUpNum() + 1);
                                    }else {
                                        if (sentType.equals("1") && !news.getIsThumbsUp().equals("0")) {
                                            news.setIsThumbsUp("0");
                                            news.setThumbsUpNum(news.getThumbsUpNum() - 1);
                                        }
                                    }
                                    // The rebind redraws the like icon, tag and count from the
                                    // updated model, as for collect.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                LogUtil.i("Json解析错误!");
                            }
                        }
                    });
                }
            });
        } else if (holder instanceof MyImgsViewHolder) {
            ((MyImgsViewHolder) holder).detail.setExpandListener(this);

            // From here the image row repeats the text-only binding, then sets the delete margin
            // and the photo strip after its listeners.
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

            ((MyImgsViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PartyBBSDetailActivity.class);
                    intent.putExtra("topicId",list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //评论按钮点击事件，跳转到详情页
            ((MyImgsViewHolder) holder).comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PartyBBSDetailActivity.class);
                    intent.putExtra("topicId",list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //收藏
            ((MyImgsViewHolder) holder).collectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same rule as the text-only row: no uuid hands the tap to the host's collect
                    // listener.
                    if (uuid == null) {
                        collectListener.onClick(v, position);
                        return;
                    }
                    // The tag set during bind picks type 0 for "uncollect" and type 1 otherwise.
                    if (((MyImgsViewHolder) holder).imgCollect.getTag().equals("uncollect")){
                        type = "0";
                    }else{
                        type = "1";
                    }
                    final String sentType = type;
                    HttpUtil.sendOkHttpRequest("https://www.forum-service.example/phonePartyForumController.do?topicCollect&topicId=" + list.get(position).getId() + "&uuid=" + uuid+"&type=" +type, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            LogUtil.i(res);
                            try {
                                JSONObject object = new JSONObject(res);
                                String state = object.getString("state");
                                // Same update rule as the text-only row: only state "0" moves
                                // isCollect and collectNum by one in the direction sent.
                                if (state.equals("0")) {
                                    if (sentType.equals("0") && news.getIsCollect().equals("0")) {
                                        news.setIsCollect("1");
                                        news.setCollectNum(news.getCollectNum() + 1);
                                    }else{
                                        if (sentType.equals("1") && !news.getIsCollect().equals("0")) {
                                            news.setIsCollect("0");
                                            news.setCollectNum(news.getCollectNum() - 1);
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                LogUtil.i("Json解析错误!");
                            }
                        }
                    });
                }
            });
            //点赞
            ((MyImgsViewHolder) holder).saygoodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No uuid hands the tap to the host's like listener.
                    if (uuid == null) {
                        sayGoodListener.onClick(v, position);
                        return;
                    }
                    if (((MyImgsViewHolder) holder).imgSaygood.getTag().equals("unsaygood")){
                        type = "0";
                    }else{
                        type = "1";
                    }
                    final String sentType = type;
                    HttpUtil.sendOkHttpRequest("https://www.forum-service.example/phonePartyForumController.do?topicThumbsUp&topicId=" + list.get(position).getId() + "&uuid=" + uuid+"&type=" +type, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            LogUtil.i(res);
                            try {
                                JSONObject object = new JSONObject(res);
                                String state = object.getString("state");
                                // On state "0", isThumbsUp and thumbsUpNum move by one in the
                                // direction sent, unless the model already shows that state.
                                if (state.equals("0")) {
                                    if (sentType.equals("0") && news.getIsThumbsUp().equals("0")) {
                                        news.setIsThumbsUp("1");
                                        news.setThumbsUpNum(news.getThumbsUpNum() + 1);
                                    }else{
                                        if (sentType.equals("1") && !news.getIsThumbsUp().equals("0")) {
                                            news.setIsThumbsUp("0");
                                            news.setThumbsUpNum(news.getThumbsUpNum() - 1);
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                LogUtil.i("Json解析错误!");
                            }
                        }
                    });
                }
            });
            // Same first-row margin rule as the text-only row: 10 at position 0, 0 elsewhere.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ((MyImgsViewHolder) holder).btnDel.getLayoutParams());
            lp.setMargins(0, position == 0 ? 10 : 0, 0, 0);
            ((MyImgsViewHolder) holder).btnDel.setLayoutParams(lp);
            // A new horizontal layout manager is set on each bind, so a recycled holder's photo
            // strip starts from a fresh manager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((MyImgsViewHolder) holder).rvImg.setLayoutManager(layoutManager);
            // Splitting on commas gives one entry per photo; for example "a.jpg,b.jpg" gives two.
            // An empty photo URL never reaches here, as it picks the text-only type.
            String[] photos = news.getPhotoUrl().split(",");
            // A new photo adapter is made per bind, so the strip always shows the photos of the
            // post now bound.
            final imgRVAdapter imgAdapter = new imgRVAdapter(context, photos);
            imgAdapter.setImageOnClick(new imgRVAdapter.ImageOnclickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("position", position);
                    // The viewer gets the whole comma-joined string plus the tapped index, not the
                    // single photo URL.
                    intent.putExtra("photoUrl", news.getPhotoUrl());
                    context.startActivity(intent);
                }
            });
            ((MyImgsViewHolder) holder).rvImg.setAdapter(imgAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows no rows.
        return list.size();
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // Records the new state under the view's Integer tag, the position of the row it shows.
        Object object = view.getTag();
        // Views without an Integer tag are ignored, so only views tagged by bind are recorded.
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            mPositionsAndStates.put((Integer) object, view.getExpandState());
        }
    }

    /**
     * The delete listener is reached only through the holders' onClick, which is still bound to
     * btnDel because bind never replaces that listener.
     */
    public void setOnDelButtonClick(OnDelButtonClickListener listener) {
        this.btnListener = listener;
    }

    /**
     * Receives the tapped view and the holder's layout position at tap time.
     */
    public interface OnDelButtonClickListener {
        void onClick(View view, int position);
    }

    /**
     * Used as the adapter's item listener in new holders; bind later replaces the row's layout
     * listener with one that opens the detail screen.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Called by the collect tap when no uuid is set; the host decides what to do with a collect
     * made with no logged-in user.
     */
    public void setOnCollectClick(OnCollectClickListener listener) {
        this.collectListener = listener;
    }

    public interface OnCollectClickListener {
        void onClick(View view, int position);
    }

    /**
     * Called by the like tap when no uuid is set.
     */
    public void setOnSayGoodClick(OnSayGoodClickListener listener) {
        this.sayGoodListener = listener;
    }

    public interface OnSayGoodClickListener {
        void onClick(View view, int position);
    }

    /**
     * Stored in imgListener; photo taps in this file go to PhotoViewActivity instead.
     */
    public void setOnImgClick(OnImgClickListener listener) {
        this.imgListener = listener;
    }

    public interface OnImgClickListener {
        void onClick(View view, int position);
    }

    /**
     * Holds the views of a text-only row; the ids found here must all exist in
     * item_partyforum_home, or the casts and the setOnClickListener calls fail.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView photo;
        private final TextView name;
        private final TextView date;
        private final TextView collect;
        private final TextView comment;
        private final TextView sayGood;
        private final ExpandableTextView detail;
        private LinearLayout layout;
        private final LinearLayout collectLayout;
        private final LinearLayout saygoodLayout;
        private final Button btnDel;
        private final ImageView imgCollect;
        private final ImageView imgSaygood;

        /**
         * The listener parameter is not stored; onClick below reads the adapter's listener field.
         */
        public MyViewHolder(final View itemView, final OnItemClickListener listener) {
            super(itemView);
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
            // These listeners hold only until the first bind, which sets its own listeners on
            // layout, collectLayout and saygoodLayout; btnDel keeps this one.
            layout.setOnClickListener(this);
            btnDel.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            saygoodLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.collectlayout:
                    collectListener.onClick(view, getLayoutPosition());
                case R.id.saygoodlayout:
                    sayGoodListener.onClick(view, getLayoutPosition());
                    break;
                case R.id.layout:
                    listener.onClick(view, getLayoutPosition());
                    break;
                // The delete case hands the view and layout position to the host's delete
                // listener, which must be set before a delete tap.
                case R.id.del:
                    btnListener.onClick(view, getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Holds the views of a row with photos: the same ids as MyViewHolder plus imgRV for the
     * horizontal photo strip, all of which must exist in item_partyforum_homeimgs.
     */
    class MyImgsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView photo;
        private final TextView name;
        private final TextView date;
        private final TextView collect;
        private final TextView comment;
        private final TextView sayGood;
        private final ExpandableTextView detail;
        private RecyclerView rvImg;
        private LinearLayout layout;
        private final LinearLayout collectLayout;
        private final LinearLayout saygoodLayout;
        private final Button btnDel;
        private final ImageView imgCollect;
        private final ImageView imgSaygood;

        /**
         * As in MyViewHolder, the listener parameter goes unused and onClick reads the adapter's
         * field.
         */
        public MyImgsViewHolder(final View itemView, final OnItemClickListener listener) {
            super(itemView);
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
            // The photo strip; bind gives it a layout manager and adapter every time, so nothing
            // is set on it here.
            rvImg = (RecyclerView) itemView.findViewById(R.id.imgRV);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            btnDel = (Button) itemView.findViewById(R.id.del);
            // As in MyViewHolder, bind replaces these listeners except the one on btnDel.
            layout.setOnClickListener(this);
            btnDel.setOnClickListener(this);
            saygoodLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.collectlayout:
                    collectListener.onClick(view, getLayoutPosition());
                case R.id.saygoodlayout:
                    sayGoodListener.onClick(view, getLayoutPosition());
                    break;
                case R.id.layout:
                    listener.onClick(view, getLayoutPosition());
                    break;
                case R.id.del:
                    btnListener.onClick(view, getLayoutPosition());
                    break;
            }
        }
    }
}
