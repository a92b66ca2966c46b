/*
 * Shows one forum topic chosen by the topicId extra. onCreate starts a detail request and a
 * first-page reply request, and their OkHttp callbacks hand the results to MyHandler, which fills
 * the bound views and refills commentList. Taps on the collect, thumbs-up and publish areas reach
 * onClick, which stores the action in actionId and then either calls Util.checkLoginDialog or
 * calls handlerEvent to send it. Results come back to MyHandler by code: 0 shows a parser error, 1
 * fills the topic, 2 swaps in new comments, and 3 shows the server message and, on success, flips
 * an icon, tag and count or reloads the comments. The tags on imgCollect and imgSaygood carry the
 * current collect and thumbs-up state from case 1 to each later request and toggle.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBBSDetailActivity extends BaseActivity implements TextWatcher {

    /**
     * Used both by the request callbacks and by MyHandler itself, whose cases 0 and 3 post
     * runnables onto this same instance.
     */
    private MyHandler handler;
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
    @Bind(R.id.viewstub)
    ViewStub viewStub;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.edit)
    EditText editText;
    @Bind(R.id.img_collect)
    ImageView imgCollect;
    @Bind(R.id.img_saygood)
    ImageView imgSaygood;


    private PartyforumCommentAdapter adapter;
    /**
     * newsId comes from the topicId extra and goes into every request. actionId keeps the last
     * tapped action so it can be replayed after a login returns.
     */
    private String newsId, actionId;
    /**
     * Written on an OkHttp thread by getNews and read on the main thread in case 1 and in
     * inflateImgs.
     */
    private PartyforumNews newsDetail;
    /**
     * The adapter receives this same instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<PartyforumComments> commentList = new ArrayList<>();

    @OnClick(R.id.toback)
    public void toBack() {
        finish();
    }

    @OnClick({R.id.collectlayout, R.id.saygoodlayout, R.id.publish})
    public void onClick(View view) {
        // actionId is chosen before the login check so that the login path, which returns through
        // onActivityResult with request code 100, can still run this action.
        User user = App.me().getLoginUser();

        if (view.getId() == R.id.collectlayout) {
            actionId = "收藏";
        } else if (view.getId() == R.id.saygoodlayout) {
            actionId = "点赞";
        } else if (view.getId() == R.id.publish) {
            actionId = "评论";
        }

        if (user == null) {
            // 100 is the request code that onActivityResult tests before calling handlerEvent.
            Util.checkLoginDialog(this, 100);
        } else {
            handlerEvent();
        }
    }

    //在登录的状态下，处理事件
    private void handlerEvent() {
        String actionType;
        // Each case turns the tapped action into the server action name. Collect and thumbs-up
        // send a request only when the matching icon tag is set.
        switch (actionId) {
            case "收藏":
                actionType = "topicCollect";
                // The tags are set from the topic detail in handler case 1 and flipped in case 3;
                // until the detail has arrived neither is set and nothing is sent.
                // Type 0 is sent while the tag is "uncollect" and 1 while it is "collect".
                if ("uncollect".equals(imgCollect.getTag())) {
                    httpEvent(actionType, 0);
                } else if ("collect".equals(imgCollect.getTag())) {
                    httpEvent(actionType, 1);
                }
                break;

            case "点赞":
                actionType = "topicThumbsUp";
                // Same tag rule as the collect case: unsaygood sends type 0 and saygood sends 1.
                if ("unsaygood".equals(imgSaygood.getTag())) {
                    httpEvent(actionType, 0);
                } else if ("saygood".equals(imgSaygood.getTag())) {
                    httpEvent(actionType, 1);
                }
                break;

            case "评论":
                String comment = editText.getText().toString();
                LogUtil.i("comment=" + comment);
                // Only an empty field is rejected with a toast; text made of spaces has a non-zero
                // length and is sent.
                if (comment.length() == 0) {
                    App.me().toast("评论内容为空!");
                } else {
                    LogUtil.i(comment);
                    publishComment(comment);
                    // The field is cleared as soon as the request is queued, before any response
                    // arrives, and is cleared again on success; a failed request puts the text
                    // back.
                    editText.setText("");
                }
                break;
        }
    }

    //收藏或点赞
    private void httpEvent(String actionType, int type) {
        // Without a logged-in user holding a non-empty uuid, nothing is sent and the tap has no
        // visible effect.
        User user = App.me().getLoginUser();
        if (user != null) {
            String uuid = user.getUuid();
            if (uuid != null && !uuid.equals("")) {
                // The action name sits right after the question mark as a bare parameter. For
                // actionType topicThumbsUp, newsId 7, uuid u1 and type 1, the query is
                // topicThumbsUp&topicId=7&uuid=u1&type=1.
                String url = "https://www.forum.example/phonePartyForumController.do?"
                        + actionType + "&topicId=" + newsId + "&uuid=" + uuid + "&type=" + type;
                HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged, so the icon, tag and count keep their
                        // current state.
                        LogUtil.i(e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseData = response.body().string();
                        LogUtil.i(responseData);
                        try {
                            JSONObject jsoObj = new JSONObject(responseData);
                            // A reply without a message field throws JSONException and is reported
                            // through case 0 instead of case 3.
                            String message = jsoObj.getString("message");
                            Message msg = Message.obtain();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            // The action name travels with the message so case 3 knows whether to
                            // flip the collect or the thumbs-up state.
                            bundle.putString("type", actionType);
                            msg.setData(bundle);
                            handler.handleMessage(msg);

                        } catch (JSONException e) {
                            LogUtil.i("Json解析错误!");
                            Message msg = Message.obtain();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("info", e.getMessage());
                            msg.setData(bundle);
                            handler.handleMessage(msg);
                        }

                    }
                });
            }
        }
    }

    //发表评论
    private void publishComment(String comment) {
        // Same login guard as httpEvent.
        User user = App.me().getLoginUser();
        if (user != null) {
            String uuid = user.getUuid();
            if (uuid != null && !uuid.equals("")) {
                String url = "https://www.forum.example/phonePartyForumController.do?addReply";
                // The trailing arguments are given in name, value order: uuid, topicId and detail,
                // the last holding the comment text.
                HttpUtil.sendOkHttpPostRequest(url, new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // onFailure runs off the main thread, so the toast and the restore of the
                        // captured comment text are posted to the handler's looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                App.me().toast("网络异常!");
                                editText.setText(comment);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseData = response.body().string();
                        try {
                            JSONObject jsoObj = new JSONObject(responseData);
                            String message = jsoObj.getString("message");
                            Message msg = Message.obtain();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            // addReply makes case 3 clear the field and reload the first page of
                            // comments when the message reports success.
                            bundle.putString("type", "addReply");
                            msg.setData(bundle);
                            handler.handleMessage(msg);
                        } catch (JSONException e) {
                            LogUtil.i("数据Json解析错误");
                            Message msg = Message.obtain();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("info", e.getMessage());
                            msg.setData(bundle);
                            handler.handleMessage(msg);
                        }
                    }
                }, "uuid", uuid, "topicId", newsId, "detail", comment);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden when the screen opens, and when it is shown the window pans
        // rather than resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_party_bbsdetail);

        // Must follow setContentView, since the binder finds the views in the inflated layout and
        // throws on any required one that is missing.
        ButterKnife.bind(this);

        // The handler is created on the main thread, so the messages that callbacks send are
        // delivered on the main looper. It must exist before getNews and getComments start their
        // requests.
        handler = new MyHandler(this);


        //过滤输入中的表情符号
        editText.addTextChangedListener(this);

        newsId = getIntent().getStringExtra("topicId");
        LogUtil.i("news=" + newsId);
        // A missing or empty topicId starts no request, leaving the bound views as the layout
        // defines them.
        if (newsId != null && !newsId.equals("")) {
            getNews(newsId);
            getComments(newsId);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the commentList instance that case 2 refills with the rows
        // getComments parsed, right before notifyDataSetChanged. Setting it after the requests
        // start works because case 2 goes through the main looper and can only run after onCreate
        // returns.
        adapter = new PartyforumCommentAdapter(this, commentList);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        newsDetail = null;
    }

    //获得文章评论信息
    private void getComments(String newsId) {
        // Only the first page is requested, with a fixed size of 30 rows, so replies beyond 30 are
        // not shown.
        String url = "https://www.forum.example/phonePartyForumController.do?topicReplyList&topicId=" + newsId
                + "&currentPage=1&pageRow=30";
        HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                // The rows are parsed into a new list on the OkHttp thread; the shown list is
                // replaced only when state is "0", in case 2 on the main thread.
                try {
                    JSONObject jsoObj = new JSONObject(responseData);
                    // Any state other than "0" leaves the shown list as it is and gives no
                    // message.
                    if (jsoObj.getString("state").equals("0")) {
                        ArrayList<PartyforumComments> comments = new ArrayList<>();
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("replyList");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            // Each row is written back to a JSON string and mapped by Gson onto
                            // PartyforumComments.
                            PartyforumComments newsComment = new Gson().fromJson(obj.toString(),
                                    PartyforumComments.class);
                            comments.add(newsComment);
                        }
                        // This goes through the looper, so the list is replaced and
                        // notifyDataSetChanged runs on the main thread.
                        handler.sendMessage(handler.obtainMessage(2, comments));
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                    Message msg = Message.obtain();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", e.getMessage());
                    msg.setData(bundle);
                    handler.handleMessage(msg);
                }
            }
        });
    }


    //获得文章基本信息
    private void getNews(String newsId) {
        // Without a login user, uuid stays empty and the URL ends in uuid= with no value.
        String uuid = "";
        User user = App.me().getLoginUser();
        if (user != null) {
            uuid = user.getUuid();
        }
        String url = "https://www.forum.example/phonePartyForumController.do?topicDetail&topicId=" + newsId + "&uuid=" + uuid;
        HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                LogUtil.i(responseData);
                try {
                    JSONObject jsoObj = new JSONObject(responseData);
                    if (jsoObj.getString("state").equals("0")) {
                        JSONObject result = jsoObj.getJSONObject("result");
                        // The parsed topic is stored before sendEmptyMessage(1), so case 1 on the
                        // main thread reads the finished object. A state other than "0" sends
                        // nothing, and the views stay unfilled.
                        newsDetail = new Gson().fromJson(result.toString(),
                                PartyforumNews.class);
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                    Message msg = Message.obtain();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", e.getMessage());
                    msg.setData(bundle);
                    handler.handleMessage(msg);
                }
            }
        });
    }

    //文字修改
    private String beforeText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved before every change so onTextChanged can put the previous text back.
        beforeText = s.toString();
        LogUtil.i(beforeText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Pattern pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            // One match anywhere reverts the whole field to beforeText, so the entire edit that
            // brought the character in is discarded. For example, pasting a word together with
            // such a character leaves only the old text.
            editText.setText(beforeText);
        }
        LogUtil.i(beforeText.length() - 2 + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    //inflate图片布局
    private void inflateImgs() {
        // A ViewStub can be inflated only once. Case 1 is the only caller, and it calls this only
        // when photoUrl is non-empty.
        View view = viewStub.inflate();
        RecyclerView imgRV = (RecyclerView) view.findViewById(R.id.imgRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PartyBBSDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRV.setLayoutManager(layoutManager);
        // photoUrl is comma-separated; "a.jpg,b.jpg" yields two adapter items at positions 0 and
        // 1.
        String[] photos = newsDetail.getPhotoUrl().split(",");
        imgRVAdapter imgAdapter = new imgRVAdapter(PartyBBSDetailActivity.this, photos);
        imgAdapter.setImageOnClick(new imgRVAdapter.ImageOnclickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(PartyBBSDetailActivity.this, PhotoViewActivity.class);
                intent.putExtra("position", position);
                // The viewer receives the tapped position and the full comma-separated string, not
                // the split array.
                intent.putExtra("photoUrl", newsDetail.getPhotoUrl());
                startActivity(intent);
            }
        });
        imgRV.setAdapter(imgAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK replays the action kept in actionId; a cancelled
        // login leaves it unsent.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            handlerEvent();
        }
    }


    /**
     * Cases 1 and 2 arrive through the main looper. Cases 0 and 3 are invoked directly from OkHttp
     * threads and so post their work. Nothing is done once the screen is gone or destroyed.
     */
    class MyHandler extends Handler {
        /**
         * Used only for the liveness check; the cases reach the activity's views and fields
         * through the enclosing instance.
         */
        private WeakReference<AppCompatActivity> activityReference;

        MyHandler(AppCompatActivity activity) {
            activityReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            if (activityReference.get() != null && !activityReference.get().isDestroyed()) {
                switch (msg.what) {
                    case 0:
                        // info carries the exception message put there by the request callbacks.
                        final String errorInfo = msg.getData().getString("info");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                App.me().toast(errorInfo);
                            }
                        });
                        break;
                    case 1:
                        // default_head shows until the author's photo has loaded.
                        Glide.with(PartyBBSDetailActivity.this).load(newsDetail
                                .getAuthorPhoto()).placeholder(R.drawable.default_head).into(photo);
                        name.setText(newsDetail.getAuthorName());
                        date.setText(Util.modifyTime(newsDetail.getCreateDate()));
                        content.setText(newsDetail.getDetail());
                        // A zero count shows the action word instead of a number: collectNum 0
                        // gives "收藏" and 5 gives "5". Case 3 turns that word into "1" on the first
                        // success.
                        collectNum.setText(newsDetail.getCollectNum() == 0 ? "收藏" : String.valueOf(newsDetail.getCollectNum()));
                        commentNum.setText(newsDetail.getReplyNum() == 0 ? "评论" : String.valueOf(newsDetail.getReplyNum()));
                        saygoodNum.setText(newsDetail.getThumbsUpNum() == 0 ? "点赞" : String.valueOf(newsDetail.getThumbsUpNum()));
                        imgSaygood.setImageResource(newsDetail.getIsThumbsUp().equals("0") ? R.drawable.mygood : R.drawable.icon_saygood_s);
                        // isThumbsUp and isCollect use "0" for not done. Any other value shows the
                        // filled icon and sets the tag that makes the next tap send type 1.
                        imgSaygood.setTag(newsDetail.getIsThumbsUp().equals("0") ? "unsaygood" : "saygood");
                        imgCollect.setImageResource(newsDetail.getIsCollect().equals("0") ? R.drawable.icon_myfavorate : R.drawable.icon_collect_s);
                        imgCollect.setTag(newsDetail.getIsCollect().equals("0") ? "uncollect" : "collect");

                        //设置图片
                        if (newsDetail.getPhotoUrl().length() > 0) {
                            // An empty photoUrl leaves the stub uninflated and no image row
                            // appears.
                            inflateImgs();
                        }

                        break;

                    case 2:
                        // Runs on the main thread, and the list object stays the one the adapter
                        // already holds.
                        commentList.clear();
                        commentList.addAll((ArrayList<PartyforumComments>) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;

                    case 3:
                        Bundle data = msg.getData();
                        final String info = data.getString("message");
                        final String actionType = data.getString("type");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                App.me().toast(info);
                                //如果操作成功，刷新布局
                                if (info.contains("成功")) {
                                    // Only a message containing "成功" changes the icons or the
                                    // list; any other message is only shown as a toast.
                                    switch (actionType) {
                                        case "topicCollect":
                                            //收藏或取消收藏
                                            if (imgCollect.getTag().equals("uncollect")) {
                                                // The branch follows the tag, so a success flips
                                                // whatever state the tag shows now. Tag uncollect
                                                // with text "3" becomes collect with "4", and with
                                                // the text "收藏" it becomes "1".
                                                imgCollect.setImageResource(R.drawable.icon_collect_s);
                                                String num = collectNum.getText().toString();
                                                collectNum.setText(num.equals("收藏") ? "1" : String.valueOf(Integer.parseInt(num) + 1));
                                                imgCollect.setTag("collect");
                                            } else if (imgCollect.getTag().equals("collect")) {
                                                // Un-collecting lowers the shown number by one and
                                                // sets icon_myfavorate and the uncollect tag, so the
                                                // next tap sends type 0.
                                                imgCollect.setImageResource(R.drawable.icon_myfavorate);
                                                String num = collectNum.getText().toString();
                                                collectNum.setText(num.equals("收藏") ? "1" : String.valueOf(Integer.parseInt(num) - 1));
                                                imgCollect.setTag("uncollect");
                                            }
                                            break;
                                        case "topicThumbsUp":
                                            //点赞或取消点赞
                                            if (imgSaygood.getTag().equals("unsaygood")) {
                                                // Thumbs-up mirrors the collect branch: tag
                                                // unsaygood with text "9" becomes saygood with "10".
                                                imgSaygood.setImageResource(R.drawable.icon_saygood_s);
                                                String saygoodText = saygoodNum.getText().toString();
                                                saygoodNum.setText(saygoodText.equals("点赞") ? "1" : String.valueOf(Integer.parseInt(saygoodText) + 1));
                                                imgSaygood.setTag("saygood");
                                            } else if (imgSaygood.getTag().equals("saygood")) {
                                                // Removing the thumbs-up lowers the number by one,
                                                // sets mygood and the unsaygood tag, so the next tap
                                                // sends type 0.
                                                imgSaygood.setImageResource(R.drawable.mygood);
                                                String saygoodText = saygoodNum.getText().toString();
                                                saygoodNum.setText(saygoodText.equals("点赞") ? "1" : String.valueOf(Integer.parseInt(saygoodText) - 1));
                                                imgSaygood.setTag("unsaygood");
                                            }
                                            break;
                                        case "addReply":
                                            //发表评论
                                            editText.setText("");
                                            // Reloading page 1 goes through getComments, whose
                                            // case 2 replaces the whole list with the server's
                                            // current rows.
                                            if (newsId != null && !newsId.equals("")) {
                                                getComments(newsId);
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                        break;

                }
            }
        }
    }
}
