package com.misavo.beitaihongzhi.dangjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;

/**
 * The web view of the home page and the study item;
 * its pages are loaded through the "server" setting like every request.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(HttpUtil.route(url));
    }
}
