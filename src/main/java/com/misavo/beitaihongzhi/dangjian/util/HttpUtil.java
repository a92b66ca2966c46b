package com.misavo.beitaihongzhi.dangjian.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the server. When the system property "server" is set (e.g.
 * "http://127.0.0.1:8805"), every request goes to that scheme, host and port instead, path and
 * query kept.
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected HttpUtil(Context context) {
    }

    /**
     * An http(s) URL with the scheme, host and port of the "server" setting when it is set; any
     * other URL as it is.
     */
    public static String route(String url) {
        String server = System.getProperty("server");
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl request = HttpUrl.parse(url);
        if (target == null || request == null) {
            return url;
        }
        return request.newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }

    /** Asynchronous GET; the callback runs on OkHttp's thread. */
    public static void sendOkHttpRequest(String url, Callback callback) {
        client.newCall(new Request.Builder().url(route(url)).build()).enqueue(callback);
    }

    /** Asynchronous POST of the alternating key/value pairs as form fields. */
    public static void sendOkHttpPostRequest(String url, Callback callback, String... keyValues) {
        sendOkHttpPostRequest(url, callback, form(keyValues));
    }

    /** Asynchronous POST of the body, e.g. a multipart upload. */
    public static void sendOkHttpPostRequest(String url, Callback callback, RequestBody body) {
        client.newCall(new Request.Builder().url(route(url)).post(body).build()).enqueue(callback);
    }

    private static FormBody form(String... keyValues) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return body.build();
    }

    /**
     * Sends the pairs as form fields to Constant.WebConnect joined with path; the reply, or a
     * failure with state "-1", reaches onSuccess on the main thread.
     */
    public void send(HttpRequest.HttpMethod method, String path, String... keyValues) {
        String url = Constant.WebConnect + (path.startsWith("/") ? path : "/" + path);
        sendOkHttpPostRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiMsg failure = new ApiMsg();
                failure.setState("-1");
                failure.setMessage("网络异常!");
                deliver(failure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                ApiMsg apiMsg;
                try {
                    apiMsg = JSON.parseObject(body, ApiMsg.class);
                } catch (RuntimeException e) {
                    apiMsg = null;
                }
                if (apiMsg == null || apiMsg.getState() == null) {
                    apiMsg = new ApiMsg();
                    apiMsg.setState("-1");
                    apiMsg.setMessage("服务器异常(" + response.code() + ")");
                }
                deliver(apiMsg);
            }
        }, keyValues);
    }

    private void deliver(final ApiMsg apiMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(apiMsg);
            }
        });
    }

    public void onSuccess(ApiMsg apiMsg) {
    }
}
