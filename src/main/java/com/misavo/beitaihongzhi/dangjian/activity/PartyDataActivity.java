/*
 * Shows a web page in an AppWebView and lets that page close the screen. onCreate finds the view,
 * starts loading the page, turns on JavaScript and then registers an object under the name
 * "Android". A script in the page can call Android.finish(), which logs the call and ends this
 * activity.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.view.AppWebView;

public class PartyDataActivity extends BaseActivity {

    private AppWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_data);

        assignViews();
        initViews();


        // Settings are applied after loadUrl is called; the page load finishes later, so
        // JavaScript and the single-column layout are in effect by the time it renders.
        webView.loadUrl("https://www.app-server.example/app/yyzx/index.html#/bigdata");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Only methods marked @JavascriptInterface can be called from the page, so finish is the
        // only method the page can reach.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void finish() {
                LogUtil.i("finish");
                PartyDataActivity.this.finish();
            }
        }, "Android");

    }

    private void assignViews() {
        webView = (AppWebView) findViewById(R.id.webView4);
    }

    /**
     * Has an empty body, so calling it in onCreate changes nothing.
     */
    private void initViews() {

    }
}
