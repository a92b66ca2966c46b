/*
 * Runs a quiz for one study column: it downloads the column's questions, shows them one at a time
 * with their options in a list, and submits every chosen option for a score. getmessage fills
 * questionsList on the network callback thread and posts message 1, and the handler then renders
 * the question at current_number and tells the adapter which question to show. The next and before
 * buttons move current_number and post 1 again. On the last question next carries the tag
 * "submit", so the next tap calls submit instead. The score reply posts 0, whose dialog either
 * closes the screen or calls getmessage again, which clears the list and restarts at question 0.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.model.OptionBean;
import com.misavo.beitaihongzhi.dangjian.model.QuestionBean;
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

public class ExamDetailActivity extends BaseActivity{
    /**
     * It is given questionsList itself rather than a copy, and message 1 calls ChangeQuestion with
     * the index being shown, so adding beans to the list is enough for it to see them.
     */
    AnswerExanAdapter adapter;//列表适配
    ImageView back;
    TextView question,headtitle;//题目-标题
    TextView before,next;//前一页按钮-下一页按钮
    /**
     * Index into questionsList of the question on screen, from 0 to size-1; message 1 reads it to
     * render, the buttons move it by one, and getmessage resets it to 0.
     */
    int current_number=0;//当前页码数
    TextView number,show_resultInfo,resultInfo,rightAnswer;//页码-查看题解按钮-题解-正确答案
    String type;//类型（单选or多选）
    String id;//栏目id
    String question_number;//当前页码数（字符串）
    String question_type;//（单选：多选：）
    String question_detail;//题目（来自数据库数据）
    RecyclerView recyclerView;//用于显示选项列表
    List<QuestionBean> questionsList=new ArrayList<>();//题目列表
    List<OptionBean> OptionsList=new ArrayList<>();//用于放置题目的选项
    QuestionBean questionbean;//定义一个模型对象
    /**
     * Static, so it is shared by every instance of this screen; getmessage rebuilds it for each
     * question and copies the result into the bean, and the bean's value is what message 1 shows.
     */
    public static String trueAnswer;//正确答案
    /**
     * Letters by option position: the option at index j gets all_answer[j], so only the first
     * seven options of a question can be lettered when marked correct.
     */
    String[] all_answer={"A  ","B  ","C  ","D  ","E  ","F  ","G  "};//选项字母
    /**
     * Written by submit's callback just before it posts message 0, which puts it in the dialog
     * text.
     */
    String myscore="";//分数（提交得到）
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        questionsList.clear();
        current_number=0;
        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        // Kept in a field because the retry button in the score dialog reloads the same column
        // with it.
        id=intent.getStringExtra("id");
        back=(ImageView)findViewById(R.id.back);
        question=(TextView)findViewById(R.id.qusetion);
        headtitle=(TextView)findViewById(R.id.headerTitle);
        before=(TextView)findViewById(R.id.before);
        next=(TextView)findViewById(R.id.next);
        number=(TextView)findViewById(R.id.number);
        show_resultInfo=(TextView)findViewById(R.id.show_resultInfo);
        resultInfo=(TextView)findViewById(R.id.resultInfo);
        rightAnswer=(TextView)findViewById(R.id.reghtanswer);
        headtitle.setText(title);
        recyclerView=(RecyclerView)findViewById(R.id.myrecycle);
        show_resultInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        show_resultInfo.getPaint().setAntiAlias(true);//抗锯齿
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // A question needs a non-empty choice before moving on or submitting; otherwise
                // code 2 shows a toast. Until the questions are loaded a tap does nothing.
                if(questionsList.isEmpty()){
                    return;
                }
                if(questionsList.get(current_number).getChoosed_options()==null||questionsList.get(current_number).getChoosed_options().equals("")){
                    Message message=new Message();
                    message.what=2;
                    handler.sendMessage(message);
                }else {
                    // The tag set by message 1 decides whether this tap submits or advances:
                    // "submit" on the last question, "next" on every other one.
                    if(next.getTag().equals("submit")){
                        submit();
                    }else {
                        // This cannot pass the last index, because on the last question the tag is
                        // "submit" and this branch is not reached.
                        current_number++;
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                }
            }
        });
        before.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This relies on message 1 hiding this button on question 0, so the index does not
                // go below 0 from here; while the retry reloads the questions a tap does nothing.
                if(questionsList.isEmpty()){
                    return;
                }
                current_number--;
                Message message=new Message();
                message.what=1;
                handler.sendMessage(message);
                }
        });
        show_resultInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Reveals the explanation and the correct answer for the current question; message
                // 1 hides them again whenever a question is rendered.
                show_resultInfo.setVisibility(View.GONE);
                resultInfo.setVisibility(View.VISIBLE);
                rightAnswer.setVisibility(View.VISIBLE);
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new AnswerExanAdapter(questionsList,this);
        recyclerView.setAdapter(adapter);
        // Loading starts after the adapter is attached, so message 1 always has an adapter to tell
        // about the new question.
        getmessage(id);
    }
    /**
     * Created without a Looper argument during construction, so it runs on the main thread, and
     * the network callbacks only post codes to it: -1 toasts a failed submit, 0 shows the score
     * dialog, 1 renders the current question and 2 toasts that the question is unanswered.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case -1:
                    App.me().toast("答题失败");
                    break;
                case 0:
                    // A screen left before the score arrived has no window for the dialog.
                    if(isFinishing()){
                        break;
                    }
                    // The dialog has two exits: 确定 closes the screen, while 再来一次 keeps the screen
                    // open and reloads the same column.
                    AlertDialog.Builder normalDialog=new AlertDialog.Builder(ExamDetailActivity.this);
                    normalDialog.setTitle("答题结束").setMessage("你的得分为："+myscore);
                    normalDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    normalDialog.setPositiveButton("再来一次", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getmessage empties the list and fetches fresh beans, so the new
                            // round starts with no choices and at question 1.
                            getmessage(id);
                        }
                    });
                    // 显示
                    normalDialog.show();
                    break;
                case 1:
                    // A column without questions leaves the screen empty.
                    if(questionsList.isEmpty()){
                        break;
                    }
                    show_resultInfo.setVisibility(View.VISIBLE);
                    rightAnswer.setVisibility(View.GONE);
                    // The correct answer and explanation are filled in now but stay hidden until
                    // show_resultInfo is tapped.
                    rightAnswer.setText(questionsList.get(current_number).getTrue_answer());
                    resultInfo.setVisibility(View.GONE);
                    resultInfo.setText(questionsList.get(current_number).getResultInfo());
                    type=questionsList.get(current_number).getType();
                    question_number=""+(current_number+1);
                    // Type "1" is labelled multiple choice; every other value is labelled single
                    // choice.
                    if(type.equals("1")){
                        question_type="多选:   ";
                    }else {
                        question_type="单选:   ";
                    }
                    question_detail=questionsList.get(current_number).getName();
                    // For the third of ten questions with a non-"1" type this shows "3、 单选:   "
                    // followed by the question name, and the counter below shows "3/10".
                    question.setText(question_number+"、 "+question_type+question_detail);
                    number.setText(question_number+"/"+questionsList.size());
                    // Hiding before on question 0 is what keeps current_number from going below 0.
                    if(current_number==0){
                        before.setVisibility(View.GONE);
                    }else {
                        before.setVisibility(View.VISIBLE);
                    }
                    if(current_number==questionsList.size()-1){
                        next.setTag("submit");
                        next.setText("提交");
                    }else {
                        next.setTag("next");
                        next.setText("下一题");
                    }
                    // Called last so the adapter switches to the options of the index that was
                    // just rendered.
                    adapter.ChangeQuestion(current_number);
                    break;
                case 2:
                    App.me().toast("请做完此题再进行下一步");
                    break;
            }
        }
    };

    //提交答案
    void submit(){
        String questionId="";
        String optionId="";
        // Question ids are joined with commas, while each choice string is appended exactly as
        // stored; both follow list order.
        for(int i=0;i<questionsList.size();i++){
            questionId=questionId+questionsList.get(i).getId()+",";
            optionId=optionId+questionsList.get(i).getChoosed_options();
        }
        // Drops the trailing comma: ids 12 and 15 give "12,15," and then "12,15".
        questionId=questionId.substring(0,questionId.length()-1);
        // The same cut removes the last character of the joined choices, so each stored choice
        // string must bring its own separator: choices "3," and "7," give "3,7," and then "3,7".
        optionId=optionId.substring(0,optionId.length()-1);
        // With no logged-in user the request is sent with an empty uuid.
        String uuid="";
        User user=App.me().getLoginUser();
        if(user!=null){
            uuid=user.getUuid();
        }
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneQuestionController.do?correctCount&questionId="+questionId+"&optionId="+optionId+"&uuid="+uuid,new okhttp3.Callback(){
            @Override
            public void onFailure(okhttp3.Call call,IOException e){
                LogUtil.i(e.getMessage());
            }
            @Override
            public void onResponse(okhttp3.Call call,Response response)throws IOException{
                final String body=response.body().string();
                try{
                    JSONObject jsoObj=new JSONObject(body);
                    String state=jsoObj.getString("state");
                    // Only "0" and "-1" post a message, and malformed JSON posts -1 too. Other
                    // states or a network failure leave the screen unchanged.
                    if(state.equals("0")){
                        JSONObject obj=jsoObj.getJSONObject("result");
                        // The score is stored before the message is posted so message 0 can read
                        // it on the main thread.
                        myscore=obj.getString("score");
                        Message message=new Message();
                        message.what=0;
                        handler.sendMessage(message);
                    }else if(state.equals("-1")){
                        Message message=new Message();
                        message.what=-1;
                        handler.sendMessage(message);
                    }
                }catch(JSONException e){
                    handler.sendEmptyMessage(-1);
                }
            }
        });
     }

    //获取题目列表
    void getmessage(String id){
        // Clearing before the request lets a retry replace the old questions instead of appending
        // to them, and resetting current_number makes message 1 start from question 1 again.
        questionsList.clear();
        current_number=0;
        HttpUtil.sendOkHttpRequest("https://www.app-server.example/phoneQuestionController.do?questionList&studyColumnId="+id,new okhttp3.Callback(){
            @Override
            public void onFailure(okhttp3.Call call,IOException e){
                LogUtil.i(e.getMessage());
            }
            @Override
            public void onResponse(okhttp3.Call call,Response response)throws IOException{
                final String body = response.body().string();
                try{
                    JSONObject jsoObj=new JSONObject(body);
                    String state=jsoObj.getString("state");
                    // Only state "0" fills the list and posts message 1; any other state leaves
                    // the list empty while the screen keeps its previous text.
                    if(state.equals("0")){
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < ary.length(); i++) {
                            // trueAnswer restarts from the label for each question, then gains the
                            // letter of each option whose trueFlag is "0".
                            trueAnswer="正确答案:";
                            JSONObject obj=ary.getJSONObject(i);
                            questionbean= JSON.parseObject(obj.toString(),QuestionBean.class);
                            //拿取所有选项
                            com.alibaba.fastjson.JSONArray array= JSON.parseArray(questionbean.getOptionList());
                            for (int j = 0; j < array.size(); j++) {
                                com.alibaba.fastjson.JSONObject option =array.getJSONObject(j);
                                OptionBean optionBean= JSON.parseObject(option.toString(),OptionBean.class);
                                // With trueFlag values "1","0","1","0" the loop adds the letters
                                // at index 1 and 3, giving "正确答案:B  D  ".
                                if(optionBean.getTrueFlag().equals("0")){
                                    trueAnswer=trueAnswer+all_answer[j];//生成正确答案
                                }
                            }
                            questionbean.setTrue_answer(trueAnswer);//设置正确答案
                            // The bean goes into the list the adapter holds; nothing is shown
                            // until message 1 is handled after the loop.
                            questionsList.add(questionbean);

                        }
                        // Posted once, after all questions are added, so message 1 sees the full
                        // count for the counter and for the last-question check.
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                }catch(JSONException e){
                    LogUtil.i(e.getMessage());
                }
            }
        });
    }
}
