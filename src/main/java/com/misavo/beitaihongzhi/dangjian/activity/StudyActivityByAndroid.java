/*
 * Lists the top-level study columns in a RecyclerView. onCreate shares list with
 * StudyFirstOrderAdapter and calls loadColumns with an empty parent id. loadColumns is static and
 * is also used by StudySecondOrderActivity. It fetches and parses columns on OkHttp's thread, then
 * appends them to the caller's list on the main looper before running done. As a result, the list
 * is only changed on the UI thread.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.adapter.StudyFirstOrderAdapter;
import com.misavo.beitaihongzhi.dangjian.util.Constant;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.searchhistory.bean.StudyFirstOrderBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top study columns; a row opens its sub-columns.
 */
public class StudyActivityByAndroid extends BaseActivity {
    /**
     * This list is shared with the adapter; loadColumns appends to it, and notifyDataSetChanged
     * then shows the new rows.
     */
    private final List<StudyFirstOrderBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_yuansheng);
        header("掌上党校");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.myrecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StudyFirstOrderAdapter adapter = new StudyFirstOrderAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // The method reference runs only after the columns have been added, so the adapter is told
        // about them once.
        loadColumns("", list, adapter::notifyDataSetChanged);
    }

    /**
     * Adds the columns under parentId ("" for the top ones) to list on the main thread, then runs
     * done there; a failed request adds nothing.
     */
    static void loadColumns(String parentId, final List<StudyFirstOrderBean> list, final Runnable done) {
        // parentId is joined into the query as it is, without URL encoding; a null id becomes the
        // text "null".
        HttpUtil.sendOkHttpRequest(Constant.DOMAIN + "/phoneStudyController.do?studyColumnList&parentId=" + parentId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsoObj = new JSONObject(response.body().string());
                    // Any state other than "0" leaves list untouched, and done never runs.
                    if (jsoObj.getString("state").equals("0")) {
                        final List<StudyFirstOrderBean> found = JSON.parseArray(
                                jsoObj.getJSONObject("result").getJSONArray("list").toString(), StudyFirstOrderBean.class);
                        // The callback runs on OkHttp's thread, so the append is posted to the
                        // main looper; this keeps list in step with the adapter that reads it.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            list.addAll(found);
                            done.run();
                        });
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; list is unchanged and done is not run.
                    LogUtil.i(e.getMessage());
                }
            }
        });
    }
}
