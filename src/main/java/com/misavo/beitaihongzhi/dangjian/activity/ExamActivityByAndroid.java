package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.ExamAdapter;
import com.misavo.beitaihongzhi.dangjian.model.ExamBean;
import com.misavo.beitaihongzhi.dangjian.model.User;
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

public class ExamActivityByAndroid extends BaseActivity{
    ImageView back;
    RecyclerView recyclerView;
    ExamAdapter adapter;
    ExamBean examBean;
    String uuid="";
    private List<ExamBean> examList;
    /**
     * Created without a Looper argument while the activity is constructed, so handleMessage runs
     * on the main thread. Code 1 is the only message it handles, and it adds the rows that
     * getmessage parsed to the list and refreshes it.
     */
    private Handler handler=new Handler(){
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    examList.addAll((List<ExamBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_yuansheng);
        back=findViewById(R.id.back);
        recyclerView=(RecyclerView)findViewById(R.id.myrecycle);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        // Without a logged-in user, uuid stays empty and the request is still sent with an empty
        // uuid parameter.
        User user=App.me().getLoginUser();
        if(user!=null){
            uuid=user.getUuid();
        }
        examList=new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list instance, so notifyDataSetChanged is enough to show
        // rows that the handler appends later. Assigning a new list to examList would cut the adapter off from
        // it.
        adapter=new ExamAdapter(examList,this);
        recyclerView.setAdapter(adapter);
        getmessage();
    }
    void getmessage(){
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneQuestionController.do?examList&uuid="+uuid,new okhttp3.Callback(){
            @Override
            public void onFailure(okhttp3.Call call,IOException e){
                LogUtil.i(e.getMessage());
            }
            @Override
            public void onResponse(okhttp3.Call call,Response response)throws IOException{
                final String body = response.body().string();
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    String state = jsoObj.getString("state");
                    // Only state "0" fills the list. Any other state, a failed request or
                    // malformed JSON leaves the list empty and shows nothing to the user; the
                    // failure and the malformed JSON are logged.
                    if (state.equals("0")) {
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        List<ExamBean> rows = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj = ary.getJSONObject(i);
                            examBean = JSON.parseObject(obj.toString(), ExamBean.class);
                            rows.add(examBean);
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = rows;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    LogUtil.i(e.getMessage());
                }
            }
        });
    }
}
