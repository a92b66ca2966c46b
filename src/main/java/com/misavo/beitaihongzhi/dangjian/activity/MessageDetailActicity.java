package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * The notice of extra "id"; loading it marks it read for the signed-in user, so the result is OK
 * once it shows (the notice list reloads).
 */
public class MessageDetailActicity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load("通知详情", "https://www.server.example/phoneNewsController.do?noticeDetail&id=" + getIntent().getStringExtra("id"));
    }

    @Override
    void show(JSONObject notice) {
        date.setText(notice.getString("date"));
        setResult(RESULT_OK);
    }
}
