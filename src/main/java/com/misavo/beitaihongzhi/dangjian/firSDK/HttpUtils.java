package com.misavo.beitaihongzhi.dangjian.firSDK;

import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;

import okhttp3.Callback;

/**
 * GET requests of the update check, with the same "server" setting as the app's HttpUtil.
 */
public class HttpUtils {

    public static void sendOkHttpRequest(String url, Callback callback) {
        HttpUtil.sendOkHttpRequest(url, callback);
    }
}
