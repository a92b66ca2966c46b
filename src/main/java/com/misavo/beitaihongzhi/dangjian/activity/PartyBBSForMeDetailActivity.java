/*
 * Shows one forum topic with its replies, filling the screen in two steps. onCreate reads the
 * topic id and the title from the intent and starts two independent HTTP requests, one for the
 * topic details and one for the first page of replies. Their callbacks run off the main thread;
 * they parse the JSON and hand results to MyHandler, which updates the views on the main thread.
 * The topic header, the optional row of photos and the reply list are filled in whatever order the
 * responses arrive.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.PartyforumCommentAdapter;
import com.misavo.beitaihongzhi.dangjian.adapter.imgRVAdapter;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumComments;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumNews;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.util.Util;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBBSForMeDetailActivity extends BaseActivity {

    @Bind(R.id.photo)
    CircleImageView photo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.detail)
    ExpandableTextView content;
    @Bind(R.id.collect)
    TextView collectNum;
    @Bind(R.id.comment)
    TextView commentNum;
    @Bind(R.id.saygood)
    TextView saygoodNum;
    @Bind(R.id.img_collect)
    ImageView imgCollect;
    @Bind(R.id.img_saygood)
    ImageView imgSaygood;
    @Bind(R.id.viewstub)
    ViewStub viewStub;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;

    @Bind(R.id.title)
    TextView title;

    /**
     * Shared with the adapter, which reads this same list; only the handler's message 2 adds to
     * it, so rows are changed on the main thread.
     */
    private ArrayList<PartyforumComments> commentList = new ArrayList<>();
    private MyHandler handler;
    /**
     * Written by the topic-details callback just before message 1 is sent, and read only while
     * handling message 1 or when a photo is clicked after that.
     */
    private PartyforumNews newsDetail;
    private PartyforumCommentAdapter adapter;

    /**
     * Created on the main thread in onCreate, so handleMessage runs there and may touch views.
     * Codes: 1 fills the topic header from newsDetail, 2 adds the replies in msg.obj to the list
     * and refreshes it, 3 toasts the bundle's "message" string. Nothing is done once the screen
     * is gone or destroyed.
     */
    class MyHandler extends Handler {
        //定义一个弱引用的句柄
        private WeakReference<AppCompatActivity> activityReference;

        MyHandler(AppCompatActivity activity) {
            activityReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the screen has closed is dropped here, so views that no
            // longer exist are never touched.
            if (activityReference.get() != null && !activityReference.get().isDestroyed()) {

                switch (msg.what) {
                    case 1:
                        Glide.with(PartyBBSForMeDetailActivity.this)
                                .load(newsDetail.getAuthorPhoto())
                                .placeholder(R.drawable.default_head)
                                .into(photo);
                        name.setText(newsDetail.getAuthorName());
                        date.setText(Util.modifyTime(newsDetail.getCreateDate()));
                        content.setText(newsDetail.getDetail());
                        // A count of zero shows a label instead of a number; for example a collect
                        // count of 0 shows the collect label, and 5 shows "5". The same rule is
                        // used for replies and likes.
                        collectNum.setText(newsDetail.getCollectNum() == 0 ? "收藏" : String.valueOf(newsDetail.getCollectNum()));
                        commentNum.setText(newsDetail.getReplyNum() == 0 ? "评论" : String.valueOf(newsDetail.getReplyNum()));
                        saygoodNum.setText(newsDetail.getThumbsUpNum() == 0 ? "点赞" : String.valueOf(newsDetail.getThumbsUpNum()));
                        // Any like flag other than "0" counts as liked. The tag records that state
                        // as "saygood" or "unsaygood", and the collect icon below follows the same
                        // pattern with "collect" and "uncollect".
                        imgSaygood.setImageResource(newsDetail.getIsThumbsUp().equals("0") ? R.drawable.mygood : R.drawable.icon_saygood_s);
                        imgSaygood.setTag(newsDetail.getIsThumbsUp().equals("0") ? "unsaygood" : "saygood");
                        imgCollect.setImageResource(newsDetail.getIsCollect().equals("0") ? R.drawable.icon_myfavorate : R.drawable.icon_collect_s);
                        imgCollect.setTag(newsDetail.getIsCollect().equals("0") ? "uncollect" : "collect");

                        // The photo row is inflated only when the topic has at least one photo
                        // URL; an empty string leaves the stub uninflated.
                        if (newsDetail.getPhotoUrl().length() > 0) {
                            inflateImgs();
                        }
                        break;

                    case 2:
                        // msg.obj is the list built in getComments; replies are appended, so each
                        // response adds rows instead of replacing them.
                        commentList.addAll((ArrayList<PartyforumComments>) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;

                    case 3:
                        final String info = msg.getData().getString("message");
                        // This posts the toast to run later through the same handler instead of
                        // showing it at once.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                App.me().toast(info);
                            }
                        });
                        break;
                }

            }
        }
    }

    @OnClick(R.id.toback)
    public void toBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_bbsfor_me_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // A missing or empty "type" extra leaves the layout's own title text in place.
        if (type != null && !type.equals("")) {
            title.setText(type);
        }

        handler = new MyHandler(this);
        // Starts the reply list empty, so only rows from this screen's response appear.
        commentList.clear();

        // 获取新闻内容及评论
        String topicId = intent.getStringExtra("topicId");
        if (topicId != null && !topicId.equals("")) {
            // Neither request is started when the topic id is missing or empty, and the screen
            // then stays blank apart from the title.
            getNews(topicId);

            getComments(topicId);
        }
        // The adapter holds commentList itself, so the replies that message 2 appends appear
        // when it calls notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set after the requests start. Their results reach the views only through
        // handler messages, and those run on the main thread after onCreate has returned, so
        // adapter is already set when message 2 uses it.
        adapter = new PartyforumCommentAdapter(this, commentList);
        recyclerView.setAdapter(adapter);
    }

    private void getComments(String topicId) {
        // Only the first page is requested, with at most 30 replies.
        String url = "https://www.app-server.example/phonePartyForumController.do?topicReplyList&topicId=" + topicId+"&currentPage=1&pageRow=30";
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取返回信息
                String responseText = response.body().string();
                LogUtil.i(responseText);
                try {
                    JSONObject jsoObj = new JSONObject(responseText);
                    // Only a "state" of "0" is used. Any other state, or a body that fails to
                    // parse, is only logged, and the list stays empty.
                    if (jsoObj.getString("state").equals("0")) {
                        ArrayList<PartyforumComments> comments = new ArrayList<>();
                        JSONObject res = jsoObj.getJSONObject("result");
                        JSONArray ary = res.getJSONArray("replyList");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            PartyforumComments newsComment = new Gson().fromJson(obj.toString(), PartyforumComments.class);
                            comments.add(newsComment);
                        }
                        // The rows are added on the main thread, in message 2.
                        handler.sendMessage(handler.obtainMessage(2, comments));
                    }

                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }

            }
        });

    }

    private void getNews(String topicId) {
        User user = App.me().getLoginUser();
        // Without a logged-in user the uuid parameter is sent empty, so the request is still made.
        String uuid = "";
        if (user != null) {
            uuid = user.getUuid();
        }
        String url = "https://www.app-server.example/phonePartyForumController.do?topicDetail&topicId=" + topicId + "&uuid=" + uuid;
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取返回信息
                String responseText = response.body().string();
                LogUtil.i(responseText);
                try {
                    JSONObject jsoObj = new JSONObject(responseText);
                    // On success the parsed topic is stored before message 1 is sent, so the
                    // handler finds newsDetail already set.
                    if (jsoObj.getString("state").equals("0")) {
                        JSONObject res = jsoObj.getJSONObject("result");
                        newsDetail = new Gson().fromJson(res.toString(), PartyforumNews.class);
                        handler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }

            }
        });
    }

    private void inflateImgs() {
        // A ViewStub can be inflated only once. This runs only from message 1, which getNews sends
        // at most once per screen.
        View view = viewStub.inflate();
        RecyclerView imgRV = (RecyclerView) view.findViewById(R.id.imgRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRV.setLayoutManager(layoutManager);
        // The photo URLs come as one comma-separated string; for example "a.jpg,b.jpg" gives two
        // thumbnails, at positions 0 and 1.
        String[] photoArray = newsDetail.getPhotoUrl().split(",");
        imgRVAdapter imgAdapter = new imgRVAdapter(PartyBBSForMeDetailActivity.this, photoArray);
        imgAdapter.setImageOnClick(new imgRVAdapter.ImageOnclickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(PartyBBSForMeDetailActivity.this, PhotoViewActivity.class);
                intent.putExtra("position", position);
                // The photo viewer gets the whole comma-separated string along with the index of
                // the tapped thumbnail, not just that one URL.
                intent.putExtra("photoUrl", newsDetail.getPhotoUrl());
                startActivity(intent);
            }
        });
        imgRV.setAdapter(imgAdapter);
    }

}
