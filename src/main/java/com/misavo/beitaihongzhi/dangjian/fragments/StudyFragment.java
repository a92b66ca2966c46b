/*
 * Shows one study column as a paged list inside a pager hosted by StudySecondOrderActivity.
 * onCreate reads the logged-in user's uuid and requests the first page. The OkHttp callback parses
 * rows off the main thread and hands them to handler, which appends them to studyList and
 * refreshes the adapter. Reaching the last fully visible row requests the next page while pages
 * remain, and a failed request steps currentPage back. onStart asks the host to rebuild its pager
 * while the list is still empty and no empty page has come back.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.StudySecondOrderActivity;
import com.misavo.beitaihongzhi.dangjian.adapter.StudySecondOrderAdapter;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.Constant;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.view.bean.StudySecondOrderBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists study items for the column set through setid. Pages are fetched 50 rows at a time, and
 * each page is appended to studyList.
 */
public class StudyFragment extends LazyLoadBaseFragment {

    /**
     * Scratch slot for the item being parsed; after a page it holds that page's last item.
     */
    StudySecondOrderBean studyBean;
    List<StudySecondOrderBean> studyList = new ArrayList<>();
    StudySecondOrderAdapter adapter;
    RecyclerView recyclerView;
    /**
     * 1-based page sent as currentPage. totalPage stays 0 until a response arrives, so scrolling
     * cannot ask for page 2 before page 1 has been answered.
     */
    int currentPage = 1;
    int totalPage;
    String saveid;
    /**
     * Set once a response brings an empty list, which stops onStart from asking the host to renew
     * its pager again.
     */
    boolean flag_just0 = false;
    /**
     * Stays empty when no user is logged in, and is then sent as an empty uuid parameter.
     */
    String uuid = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudySecondOrderAdapter(studyList,getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // With 50 rows loaded this holds when row 49 is fully visible, that is, when the
                // user has scrolled to the end.
                if (lastCompletelyVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
                    //下面加载更多数据
                    if (currentPage < totalPage){
                        // Raised before the call because getmessage reads currentPage into the
                        // URL; with totalPage 3, pages 2 and 3 are fetched and then loading stops.
                        currentPage++;
                        getmessage(saveid);
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_study;
    }

    @Override
    protected void lazyLoad() {

    }
    public void setid(String id){
        saveid = id;
    }
    /**
     * Cleared by the first getmessage call, so onCreate only requests page 1 if nothing has been
     * requested yet.
     */
    private boolean flag = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so setid must already have been called. The page
        // starts at 1 and stays where it is when the pager adds this page again with its rows.
        User user = App.me().getLoginUser();
        if (user != null){
            uuid = user.getUuid();
        }
        if (flag) {
            getmessage(saveid);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (studyList.size() == 0 && !flag_just0)
        {
            // The cast requires the host activity to be StudySecondOrderActivity; any other host
            // throws ClassCastException here.
            StudySecondOrderActivity parentActivity = (StudySecondOrderActivity) getActivity();
            parentActivity.renewViewPager();
        }
    }

    public void getmessage(String id){
        flag = false;
        // With id "7" and page 2 the query carries studyColumnId=7, currentPage=2 and pageRow=50;
        // a null id is concatenated as the text null.
        HttpUtil.sendOkHttpRequest(Constant.DOMAIN+"/phoneStudyController.do?studyListPage&studyColumnId="+id+"&uuid="+uuid+"&currentPage="+currentPage+"&pageRow="+50, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted to handler so the page step-back and toast run on the main thread.
                handler.sendEmptyMessage(1);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp background thread. Items are parsed here, and handler
                // adds them and refreshes the adapter.
                final String body = response.body().string();
                LogUtil.i(body);
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    // Only state "0" is handled. Other states and parse errors leave the list
                    // unchanged and show nothing.
                    if (state.equals("0")) {
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        // totalPage arrives as a string, so "3" becomes 3; a non-numeric value
                        // throws into the catch before any rows are posted.
                        totalPage = Integer.parseInt(jsoObj.getJSONObject("result").getString("totalPage"));
                            if (ary.length() == 0) {
                            flag_just0 = true;
                            }
                            List<StudySecondOrderBean> rows = new ArrayList<>();
                            for (int i = 0; i < ary.length(); i++) {
                                JSONObject obj = ary.getJSONObject(i);
                            // Each element is turned back into JSON text and bound to
                            // StudySecondOrderBean by fastjson.
                            studyBean = JSON.parseObject(obj.toString(),StudySecondOrderBean.class);
                            rows.add(studyBean);
                            }
                        Message message = new Message();
                        message.what = 0;
                        // Rows travel as msg.obj so studyList is only changed on the main thread,
                        // where the adapter reads it.
                        message.obj = rows;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //在主线程中更新UI
                    studyList.addAll((List<StudySecondOrderBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The page that failed is asked for again at the next scroll to the end.
                    currentPage--;
                    App.me().toast(App.me().getString(R.string.info1));
                    break;
            }
        }
    };
}
