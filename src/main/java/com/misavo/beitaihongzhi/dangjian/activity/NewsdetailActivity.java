/*
 * Loads one news item by the "id" extra and the signed-in uuid, then fills in the title, the date
 * and the web view. The network reply is read into a string on the callback thread, and show runs
 * on the main looper, since views may only be touched there.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.util.Constant;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item: extra "id", optional "title" (the header); shows its title, date and HTML
 * content.
 */
public class NewsdetailActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView title;
    private TextView createDate;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        String header = getIntent().getStringExtra("title");
        // Without a "title" extra, the header falls back to the fixed text.
        header(header == null ? "资讯详情" : header);
        title = (TextView) findViewById(R.id.title);
        createDate = (TextView) findViewById(R.id.createDate);
        webView = (WebView) findViewById(R.id.webView);
        String address = Constant.DOMAIN + "/phoneNewsController.do?newsDetail&id=" + getIntent().getStringExtra("id") + "&uuid=" + App.me().getUuid();
        HttpUtil.sendOkHttpRequest(address, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here because string() does the blocking read, which must not run on the
                // main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(body);
                    }
                });
            }
        });
    }

    private void show(String body) {
        // A malformed reply leaves the screen blank, and so does a network failure.
        try {
            JSONObject json = new JSONObject(body);
            // A state other than "0" toasts the server's message and leaves the fields empty.
            if (!json.getString("state").equals("0")) {
                App.me().toast(json.getString("message"));
                return;
            }
            JSONObject result = json.getJSONObject("result");
            title.setText(result.getString("newsTitle"));
            createDate.setText(result.getString("createDate"));
            // With a null base URL the page loads as about:blank, so relative links in the content
            // have no host.
            webView.loadDataWithBaseURL(null, result.getString("content"), "text/html", "utf-8", null);
        } catch (JSONException e) {
        }
    }
}
