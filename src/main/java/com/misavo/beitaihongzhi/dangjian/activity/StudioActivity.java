/*
 * Loads url() in an AppWebView with JavaScript enabled and exposes a bridge object named "Android"
 * whose finish() closes this screen. Subclasses can override title() and url() to reuse the same
 * screen.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.view.AppWebView;

/**
 * The studio's web page under the header; the page closes the screen through Android.finish().
 */
public class StudioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        header(title());
        AppWebView webView = (AppWebView) findViewById(R.id.webView);
        // The "Android" bridge can only be reached from page scripts with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            // Only methods marked @JavascriptInterface can be called from the page. The call
            // arrives on a WebView background thread, not the UI thread.
            @JavascriptInterface
            public void finish() {
                StudioActivity.this.finish();
            }
        }, "Android");
        webView.loadUrl(url());
    }

    protected String title() {
        return "党员风采";
    }

    protected String url() {
        return "https://www.party-portal.example/app/studio/index.html";
    }
}
