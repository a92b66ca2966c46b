/*
 * Shows one activity's details: onCreate starts the shared load with the activity id, and the base
 * class calls show on the main thread after filling in the title and content.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.misavo.beitaihongzhi.R;
import com.squareup.picasso.Picasso;

/**
 * The current activity of extra "id": title, start, place, image (none when its URL is empty) and
 * content.
 */
public class EventdetailsActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load("活动详情", "https://www.server.example/phoneActivityController.do?activityDetail&id=" + getIntent().getStringExtra("id"));
    }

    @Override
    void show(JSONObject activity) {
        date.setText(activity.getString("beginDate"));
        ((TextView) findViewById(R.id.addr)).setText(activity.getString("address"));
        String url = activity.getString("newsImgUrl");
        // An empty or missing URL leaves the image view as the layout sets it; otherwise the view
        // is made visible and Picasso loads the image into it.
        if (url != null && !url.isEmpty()) {
            ImageView img = (ImageView) findViewById(R.id.img);
            img.setVisibility(View.VISIBLE);
            Picasso.with(this).load(url).into(img);
        }
    }
}
