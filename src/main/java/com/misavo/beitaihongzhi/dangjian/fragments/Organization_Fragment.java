/*
 * Shows a ranking of organization integral scores in a RecyclerView that loads 50 rows per page.
 * The ranking covers either one year and month (flag "1") or a begin-to-end month range (flag
 * "0"). getmessage fetches a page over OkHttp, drops any reply whose URL no longer matches the url
 * field, and posts coded messages to handler. handler appends the rows to the list the adapter was
 * built over and installs a scroll listener that asks for the next page. The callback, handler,
 * that listener and onActivityResult share flag, year, month, time, currentPage, allPage, hasMore
 * and loading. Tapping the date text opens ChooseDate_Activity, and its result clears the list and
 * starts again at page 1.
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
import com.misavo.beitaihongzhi.dangjian.adapter.IntegralOrganizationAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.User;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.searchhistory.bean.IntegralOrganizationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Organization_Fragment extends Fragment {
    SwipeRefreshLayout pull_dongtai;
    RecyclerView recyclerView;
    /**
     * Built once in onCreateView over organizationList and replaced only by message 2, so rows
     * added to that list appear after notifyDataSetChanged.
     */
    IntegralOrganizationAdapter adapter;
    private List<IntegralOrganizationBean> organizationList;
    /**
     * The paging listener reads this field to find the last fully visible row; message 2 replaces
     * it with a new manager.
     */
    LinearLayoutManager layoutManager;
    /**
     * URL of the latest request. getmessage ignores a reply for any other URL, so this field must
     * be set before each call whose reply should be kept.
     */
    String url;
    String uuid = "";
    TextView choosedate;
    /**
     * Query mode from the date picker's way extra: "1" sends year and month, "0" sends the time
     * range. It starts as "1" for the current month.
     */
    String flag = "1";
    int currentPage = 1;
    int allPage;
    boolean hasMore;
    /** Set while a request is in flight; the paging listener sends none until its reply is handled. */
    boolean loading;
    User user;
    /**
     * Today's year and 1-based month are taken in onCreate and used for the first request.
     */
    private Calendar cal;
    private int year;
    private int month;
    /**
     * Ends of the range from the date picker, used only when flag is "0".
     */
    int back_year_star, back_mouth_star, back_year_over, back_mouth_over;
    /**
     * Query suffix carrying beginDate and endDate, appended to range URLs; it is null until a
     * range is chosen.
     */
    String time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: March reads as 2 and is stored as 3.
        month = cal.get(Calendar.MONTH) + 1;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orgation_score, container, false);
        organizationList = new ArrayList<>();
        choosedate = (TextView) view.findViewById(R.id.choose_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.messagelist);
        // The label shows the month without the leading zero that the URL uses.
        choosedate.setText(year + "-" + month);
        pull_dongtai = (SwipeRefreshLayout) view.findViewById(R.id.pull);
        pull_dongtai.setProgressViewEndTarget(true, 100);
        // The adapter is set up before any request, so handler can append to its list directly.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralOrganizationAdapter(organizationList, getActivity());
        recyclerView.setAdapter(adapter);

        choosedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseDate_Activity.class);
                intent.putExtra("type","1");
                // onActivityResult checks for request code 1 to find the picker's reply.
                startActivityForResult(intent, 1);
            }
        });
        pull_dongtai.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling only stops the spinner; no reload is made here.
                pull_dongtai.setRefreshing(false);
            }
        });

        initViews();

        return view;
    }

    private void initViews() {
        // Without a user, message 0 is sent, and handler shows nothing for it. The uuid is filled
        // in, but this URL does not carry it.
        uuid = "";
        user = App.me().getLoginUser();
        if (user == null) {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } else {
            uuid = App.me().getLoginUser().getUuid();
        }
        String month_String;
        // Pads the month to two digits for the URL: 3 becomes "03", and 11 stays "11".
        if (month < 10) {
            month_String = "0" + month;
        } else {
            month_String = "" + month;
        }
        // First page of the current month, with 50 rows per page.
        url = "https://www.server.example/phoneIntegralController.do?integralOrgSortList&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50";
        getmessage(url);
    }

    /**
     * Never clears the list, so each page is appended after the previous ones. Clearing happens
     * only when a new date is chosen. A reply to a request that a later one replaced (the url
     * field moved on, e.g. to another date) is dropped.
     */
    private void getmessage(String url) {
        // Set before sending; handler clears it for whatever message comes back.
        loading = true;
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // -2 makes handler show the generic error toast and also clears loading.
                message.what = -2;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // The argument is the URL this request was sent with, and the field holds the
                // latest one. The check runs before any parsing.
                if (!url.equals(Organization_Fragment.this.url)) {
                    return;
                }
                ApiMsg apiMsg = JSON.parseObject(body, ApiMsg.class);
                if (apiMsg.getState().equals("0")) {
                    JSONObject result = JSON.parseObject(apiMsg.getResult());
                    JSONArray array = result.getJSONArray("list");
                    // parseInt throws if either field is missing or not numeric. hasMore is set
                    // only while the returned page is below the total.
                    allPage = Integer.parseInt(result.getString("totalPage"));
                    currentPage = Integer.parseInt(result.getString("currentPage"));
                    if (allPage > currentPage) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    if (allPage == 0) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                    // Rows are only appended while the returned page is within the total. They are
                    // parsed here and added to the adapter's list by handler on the main thread.
                    if (allPage >= currentPage) {
                        List<IntegralOrganizationBean> rows = new ArrayList<>();
                        // An empty list posts -1 and then still sends 1 below with no rows, which
                        // refreshes the view and reinstalls the listener.
                        if (array.size() == 0) {
                            Message message = new Message();
                            message.what = -1;
                            handler.sendMessage(message);
                        } else {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jso = array.getJSONObject(i);
                                IntegralOrganizationBean organization = JSON.parseObject(jso.toJSONString(), IntegralOrganizationBean.class);
                                rows.add(organization);
                            }
                            if (rows.size() == 0) {
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        }

                        // Both branches send 1; handler reads hasMore itself to decide whether to
                        // add the paging listener.
                        if (hasMore == true) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = rows;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = rows;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    // Any state other than "0" posts 0 with the server's message, for a toast.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = apiMsg.getMessage();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Codes: 1 adds the page's rows (msg.obj), refreshes the list and sets the paging listener, 2
     * rebuilds the adapter, 0 shows the server's message when one came (msg.obj), and -2 shows an
     * error toast on network failure. Code -1 matches no case. Any code ends the pending request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing loading here lets the paging listener send again, whichever message
            // arrived.
            loading = false;
            switch (msg.what) {
                case 1:
                    // Rows are appended because the list is cleared only when a new date is
                    // chosen. For example, a second page of 50 makes 100 rows.
                    organizationList.addAll((List<IntegralOrganizationBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Each message 1 replaces the listener that the previous one added.
                    recyclerView.clearOnScrollListeners();
                    if (hasMore == true) {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                // Asks for more only when the last row is fully visible and no
                                // request is pending; with 100 rows, that is position 99.
                                if (!loading && lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
                                    // Example: with allPage 3 and currentPage 1, the page becomes
                                    // 2. The reply later sets currentPage from the server.
                                    if (allPage >= currentPage) {
                                        currentPage = currentPage + 1;
                                    }
                                    String month_String;
                                    if (month < 10) {
                                        month_String = "0" + month;
                                    } else {
                                        month_String = "" + month;
                                    }
                                    // The next-page URL keeps the current mode: flag "1" repeats
                                    // year and month, and "0" appends the stored range.
                                    if (flag.equals("1")) {
                                        url = "https://www.server.example/phoneIntegralController.do?integralOrgSortList&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50";
                                    } else if (flag.equals("0")) {
                                        url = "https://www.server.example/phoneIntegralController.do?integralOrgSortList&flag=" + flag + "&currentPage=" + currentPage + "&pageRow=50" + time;
                                    }
                                    // Never asks past the total; for example, page 4 of 3 is not
                                    // requested.
                                    if (currentPage <= allPage) {
                                        getmessage(url);
                                    }
                                }

                            }
                        });
                    } else {
                        // With no pages left, this listener takes no action at the bottom.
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
                    // Rebuilds the layout manager and adapter over the same list, so the rows stay
                    // and the paging listener reads positions from the new manager.
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new IntegralOrganizationAdapter(organizationList, getActivity());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Adds a listener that only calls the superclass; this case does not remove
                    // the listeners already present.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                    break;
                case 0:
                    if (msg.obj != null) {
                        Toast.makeText(App.me(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
                case -2:
                    // Fixed text meaning that an unknown error occurred, shown when the request
                    // fails.
                    Toast.makeText(App.me(), "出现未知错误", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the date picker is closed without a result
        if (requestCode == 1 && data != null) {
            // A missing way extra gives -1, which leaves the list and query as they are.
            int way = data.getIntExtra("way", -1);
            flag = String.valueOf(way);
            if (!flag.equals("-1")) {
                // Old rows are removed and paging restarts at 1. The new URL also means replies
                // for the old query are dropped.
                organizationList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                if (way == 1) {
                    year = data.getIntExtra("year", 0);
                    // The picker sends the month under the key "mouth"; a missing extra gives 0.
                    month = data.getIntExtra("mouth", 0);
                    String month_String;
                    if (month < 10) {
                        month_String = "0" + month;
                    } else {
                        month_String = "" + month;
                    }
                    choosedate.setText(year + "-" + month);
                    url = "https://www.server.example/phoneIntegralController.do?integralOrgSortList&flag=" + flag + "&year=" + year + "&month=" + month_String + "&currentPage=" + currentPage + "&pageRow=50";
                    getmessage(url);
                } else if (way == 0) {
                    back_year_star = data.getIntExtra("year_star", 0);
                    back_mouth_star = data.getIntExtra("mouth_star", 0);
                    back_year_over = data.getIntExtra("year_over", 0);
                    back_mouth_over = data.getIntExtra("mouth_over", 0);
                    // Range months are not padded, so a begin month of 3 is sent as "-3" after the
                    // year.
                    time = "&beginDate=" + back_year_star + "-" + back_mouth_star + "&endDate=" + back_year_over + "-" + back_mouth_over;
                    choosedate.setText(back_year_star + "-" + back_mouth_star + "——" + back_year_over + "-" + back_mouth_over);
                    // time always starts with "&beginDate=" here, so this branch runs and its
                    // slash label replaces the one set just above.
                    if (time != null && !time.equals("")) {
                        choosedate.setText(back_year_star + "/" + back_mouth_star + "—" + back_year_over + "/" + back_mouth_over);
                        url = "https://www.server.example/phoneIntegralController.do?integralOrgSortList&flag=" + flag + "&currentPage=" + currentPage + "&pageRow=50" + time;
                        getmessage(url);
                    }
                }

            }
        }
    }


}
