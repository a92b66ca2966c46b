/*
 * Lists the honour categories fetched from the server and opens a category's pictures on tap. The
 * network callback runs off the main thread and only hands the parsed list to the handler, which
 * fills the adapter on the main thread. Names go to the adapter and ids go to a separate list in
 * the same order, so a row's position finds its id.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The honour categories; a tap opens HonorPicListActivity with the category's id and name.
 */
public class HonorWallbyAndrioidActivity extends BaseActivity {
    ListView listView;
    ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with the adapter's items; the handler appends to both together.
     */
    List<String> ids = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray ary = (JSONArray) msg.obj;
            // optString gives "" for a missing field, so a row without a name or id still keeps
            // both lists aligned.
            for (int i = 0; i < ary.length(); i++) {
                ids.add(ary.optJSONObject(i).optString("id"));
                adapter.add(ary.optJSONObject(i).optString("name"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_wall_list);
        header("荣誉墙");
        listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HonorWallbyAndrioidActivity.this, HonorPicListActivity.class);
                // The id comes from ids and the name from the adapter, both taken at the same
                // position.
                intent.putExtra("id", ids.get(position));
                intent.putExtra("name", adapter.getItem(position));
                startActivity(intent);
            }
        });
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneHonorWallController.do?typeList", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsoObj = new JSONObject(response.body().string());
                    // Only state "0" fills the list; any other state, a JSON error or a network
                    // failure leaves it empty, and a failure only logs its message.
                    if (jsoObj.getString("state").equals("0")) {
                        handler.sendMessage(handler.obtainMessage(1, jsoObj.getJSONObject("result").getJSONArray("list")));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
