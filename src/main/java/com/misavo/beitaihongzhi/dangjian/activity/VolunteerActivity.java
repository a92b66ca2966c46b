/*
 * Shows the current activities in a ListView. onCreate requests one page of at most 100 from the
 * server and parses it on OkHttp's thread. The rows are then passed to handler as a Message, and
 * handleMessage, on the main thread, replaces the adapter's contents. Tapping a row opens
 * EventdetailsActivity with that row's id.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.adapter.VolunteerAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ApiMsg;
import com.misavo.beitaihongzhi.dangjian.model.Volunteer;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The current activities; a tap opens the activity's details.
 */
public class VolunteerActivity extends BaseActivity {
    /**
     * Set in onCreate before the request is sent, so handleMessage always finds it set.
     */
    VolunteerAdapter adapter;

    /**
     * Created with the activity on the main thread. Every message it receives, whatever its what
     * value, replaces all rows with the list in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.clear();
            adapter.addAll((List<Volunteer>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);
        header("当前活动");
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new VolunteerAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VolunteerActivity.this, EventdetailsActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // Only page 1 with pageRow=100 is requested, so rows after the hundredth are never loaded.
        HttpUtil.sendOkHttpRequest("https://www.server.example/phoneActivityController.do?activityList&currentPage=1&pageRow=100", new Callback() {
            // On failure nothing happens, and the list stays empty.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiMsg apiMsg = JSON.parseObject(response.body().string(), ApiMsg.class);
                // When isSuccess() is false, no message is sent and the rows stay as they were.
                // The result is a JSON string that is parsed a second time to reach "list".
                if (apiMsg.isSuccess()) {
                    List<Volunteer> rows = JSON.parseObject(apiMsg.getResult()).getJSONArray("list").toJavaList(Volunteer.class);
                    // The what value 1 isn't checked by handleMessage; only obj matters.
                    handler.obtainMessage(1, rows).sendToTarget();
                }
            }
        });
    }
}
