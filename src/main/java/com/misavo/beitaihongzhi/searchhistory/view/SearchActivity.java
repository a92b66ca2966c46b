/*
 * Runs the search screen. A typed or tapped word goes through SearchPresenterImpl, which saves it
 * to history and calls searchSuccess, and that call starts page 1 of a news query for the word.
 * Replies arrive on OkHttp's thread and are posted to the main thread, where a reply for an
 * outdated word is dropped and the rest fill DongtaiAdapter. A scroll listener asks for the next
 * page near the end of the list while no load is running, and showHistories refreshes the history
 * rows whenever the presenter reloads them.
 */
package com.misavo.beitaihongzhi.searchhistory.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.BaseActivity;
import com.misavo.beitaihongzhi.dangjian.adapter.DongtaiAdapter;
import com.misavo.beitaihongzhi.dangjian.util.Constant;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.searchhistory.OnSearchHistoryListener;
import com.misavo.beitaihongzhi.searchhistory.adapter.SearchHistoryAdapter;
import com.misavo.beitaihongzhi.searchhistory.bean.NewsBean;
import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;
import com.misavo.beitaihongzhi.searchhistory.presenter.SearchPresenter;
import com.misavo.beitaihongzhi.searchhistory.presenter.SearchPresenterImpl;
import com.misavo.beitaihongzhi.searchhistory.storage.SearchRecordStorage;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Searches news titles for a word, a page of 100 at a time, more loaded at the end of the results;
 * every word is kept in the history, whose words can be searched again, deleted or cleared.
 */
public class SearchActivity extends BaseActivity implements SearchView {
    /**
     * Posts network replies to the main thread, where the views and the paging fields are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * historyAdapter reads this same list, so showHistories refills it in place rather than
     * replacing it.
     */
    private final ArrayList<SearchHistoryModel> histories = new ArrayList<>();
    private EditText edit;
    private SearchPresenter presenter;
    private SearchHistoryAdapter historyAdapter;
    private DongtaiAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The word of the current search; show ignores any reply whose word differs.
     */
    private String word;
    /**
     * currentPage and totalPage come from the last accepted reply; both are 0 before the first
     * reply, so scrolling loads nothing extra.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Set by load and cleared when a reply for the current word is handled, so scrolling sends no
     * second request while one is running.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        edit = (EditText) findViewById(R.id.search_edit);
        // App supplies the greenDAO session, so the history lives in the SEARCH_RECORD table and
        // lasts beyond this screen.
        presenter = new SearchPresenterImpl(this, new SearchRecordStorage(App.me().getDaoSession()));
        RecyclerView historyList = (RecyclerView) findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(histories, new OnSearchHistoryListener() {
            @Override
            public void onSelect(String keyword) {
                // Fills the box first so that a later edit or search starts from the chosen word.
                edit.setText(keyword);
                presenter.search(keyword);
            }

            @Override
            public void onDelete(String keyword) {
                presenter.remove(keyword);
            }
        });
        historyList.setAdapter(historyAdapter);
        RecyclerView results = (RecyclerView) findViewById(R.id.result_list);
        layoutManager = new LinearLayoutManager(this);
        results.setLayoutManager(layoutManager);
        adapter = new DongtaiAdapter(new ArrayList<NewsBean>(), this, false);
        results.setAdapter(adapter);
        results.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with currentPage 1 and totalPage 3, scrolling near the last real item
                // calls load(2); the loading flag blocks repeats until that reply is shown.
                if (!loading && currentPage < totalPage && layoutManager.findLastVisibleItemPosition() >= adapter.getRealLastPosition() - 1) {
                    load(currentPage + 1);
                }
            }
        });
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any clicked view other than back and clear_history is treated as the search
                // button.
                if (v.getId() == R.id.back) {
                    finish();
                } else if (v.getId() == R.id.clear_history) {
                    presenter.clear();
                } else {
                    search();
                }
            }
        };
        findViewById(R.id.back).setOnClickListener(clicks);
        findViewById(R.id.clear_history).setOnClickListener(clicks);
        findViewById(R.id.search_go).setOnClickListener(clicks);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs search, whatever its id, and is reported as handled.
                search();
                return true;
            }
        });
        // Shows the saved history as soon as the screen opens.
        presenter.sortHistory();
    }

    private void search() {
        String key = edit.getText().toString().trim();
        // Empty or whitespace-only text is refused before it reaches the presenter, so it never
        // enters the history.
        if (key.isEmpty()) {
            App.me().toast("请输入搜索内容");
            return;
        }
        presenter.search(key);
    }

    @Override
    public void searchSuccess(String search) {
        word = search;
        // Resetting the page and emptying the list before load(1) keeps the previous word's rows
        // out of the new results.
        currentPage = 0;
        adapter.resetDatas(new ArrayList<NewsBean>());
        load(1);
    }

    @Override
    public void showHistories(ArrayList<SearchHistoryModel> histories) {
        this.histories.clear();
        this.histories.addAll(histories);
        historyAdapter.notifyDataSetChanged();
    }

    private void load(int page) {
        loading = true;
        // Captured so the reply can be matched to the word it was asked for, even after word has
        // changed.
        final String key = word;
        // The word is URI-encoded so spaces and non-ASCII text survive in the query; pageRow=100
        // asks for 100 rows per page.
        String address = Constant.DOMAIN + "/phoneNewsController.do?newsListPage&newsTypeId=&currentPage=" + page + "&pageRow=100&newsTitle=" + Uri.encode(key) + "&uuid=" + App.me().getUuid() + "&areaId=";
        HttpUtil.sendOkHttpRequest(address, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null body fails to parse below and the exception is caught, so a network
                // failure only clears loading and shows nothing.
                show(key, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, which keeps this network read off the
                // main thread.
                show(key, response.body().string());
            }
        });
    }

    private void show(final String key, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the reply for a word the user has since replaced, so a slow old page
                // cannot mix into new results; loading then stays as the newer request set it.
                if (!key.equals(word)) {
                    return;
                }
                loading = false;
                try {
                    JSONObject json = new JSONObject(body);
                    // Any state other than "0" is shown as a toast, and handling ends with no rows
                    // added.
                    if (!json.getString("state").equals("0")) {
                        App.me().toast(json.getString("message"));
                        return;
                    }
                    JSONObject result = json.getJSONObject("result");
                    // Both numbers arrive as text; a non-numeric value throws and is caught below
                    // before any rows are added.
                    totalPage = Integer.parseInt(result.getString("totalPage"));
                    currentPage = Integer.parseInt(result.getString("currentPage"));
                    adapter.changeFadeTips(true);
                    // The second argument says whether more pages follow: page 2 of 3 gives true,
                    // page 3 of 3 gives false.
                    adapter.updateList(JSON.parseArray(result.getJSONArray("list").toString(), NewsBean.class), currentPage < totalPage);
                } catch (Exception e) {
                }
            }
        });
    }
}
