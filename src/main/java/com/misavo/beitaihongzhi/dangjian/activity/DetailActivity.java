package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A screen of one item of the server (a notice, an activity): its title, the date line and the
 * HTML content; show adds the rest. A failed reply toasts its message.
 */
abstract class DetailActivity extends BaseActivity {
    TextView title, date, content;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONObject item = (JSONObject) msg.obj;
                title.setText(item.getString("title"));
                content.setText(Html.fromHtml(item.getString("content")));
                show(item);
            } else {
                App.me().toast((String) msg.obj);
            }
        }
    };

    /** Shows the layout under this header and loads the URL with the signed-in uuid ("" if none). */
    void load(String header, String url) {
        setContentView(R.layout.activity_detail);
        header(header);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        content = (TextView) findViewById(R.id.content);
        HttpUtil.sendOkHttpRequest(url + "&uuid=" + App.me().getUuid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiMsg apiMsg = JSON.parseObject(response.body().string(), ApiMsg.class);
                if (apiMsg.isSuccess()) {
                    handler.obtainMessage(1, JSON.parseObject(apiMsg.getResult())).sendToTarget();
                } else {
                    handler.obtainMessage(2, apiMsg.getMessage()).sendToTarget();
                }
            }
        });
    }

    abstract void show(JSONObject item);
}
