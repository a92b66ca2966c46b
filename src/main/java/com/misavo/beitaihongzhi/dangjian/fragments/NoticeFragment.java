/*
 * Shows a paged notice list in a pull-to-refresh RecyclerView, using the logged-in user's uuid
 * when one exists. getmessage fetches one page of 30 rows over OkHttp and parses it with fastjson
 * inside the callback. The callback then posts a numbered message to handler, which applies it to
 * the views: 2 builds the adapter for page 1, 4 hands a later page to that adapter, 3 shows a
 * single placeholder row, and 1 prompts for login. The callback, handler and the scroll listener
 * all share currentPage, allPage and hasMore, and these fields decide whether scrolling to the
 * bottom asks for the next page. Page 1 is requested again on pull-to-refresh, in onStart, from
 * getThis and after a matching activity result.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.NoticeAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.searchhistory.bean.NoticeBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoticeFragment extends PagerFragment {
    /**
     * Pull-to-refresh container; its listener reloads page 1, and handler stops its spinner after
     * messages 2 and 3.
     */
    SwipeRefreshLayout pull_dongtai;
    RecyclerView recyclerView;
    NoticeAdapter adapter;
    /**
     * The adapters built in messages 2 and 3 are built over this same list, so handler's clear and
     * addAll change what the adapter shows. It is created in onCreateView before the first request
     * is sent.
     */
    private List<NoticeBean> noticeList;
    LinearLayoutManager layoutManager;
    /**
     * URL of the last page asked for by initViews or the scroll listener; the other reloads build
     * a local URL and leave this field alone.
     */
    String url;
    /**
     * Stays empty when nobody is logged in, and requests still go out with an empty uuid
     * parameter.
     */
    String uuid = "";
    /**
     * allPage and currentPage are overwritten from each reply's totalPage and currentPage, and
     * hasMore follows from them.
     */
    int allPage;
    int currentPage = 1;
    boolean hasMore;
    User user;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        pull_dongtai = (SwipeRefreshLayout) view.findViewById(R.id.pull);
        // The spinner scales in and settles 100 pixels from the top.
        pull_dongtai.setProgressViewEndTarget(true, 100);
        recyclerView = (RecyclerView) view.findViewById(R.id.messagelist);
        noticeList = new ArrayList<>();
        // No total is known until the first reply sets one.
        allPage = 0;
        initViews();

        return view;
    }

    private void initViews() {
        uuid = "";
        // Without a user, message 1 shows a login prompt, but the list request below is still
        // sent.
        user = App.me().getLoginUser();
        if (user == null) {
            final Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            uuid = App.me().getLoginUser().getUuid();
        }
        // Asks for page currentPage, which is 1 on first creation, with 30 rows per page.
        url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
        getmessage(url);
        // Refresh repeats the uuid lookup, so a login made since creation is picked up, and it
        // forces page 1.
        pull_dongtai.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                uuid = "";
                user = App.me().getLoginUser();
                if (user == null) {
                    final Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    uuid = App.me().getLoginUser().getUuid();
                }
                currentPage = 1;
                // A local url: the field keeps the last page asked for by scrolling.
                String url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
                getmessage(url);
            }
        });
    }

    /**
     * Each reply's rows replace the list in handler, so the list only ever holds the most recent
     * page. Page 2 replaces page 1 rather than appending to it.
     */
    private void getmessage(String url) {
        // The callback may run off the UI thread, so its results reach the views only through
        // handler messages.
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the placeholder row.
                setNoMessage();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole reply is read as a string and mapped to ApiMsg. A state of "0" is the
                // only value that leads to rows; result holds the page as a JSON string.
                String body = response.body().string();
                ApiMsg apiMsg = JSON.parseObject(body, ApiMsg.class);
                if (apiMsg.getState().equals("0")) {
                    List<NoticeBean> rows = new ArrayList<>();
                    JSONObject result = JSON.parseObject(apiMsg.getResult());
                    JSONArray array = result.getJSONArray("list");
                    // Both page fields arrive as strings, and parseInt throws if either is missing
                    // or not numeric. Example: totalPage "3" with currentPage "1" sets hasMore;
                    // currentPage "3" clears it.
                    allPage = Integer.parseInt(result.getString("totalPage"));
                    currentPage = Integer.parseInt(result.getString("currentPage"));
                    if (allPage > currentPage) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // An empty page posts message 3 first, then still posts 2 or 4 below with an
                    // empty list.
                    if (array.size() == 0) {
                        setNoMessage();
                    } else {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jso = array.getJSONObject(i);
                            NoticeBean notice = JSON.parseObject(jso.toJSONString(), NoticeBean.class);
                            rows.add(notice);
                        }
                    }
                    // Page 1 builds a new adapter and layout manager (2). Later pages hand the
                    // list to the existing adapter (4). Both carry the page's rows.
                    if (currentPage == 1) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = rows;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = rows;
                        handler.sendMessage(message);
                    }
                } else {
                    // Any other state also shows the placeholder, without the server's message.
                    setNoMessage();
                }
            }
        });
    }

    /**
     * Safe to call from the request callback because it only posts message 3; the views change
     * when handler runs it.
     */
    void setNoMessage() {
        Message message = new Message();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Every view change after a request goes through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The rows of 2 and 4 replace the list; an empty page keeps the placeholder row that 3
            // put there just before.
            if (msg.obj != null && !((List<NoticeBean>) msg.obj).isEmpty()) {
                noticeList.clear();
                noticeList.addAll((List<NoticeBean>) msg.obj);
            }
            switch (msg.what) {
                case 1:
                    /**
                     * 请求登录
                     */
                    App.me().toast("请登录!");
                    break;
                case 2:
                    // The new layout manager is stored in the field because the scroll listener
                    // reads positions from it.
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new NoticeAdapter(noticeList, getActivity());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    pull_dongtai.setRefreshing(false);
                    // The listener of an earlier message 2 is removed; one is added while more
                    // pages remain.
                    recyclerView.clearOnScrollListeners();
                    if (hasMore == true) {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                // This is true when the last row is fully on screen and a page
                                // remains. Example: with 30 rows, that means position 29 is visible.
                                if (hasMore && lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
                                    // The page number moves ahead before the reply arrives, and
                                    // the reply's currentPage then overwrites it. Example: at page
                                    // 1 of 3, the request asks for page 2.
                                    currentPage = currentPage + 1;
                                    url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
                                    getmessage(url);
                                }

                            }
                        });
                    }

                    break;
                case 3:
                    // noticeList is null only before onCreateView has run.
                    if (noticeList != null) {
                        noticeList.clear();
                        NoticeBean notice = new NoticeBean();
                        // A single row with a "no messages" title and an empty id and date stands
                        // in for the list.
                        notice.setTitle("暂无消息");
                        notice.setId("");
                        notice.setDate("");
                        noticeList.add(notice);
                        adapter = new NoticeAdapter(noticeList, getActivity());
                        // The placeholder is no page: the listener that loads the next page is
                        // removed, and the next message 2 adds one again.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.clearOnScrollListeners();
                        adapter.notifyDataSetChanged();
                        pull_dongtai.setRefreshing(false);
                    }
                    break;
                case 4:
                    // A later page goes to the existing adapter through updateList, with the list
                    // that now holds only this page.
                    adapter.updateList(noticeList);
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads page 1 with the stored uuid. On first display this follows the
        // request already sent from onCreateView.
        currentPage = 1;
        String url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
        getmessage(url);
    }

    /**
     * Public reload of page 1 with the stored uuid, the same request onStart makes.
     */
    public void getThis() {
        currentPage = 1;
        String url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
        getmessage(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 762 with RESULT_OK reloads page 1; other results go only to the
        // superclass.
        if (requestCode == 762 && resultCode == Activity.RESULT_OK) {
            currentPage = 1;
            String url = "https://www.server.example/phoneNewsController.do?noticeListPage&uuid=" + uuid + "&currentPage=" + currentPage + "&pageRow=30";
            getmessage(url);
        }
    }


}
