/*
 * Shows one of the logged-in user's forum lists, chosen by the "type" extra, which also becomes
 * the title. "我评论的" loads the user's replies into a comment adapter; any other value loads topics
 * through getDatas into a topic adapter. The OkHttp callbacks parse the JSON off the main thread
 * and hand the parsed list to MyHandler, with what 1 for topics and 2 for comments. The handler
 * then replaces the shown list and refreshes its adapter. A delete click sends the matching server
 * action and, when the server returns state "0", reloads the same list. Any request is skipped
 * when the user's uuid is null or empty.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.PartyforumForMeCommentAdapter;
import com.misavo.beitaihongzhi.dangjian.adapter.PartyforumHomeAdapterS;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumForMeComment;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumNews;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.ui.SwipeItemLayout;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBBSForMeActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Only one of the two adapters is created per screen, depending on the type. MyHandler's case
     * 1 uses adapter and case 2 uses commentAdapter.
     */
    private PartyforumHomeAdapterS adapter;
    private PartyforumForMeCommentAdapter commentAdapter;
    /**
     * These are the lists the adapters display. After onCreate they are changed only inside
     * MyHandler on the main thread.
     */
    private ArrayList<PartyforumNews> listNews = new ArrayList<>();
    private ArrayList<PartyforumForMeComment> listComments = new ArrayList<>();
    private MyHandler handler;
    private String type;
    /**
     * The one swipe listener of the news list; each getDatas puts a new one in its place.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener swipe;

    @OnClick(R.id.toback)
    public void toBack(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_bbsfor_me);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // The handler must exist before getComments or getDatas runs, because their callbacks post
        // to it.
        handler = new MyHandler(this);

        listNews.clear();
        listComments.clear();
        // A null or empty type leaves the layout's title, sets no adapter and sends no request.
        if(type != null && !type.equals("")){
            title.setText(type);
            if(type.equals("我评论的")){
                String urltype = "userReplyList";
                // This swipe listener is not stored in the swipe field, so getDatas never removes
                // it.
                recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

                // The request starts before commentAdapter exists. That is fine because the result
                // reaches the adapter only through MyHandler on the main thread, which cannot run
                // until onCreate returns.
                getComments(urltype);

                commentAdapter = new PartyforumForMeCommentAdapter(this,listComments);
                commentAdapter.setOnContentClick(new PartyforumForMeCommentAdapter.OnContentClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(PartyBBSForMeActivity.this,PartyBBSForMeDetailActivity.class);
                        // position indexes listComments as it is at click time. The detail screen
                        // receives the row's topicId and the same type.
                        intent.putExtra("topicId",listComments.get(position).getTopicId());
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                });

                commentAdapter.setOnDelButtonClick(new PartyforumForMeCommentAdapter.OnDelButtonClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        delComment(position);
                    }
                });

                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(commentAdapter);
            }
            else {
                adapter = new PartyforumHomeAdapterS(this,listNews);
                adapter.setOnItemClick(new PartyforumHomeAdapterS.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // getTopicId picks which field of the row identifies the topic for this
                        // type.
                        String topicId = getTopicId(type,listNews.get(position));
                        Intent intent = new Intent(PartyBBSForMeActivity.this,PartyBBSForMeDetailActivity.class);
                        intent.putExtra("topicId",topicId);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                });

                adapter.setOnDelButtonClick(new PartyforumHomeAdapterS.OnDelButtonClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if(type != null && !type.equals("")) {
                            deleteForumTopic(type,listNews.get(position));
                        }
                    }
                });

                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                // The adapter is set before the request starts, so case 1 in MyHandler always
                // finds a non-null adapter here.
                getDatas(type);
            }
        }
    }

    /**
     * "我发表的" rows are identified by getId, while "我收藏的" and "我点赞的" rows use getTopicId. Any other
     * type returns an empty string.
     */
    private String getTopicId(String type, PartyforumNews partyforumNews) {
        String topicId = "";
        switch (type){
            case "我发表的":
                topicId = partyforumNews.getId();
                break;
            case "我收藏的":
                topicId = partyforumNews.getTopicId();
                break;
            case "我点赞的":
                topicId = partyforumNews.getTopicId();
                break;
        }
        return topicId;
    }

    private void delComment(int position) {
        // Unlike getDatas, this reads the uuid without checking for a logged-in user first.
        String uuid = App.me().getLoginUser().getUuid();
        if(uuid == null || uuid.equals(""))
            return;
        String replyId = listComments.get(position).getReplyId();
        // Deletes the reply by its replyId on behalf of this uuid.
        String address = "https://www.forum-server.example/phonePartyForumController.do?delReplyByUser&replyId="+replyId + "&uuid=" + uuid;
        HttpUtil.sendOkHttpRequest(address, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(body);
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    final String message = jsoObj.getString("message");
                    // The server's message is toasted on the main thread whatever the state is.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            App.me().toast(message);
                        }
                    });
                    if (state.equals("0")) {
                        // Called on the callback thread. This is fine because getComments only
                        // starts another request, and its result still reaches the list through
                        // the handler.
                        getComments("userReplyList");
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }
            }
        });
    }

    private void getComments(String type) {
        String uuid = App.me().getLoginUser().getUuid();
        if (uuid == null || uuid.equals(""))
            return;
        // Here type is the server action name, not the screen title. Only the first page is
        // requested, with 30 rows.
        String address = "https://www.forum-server.example/phonePartyForumController.do?"+type+"&uuid="+uuid+"&currentPage=1&pageRow=30";
        HttpUtil.sendOkHttpRequest(address, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        App.me().toast("网络异常!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(body);
                // The rows are parsed into a new list. Only when state is "0" and parsing
                // succeeds does message 2 put them in place of the shown ones.
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    if (state.equals("0")) {
                        ArrayList<PartyforumForMeComment> list = new ArrayList<>();
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            PartyforumForMeComment comment = new Gson().fromJson(obj.toString(), PartyforumForMeComment.class);
                            list.add(comment);
                        }
                        // Sent even when the list is empty, so the shown comments are cleared when
                        // the server returns none.
                        handler.sendMessage(handler.obtainMessage(2, list));
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }
            }
        });
    }

    /**
     * Maps the type to an action and a topic id. For example, "我收藏的" with topicId T sends
     * topicCollect&topicId=T&uuid=…&type=1. An unrecognised type leaves both the action and the id
     * empty.
     */
    private void deleteForumTopic(final String type, PartyforumNews partyforumNews) {
        String urltype = "";
        String topicId = "";
        switch (type){
            case "我发表的":
                urltype = "delTopicByUser";
                topicId = partyforumNews.getId();
                break;
            case "我收藏的":
                urltype = "topicCollect";
                topicId = partyforumNews.getTopicId();
                break;
            case "我点赞的":
                urltype = "topicThumbsUp";
                topicId = partyforumNews.getTopicId();
                break;
        }
        // The uuid is read only after the switch, so the action is chosen even when the request is
        // then skipped.
        String uuid = App.me().getLoginUser().getUuid();
        if(uuid == null || uuid.equals(""))
            return;
        String address = "https://www.forum-server.example/phonePartyForumController.do?"+urltype+"&topicId="+topicId+"&uuid=" + uuid+"&type=1";
        HttpUtil.sendOkHttpRequest(address, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(body);
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    final String message = jsoObj.getString("message");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            App.me().toast(message);
                        }
                    });
                    if (state.equals("0")) {
                        // Reloads the list with the same type so the removed item disappears; it
                        // runs on the main thread, as getDatas replaces the swipe listener.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getDatas(type);
                            }
                        });
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }
            }
        });
    }

    /**
     * Maps the type to its list action. Only the three listed types get a swipe touch listener,
     * which replaces the one an earlier load added.
     */
    private void getDatas(String type) {
        String urltype = "";
        // On the first call swipe is still null, so nothing is removed. The new listener is added
        // only for the three known types.
        recyclerView.removeOnItemTouchListener(swipe);
        switch (type){
            case "我发表的":
                urltype = "userAddTopicList";
                recyclerView.addOnItemTouchListener(swipe = new SwipeItemLayout.OnSwipeItemTouchListener(this));
                break;
            case "我收藏的":
                urltype = "userCollectList";
                recyclerView.addOnItemTouchListener(swipe = new SwipeItemLayout.OnSwipeItemTouchListener(this));
                break;
            case "我点赞的":
                urltype = "userThumbsUpList";
                recyclerView.addOnItemTouchListener(swipe = new SwipeItemLayout.OnSwipeItemTouchListener(this));
                break;
        }
        User user = App.me().getLoginUser();
        // A missing login returns after the swipe listener has already been changed, so the list
        // keeps its old rows.
        if(user == null) return;
        String uuid = user.getUuid();
        if (uuid == null || uuid.equals(""))
            return;
        // Requests the first page with 10 rows. An unknown type sends an empty action name.
        String address = "https://www.forum-server.example/phonePartyForumController.do?"+urltype+"&uuid=" + uuid+"&currentPage=1&pageRow=10";
        HttpUtil.sendOkHttpRequest(address, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        App.me().toast("网络异常!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(body);
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    if (state.equals("0")) {
                        ArrayList<PartyforumNews> list = new ArrayList<>();
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            PartyforumNews news = new Gson().fromJson(obj.toString(), PartyforumNews.class);
                            list.add(news);
                        }
                        // The list is built off the main thread and reaches listNews only through
                        // what 1, so the adapter never sees a half-filled list.
                        handler.sendMessage(handler.obtainMessage(1, list));
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }
            }
        });
    }


    /**
     * what 1 puts the rows in msg.obj in the news list and refreshes its adapter, and 2 does the
     * same for the comment list.
     */
    private class MyHandler extends Handler{
        /**
         * Set once in the constructor.
         */
        private WeakReference<Activity> activityReference;
        MyHandler(Activity activity){
            this.activityReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if(activityReference != null){
                switch (msg.what){
                    case 1:
                        // Clearing before addAll makes the shown list match the latest response
                        // exactly. notifyDataSetChanged then redraws every row.
                        listNews.clear();
                        // The cast is unchecked, so anything sent with what 1 must carry an
                        // ArrayList of PartyforumNews, and what 2 an ArrayList of
                        // PartyforumForMeComment.
                        listNews.addAll((ArrayList<PartyforumNews>) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        listComments.clear();
                        listComments.addAll((ArrayList<PartyforumForMeComment>) msg.obj);
                        commentAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
