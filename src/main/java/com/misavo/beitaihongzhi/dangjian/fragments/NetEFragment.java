/*
 * Loads a paged news list for one id, saveid, from the server into a RecyclerView and fetches
 * further pages as the user scrolls to the end. onCreate resets the list to page 1 and calls
 * getmessage, whose network callback parses the JSON and passes the rows to a handler on the main
 * looper. The handler appends them, refreshes the adapter and attaches a scroll listener while
 * more pages remain; a failure steps currentPage back and shows a toast. setid and settitle must
 * run before onCreate, since the first request uses saveid and the adapter takes title.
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
import com.misavo.beitaihongzhi.dangjian.adapter.Net_E_Adapter;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.view.bean.Net_E_Bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetEFragment extends LazyLoadBaseFragment {
    String saveid;
    String title;
    Net_E_Adapter adapter;
    RecyclerView recyclerView;
    Net_E_Bean newsBean;
    String uuid = "";
    List<Net_E_Bean> newsBeanList = new ArrayList<>();
    /**
     * Written from the response's totalPage by the network callback and read by the handler; 0
     * until the first successful response.
     */
    int totalPage;
    /**
     * 1-based page number sent with each request; raised before a next-page request and lowered
     * when one fails.
     */
    int currentPage = 1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Read once when the object is constructed, so a user who logs in later is not seen by this
     * instance.
     */
    User user = App.me().getLoginUser();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // The fetch itself is started only from onCreate, which empties the list and starts again at
        // page 1.
        if (user != null) {
            uuid = user.getUuid();
        }
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shows newsBeanList itself, so rows the handler appends appear after
        // notifyDataSetChanged.
        adapter = new Net_E_Adapter(newsBeanList, getActivity(), title);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_study;
    }


    @Override
    protected void lazyLoad() {

    }

    public void setid(String saveid) {
        this.saveid = saveid;
    }

    public void settitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state pager's getItem hands back the same instance from its list, so a recreated
        // page clears old rows and its page number here before asking for page 1.
        newsBeanList.clear();
        currentPage = 1;
        getmessage(saveid);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * This handler runs on the main thread; the network callback sends what 0 with the page's rows,
     * which are added to newsBeanList here, or what 1 when the request failed.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    newsBeanList.addAll((List<Net_E_Bean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // The listener of the page before is removed; a new one is added while more
                    // pages remain.
                    recyclerView.clearOnScrollListeners();
                    // Example: with totalPage 3, pages 1 and 2 each add a listener; after page 3
                    // none is added and scrolling no longer requests more.
                    if (currentPage < totalPage) {
                        // Load the next page once the last item is fully visible
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int visibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                // getItemCount() - 1 is the last position; with 100 rows loaded
                                // the request fires once item 99 is fully visible.
                                if (visibleItemPosition == linearLayoutManager.getItemCount() - 1) {
                                    currentPage++;
                                    getmessage(saveid);
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // The page that failed is asked for again at the next scroll to the end.
                    currentPage--;
                    App.me().toast(App.me().getString(R.string.info1));
                    break;
            }
        }
    };


    public void getmessage(String id) {
        if (user != null) {
            uuid = user.getUuid();
        }
        // pageRow=100 asks for up to 100 rows per page; id, currentPage and uuid go into the query
        // exactly as given.
        String address = "https://portal.example/phoneNewsController.do?newsListPage&newsTypeId=" + id + "&currentPage=" + currentPage + "&pageRow=100&newsTitle=&uuid=" + uuid + "&areaId=";
        // The callback never touches views; it passes results to handler, which runs on the main
        // looper.
        HttpUtil.sendOkHttpRequest(address, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can only be called once per
                // response.
                String body = response.body().string();
                LogUtil.i(body);
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    // Only state "0" yields rows; any other state sends no message, so currentPage
                    // stays raised and no toast appears.
                    if (state.equals("0")) {
                        JSONObject result = jsoObj.getJSONObject("result");
                        JSONArray ary = result.getJSONArray("list");
                        // totalPage arrives as a string; a non-numeric value throws into the catch
                        // below, which sends no message.
                        totalPage = Integer.parseInt(result.getString("totalPage"));
                        List<Net_E_Bean> rows = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            // Each element is re-read by fastjson into a Net_E_Bean; newsBean ends
                            // up holding the last one parsed.
                            newsBean = JSON.parseObject(obj.toString(), Net_E_Bean.class);
                            rows.add(newsBean);

                        }
                        Message message = new Message();
                        message.what = 0;
                        message.obj = rows;
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {

                }

            }
        });
    }


}
