package com.misavo.beitaihongzhi.dangjian.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the app's web pages; it loads them through the "server" setting as
 * CustomWebView does.
 */
public class AppWebView extends CustomWebView {

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
