/*
 * Shows a paged ranking of per-person scores for a chosen month or date range, with the user's own
 * rank, total score and area figure, all fetched from a remote endpoint. onCreateView builds the
 * list and adapter, and initViews sends the first request for the current month. getmessage runs
 * each request on an OkHttp worker, parses the JSON reply and posts a coded Message to handler,
 * which is the only code that touches the views and personList, on the main thread. A first-page
 * reply installs a scroll listener that asks for later pages as the end of the list comes into
 * view, and their replies append rows. A date picker's result clears the list and starts again at
 * page 1; the fields flag, year, month, time, uuid and currentPage are shared by all these paths
 * to build each request URL.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.ChooseDate_Activity;
import com.misavo.beitaihongzhi.dangjian.adapter.IntegralPersonAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.searchhistory.bean.IntegralPersonBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PersonScoreFragment extends Fragment {
    private Calendar cal;
    /**
     * year and month start as today's date in onCreate and are replaced by a monthly choice from
     * the picker; month counts from 1.
     */
    private int year;
    TextView choosedate, rank, all_core, core_where;
    RecyclerView recyclerView;
    SwipeRefreshLayout pull_dongtai;
    LinearLayoutManager layoutManager;
    IntegralPersonAdapter adapter;
    private int month;
    private List<IntegralPersonBean> personList;
    String uuid="";
    /**
     * "1" builds the URL with year and month; any other value uses the range in time instead.
     * After a picker choice it holds the returned way as a String.
     */
    String flag = "1";
    String url;
    /**
     * Header values from the latest reply. They are written on the worker thread and shown by
     * handler codes 1 and 2.
     */
    String dqpm;
    String zjf_score;
    String areaNumber;
    /**
     * True when totalPage exceeds the reply's currentPage; it decides which scroll listener a
     * first page installs.
     */
    boolean hasMore;
    /** Set while a request is in flight; the paging listener sends none until its reply is handled. */
    boolean loading;
    /**
     * Total page count from the last reply; later pages are requested only while currentPage stays
     * within it.
     */
    int allPage;
    User user;
    /**
     * Page to request next. The scroll listener raises it, a new date choice resets it to 1, and
     * each reply overwrites it with the page number the server reports.
     */
    int currentPage = 1;
    /**
     * Query suffix for a date range, set only when the picker returns way 0.
     */
    String time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cal = Calendar.getInstance();
        //设置时间为当前时间
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for example, January reads 0
        // and is stored as 1.
        month = cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Builds the first-page URL for the current month and sends it. It is called from onCreateView
     * after the list and adapter exist, because replies append to them.
     */
    private void initViews() {
        uuid="";
        user = App.me().getLoginUser();
        // With no logged-in user, a login toast is posted and uuid stays empty, but the request
        // below is still sent.
        if (user == null) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }else {
            uuid = App.me().getLoginUser().getUuid();
        }
        String month_String;
        // Pads the month to two digits for the query: 3 becomes "03", while 11 stays "11".
        if (month < 10) {
            month_String = "0" + month;
        } else {
            month_String = "" + month;
        }
        // This uses the year/month form, which matches flag's initial value "1".
        url = "https://www.scoreboard.example/phoneIntegralController.do?integralPersonSortList2&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50" + "&uuid=" + uuid;
        getmessage(url);
    }

    /**
     * Network callbacks arrive off the main thread, so results are posted here to touch views. The
     * codes are -2 failed request, -1 nothing to show, 0 login toast, 1 first page, 2 rebuilt
     * adapter, 3 later page; 1 and 3 carry the page's rows in msg.obj. Any code ends the pending
     * request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading = false;
            switch (msg.what) {
                case -2:
                    Toast.makeText(App.me(), "出现未知错误", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    break;
                case 0:
                    Toast.makeText(App.me(), "请先登录", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // A first page: the header texts come from the reply, and rows are added to
                    // personList, which a new date choice has already emptied.
                    rank.setText(dqpm);
                    all_core.setText(zjf_score);
                    core_where.setText(areaNumber);
                    personList.addAll((List<IntegralPersonBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // When more pages remain, scrolling until the last row is fully visible asks
                    // for the next page, unless a request is in flight. Each first page replaces
                    // the listener that the previous one added.
                    recyclerView.clearOnScrollListeners();
                    if (hasMore) {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                // The position equals itemCount - 1 only when the final row is
                                // fully on screen; for example, with 50 rows it is position 49.
                                if (!loading && lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
                                    // The page number is raised before the bound check. The URL is
                                    // rebuilt in the same form as the first request: year and
                                    // month when flag is "1", otherwise the saved range in time.
                                    currentPage++;
                                    String month_String;
                                    if (month < 10) {
                                        month_String = "0" + month;
                                    } else {
                                        month_String = "" + month;
                                    }
                                    if (flag.equals("1")) {
                                        url = "https://www.scoreboard.example/phoneIntegralController.do?integralPersonSortList2&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50" + "&uuid=" + uuid;
                                    } else {
                                        url = "https://www.scoreboard.example/phoneIntegralController.do?integralPersonSortList2&flag=" + flag + "&currentPage=" + currentPage + "&pageRow=50" + time + "&uuid=" + uuid;
                                    }
                                    // A request is sent only while the page is within allPage, and
                                    // sending it sets loading until its reply is handled.
                                    if (currentPage <= allPage){
                                        getmessage(url);
                                    }
                                }
                            }
                        });
                    } else {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {

                                }
                            }
                        });
                    }
                    break;
                case 2:
                    // Rebuilds the layout manager and adapter around the same personList and shows
                    // the header values; it adds no rows.
                    rank.setText(dqpm);
                    all_core.setText(zjf_score);
                    core_where.setText(areaNumber);
                    // 初始化Adapter
                    layoutManager = new LinearLayoutManager(getActivity());   //创建布局管理
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new IntegralPersonAdapter(personList, getActivity());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });

                    break;
                case 3:
                    // A later page: its rows are appended to the list already shown, and the
                    // header texts stay as they are.
                    personList.addAll((List<IntegralPersonBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * A reply to a request that a later one replaced (the url field moved on, e.g. to another
     * date) is dropped.
     */
    private void getmessage(String url) {
        loading = true;
        HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts -2, whose toast reports an error; the list stays as it
                // was.
                Message message = new Message();
                message.what = -2;
                handler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                if (!url.equals(PersonScoreFragment.this.url)) {
                    return;
                }
                ApiMsg apiMsg = JSON.parseObject(responseInfo, ApiMsg.class);
                // State "0" marks success; any other state posts code 0, the login toast.
                if (apiMsg.getState().equals("0")) {
                    JSONObject result = JSON.parseObject(apiMsg.getResult());
                    JSONArray array = result.getJSONArray("list");
                    // Integer.parseInt throws NumberFormatException when totalPage or currentPage
                    // is missing or not numeric.
                    allPage = Integer.parseInt(result.getString("totalPage"));//总页数
                    currentPage = Integer.parseInt(result.getString("currentPage")); //当前页数
                    zjf_score = result.getString("userScore");
                    dqpm = result.getString("myNumber");
                    areaNumber = result.getString("areaNumber");

                    // For example, totalPage 3 with currentPage 1 gives hasMore true, while page 3
                    // of 3 gives false.
                    if (allPage > currentPage) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // A reply with zero total pages posts -1, which only clears loading.
                    if (allPage == 0) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                    // Rows are built only for a page number within the total. An empty list array
                    // posts -1, and an empty rows list is still sent below as code 1 or 3.
                    if (allPage >= currentPage) {
                        List<IntegralPersonBean> rows = new ArrayList<>();
                        if (array.size() == 0) {
                            Message message = new Message();
                            message.what = -1;
                            handler.sendMessage(message);
                        } else {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jso = array.getJSONObject(i);
                                IntegralPersonBean person = JSON.parseObject(jso.toJSONString(), IntegralPersonBean.class);
                                // Rows are appended by handler on the main thread. The list is
                                // emptied only when a new date choice comes back.
                                rows.add(person);
                            }
                            if (rows.size() == 0) {
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        }
                        // Both branches choose the same way: page 1 goes as code 1, which also
                        // sets the header and the paging listener, and any later page goes as code
                        // 3, which only appends.
                        if (hasMore) {
                            if (currentPage == 1) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = rows;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = rows;
                                handler.sendMessage(message);
                            }
                        } else {
                            if (currentPage == 1) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = rows;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = rows;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmengt_person_scroe, container, false);
        choosedate = (TextView) view.findViewById(R.id.choose_data);
        rank = (TextView) view.findViewById(R.id.rank);
        all_core = (TextView) view.findViewById(R.id.all_core);
        core_where = (TextView) view.findViewById(R.id.core_where);
        // The label shows the month unpadded, so month 3 appears as "-3", while the URLs use "03".
        choosedate.setText(year + "-" + month);
        recyclerView = (RecyclerView) view.findViewById(R.id.messagelist);
        pull_dongtai = (SwipeRefreshLayout) view.findViewById(R.id.pull);
        // Lets the refresh spinner scale in and sets where it stops, 100 px from the top.
        pull_dongtai.setProgressViewEndTarget(true, 100);
        // 初始化Adapter
        personList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());   //创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralPersonAdapter(personList, getActivity());

        recyclerView.setAdapter(adapter);
        choosedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ChooseDate_Activity.class);
                // Request code 0 is the one that onActivityResult handles; the "type" extra "0"
                // goes to the picker.
                intent.putExtra("type", "0");
                startActivityForResult(intent, 0);
            }
        });
        pull_dongtai.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only hides the spinner again; it sends no request.
                pull_dongtai.setRefreshing(false);
            }
        });
        initViews();
        return view;
    }

    /**
     * Range bounds that the picker returns for way 0; they are copied into time without padding.
     */
    int back_year_star;
    int back_mouth_star;
    int back_year_over;
    int back_mouth_over;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // no result data (e.g. the picker was left with back) counts as nothing chosen
                int way = data != null ? data.getIntExtra("way", -1) : -1;
                // -1 means no choice came back, so the current flag, list and label are kept.
                if (way == -1) {

                } else {
                    // A new choice resets state before any request: flag takes the way, the shown
                    // list is emptied and paging restarts at 1, so the reply is handled as code 1.
                    flag = String.valueOf(way);
                    personList.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    if (way == 1) {
                        // Missing extras read as 0; the month is read under the key "mouth".
                        year = data.getIntExtra("year", 0);
                        month = data.getIntExtra("mouth", 0);
                        String month_String;
                        if (month < 10) {
                            month_String = "0" + month;
                        } else {
                            month_String = "" + month;
                        }
                        choosedate.setText(year + "-" + month);
                        url = "https://www.scoreboard.example/phoneIntegralController.do?integralPersonSortList2&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50" + "&uuid=" + uuid;
                        getmessage(url);
                    } else if (way == 0) {
                        back_year_star = data.getIntExtra("year_star", 0);
                        back_mouth_star = data.getIntExtra("mouth_star", 0);
                        back_year_over = data.getIntExtra("year_over", 0);
                        back_mouth_over = data.getIntExtra("mouth_over", 0);
                        // For example, a range from month 3 to month 11 yields "&beginDate=<start
                        // year>-3&endDate=<end year>-11", with the months unpadded.
                        time = "&beginDate=" + back_year_star + "-" + back_mouth_star + "&endDate=" + back_year_over + "-" + back_mouth_over;
                        if (time != null && !time.equals("")) {
                            url = "https://www.scoreboard.example/phoneIntegralController.do?integralPersonSortList2&flag=" + flag + "&currentPage=" + currentPage + "&pageRow=50" + time + "&uuid=" + uuid;
                            choosedate.setText(back_year_star + "/" + back_mouth_star + "—" + back_year_over + "/" + back_mouth_over);
                            getmessage(url);
                        }
                    }
                }
                break;
        }

    }
}
