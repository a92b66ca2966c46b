/*
 * Shows the photos of one honor-wall type in a two-column grid. onCreate reads the type name and
 * id from the intent, attaches the adapter to photoList and calls getListMessage. The request
 * callback parses the rows off the main thread and passes them whole to the handler, which swaps
 * them into photoList. Failures travel as code 2, carrying the text to toast.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.GridDecoration;
import com.misavo.beitaihongzhi.dangjian.adapter.HonorWallSecondAdapter;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.ScreenUtils;
import com.misavo.beitaihongzhi.dangjian.view.bean.HonorWallSecondBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorPicListActivity extends Activity{
    ImageView back;
    RecyclerView recyclerView;
    HonorWallSecondAdapter adapter;
    TextView myname;
    HonorWallSecondBean photo;
    String id,name;
    /**
     * The adapter keeps this same instance, so the handler refills it in place instead of
     * replacing it.
     */
    private List<HonorWallSecondBean> photoList=new ArrayList<>();
    /**
     * This is created during construction, so it handles messages on the main thread. Code 1
     * puts the rows parsed from the reply in the list and refreshes the grid; code 2 shows why
     * the photos could not be loaded.
     */
    private Handler handler=new Handler(){
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    photoList.clear();
                    photoList.addAll((List<HonorWallSecondBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    App.me().toast((String) msg.obj);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_wall_second);
        back=(ImageView)findViewById(R.id.back);
        myname=(TextView)findViewById(R.id.name);
        recyclerView=findViewById(R.id.list_item);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
              finish();
            }
        });
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        id=intent.getStringExtra("id");
        myname.setText(name);
        // The type name goes to the adapter as well as to the header text.
        adapter=new HonorWallSecondAdapter(photoList,this,name);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The density is cut to an int before scaling, so 2.75 becomes 2 and the spacing density*8
        // is 16, while a density of 3 gives 24.
        int density = (int) ScreenUtils.getScreenDensity(HonorPicListActivity.this);
        recyclerView.addItemDecoration(new GridDecoration(this, density*8
                ,Color.parseColor("#FFF6D4")) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                // positionFromLast cycles through 0 to 3, so position 3 gives 0 and position 4
                // gives 1, but every branch sets entries 0 and 2 and leaves 1 and 3 false, so each
                // item gets the same offsets whatever its position.
                int positionFromLast = (itemPosition + 1) % 4;
                boolean[] booleans = new boolean[]{false, false, false, false};
                switch (positionFromLast) {
                    case 0:
                        booleans[0] = true;
                        booleans[2] = true;
                        break;
                    case 1:
                        booleans[0] = true;
                        booleans[2] = true;
                        break;
                    case 3:
                    case 2:
                    default:
                        booleans[0] = true;
                        booleans[2] = true;
                        break;
                }
                return booleans;
            }
        });
        getListMessage();
    }
    void getListMessage(){
        // The list is cleared when the reply's rows are added, so the grid shows only the rows
        // from this typeId.
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneHonorWallController.do?photoList&typeId="+id,new okhttp3.Callback(){
            @Override
            public void onFailure(okhttp3.Call call,IOException e){
                // A failed request is reported to the user through code 2 as a network error
                // instead of being only logged.
                handler.obtainMessage(2, "网络异常!").sendToTarget();
            }
            @Override
            public void onResponse(okhttp3.Call call,Response response)throws IOException{
                final String body = response.body().string();
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    // Only state "0" adds rows and refreshes the grid. Other states are ignored;
                    // malformed JSON is reported.
                    if (state.equals("0")) {
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        // Rows are gathered in a local list and handed over whole in the message,
                        // so photoList itself is changed only by the handler on the main thread.
                        List<HonorWallSecondBean> rows = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            photo = JSON.parseObject(obj.toString(),HonorWallSecondBean.class);
                            rows.add(photo);
                        }
                        Message message=new Message();
                        message.what=1;
                        message.obj=rows;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e){
                    // A reply that is not the expected JSON shape, or lacks state, result or list,
                    // is toasted as a server error.
                    handler.obtainMessage(2, "服务器异常").sendToTarget();
                }
            }
        });
    }
}
