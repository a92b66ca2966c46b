/*
 * Lists the forum categories and opens the chosen one. onCreate sets up the list and its adapter,
 * then requests the category list over HTTP. The response is parsed on a background thread and
 * passed to MyHandler, which adds the items to forumList on the main thread and refreshes the
 * adapter. Tapping a row starts PartyBBSActivity with that category's id and name.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.adapter.PartyBBSListAdapter;
import com.misavo.beitaihongzhi.dangjian.model.Partyforumitem;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBBSListActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This one list is held by the adapter as well, so it is changed only in the handler and then
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Partyforumitem> forumList = new ArrayList<>();
    private PartyBBSListAdapter adapter;

    private MyHandler handler;

    /**
     * Created on the main thread, so list refreshes happen there. Only code 1, which adds the
     * categories in msg.obj and refreshes the list, is handled; other codes are ignored.
     */
    private class MyHandler extends Handler {

        private WeakReference<Activity> activityReference;

        MyHandler(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unlike the detail screen's handler, this one does not check whether the screen is
            // still open before updating the list.
            switch (msg.what) {
                case 1:
                    forumList.addAll((ArrayList<Partyforumitem>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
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
        setContentView(R.layout.activity_party_bbslist);
        ButterKnife.bind(this);
        // Starts each screen with an empty list, so rows come only from this screen's response.
        forumList.clear();

        handler = new MyHandler(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new PartyBBSListAdapter(this, forumList);
        adapter.setOnItemClickListener(new PartyBBSListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Taps on a position beyond the current list size are ignored.
                if (forumList.size() > position) {
                    String id = forumList.get(position).getId();
                    String title = forumList.get(position).getName();
                    LogUtil.i(title.toString());
                    Intent intent = new Intent(PartyBBSListActivity.this, PartyBBSActivity.class);
                    intent.putExtra("typeId", id);
                    intent.putExtra("name", title);
                    startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // Runs last, after the adapter is attached, so the list the response fills is already the
        // one shown.
        getForumList();
    }

    private void getForumList() {
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phonePartyForumController.do?typeList", new Callback() {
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
                    JSONObject jsonObj = new JSONObject(responseText);
                    // Any "state" other than "0" is ignored, and a parse failure is only logged;
                    // either way the list stays empty.
                    if (jsonObj.getString("state").equals("0")) {
                        ArrayList<Partyforumitem> items = new ArrayList<>();
                        // Here "result" is an array of categories, not an object wrapping one as
                        // in the topic responses.
                        JSONArray resultAry = jsonObj.getJSONArray("result");
                        for (int i = 0; i < resultAry.length(); i++) {
                            JSONObject resObj = resultAry.getJSONObject(i);
                            Partyforumitem item = new Gson().fromJson(resObj.toString(), Partyforumitem.class);
                            items.add(item);
                        }
                        // Message 1 adds them to forumList on the main thread.
                        handler.sendMessage(handler.obtainMessage(1, items));
                    }
                } catch (JSONException e) {
                    LogUtil.i("数据Json解析错误");
                }

            }
        });
    }
}
