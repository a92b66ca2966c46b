/*
 * Lists the contacts for the uuid in the "uuid" extra and opens the dialer for a tapped contact.
 * The network callback builds every row map off the main thread and posts the finished list; the
 * handler adds it to contacts, the same list the SimpleAdapter reads, and then notifies the
 * adapter. Each row keeps realName, phone and a detail line, and a tap reads phone from the row at
 * the tapped position.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录: the contacts of the signed-in user (extra "uuid"); a tap dials the number.
 */
public class MaillistActivity extends BaseActivity {
    /**
     * Shared with the adapter, so it is only changed on the main thread, through the handler.
     */
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private SimpleAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            contacts.addAll((List<Map<String, String>>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        header("通讯录");
        ListView list = (ListView) findViewById(R.id.maillist);
        adapter = new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
                new String[]{"realName", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).get("phone"))));
            }
        });
        getMailList(getIntent().getStringExtra("uuid"));
    }

    private void getMailList(String uuid) {
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneUserController.do?mailList&uuid=" + uuid, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObj = new JSONObject(response.body().string());
                    // Any state other than "0" posts nothing, and the list stays as it is.
                    if (jsonObj.getString("state").equals("0")) {
                        JSONArray ary = jsonObj.getJSONObject("result").getJSONArray("list");
                        // Rows go to a local list that is posted only after the loop, so a JSON
                        // error on any item drops the whole reply instead of showing part of it.
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            Map<String, String> row = new HashMap<>();
                            row.put("realName", obj.getString("realName"));
                            row.put("phone", obj.getString("phone"));
                            // The area and the phone are joined by two spaces; for example, area A
                            // and phone 123 give "A  123".
                            row.put("detail", obj.getString("areaName") + "  " + obj.getString("phone"));
                            rows.add(row);
                        }
                        handler.obtainMessage(0, rows).sendToTarget();
                    }
                } catch (JSONException e) {
                    LogUtil.i("Json解析错误");
                }
            }
        });
    }
}
