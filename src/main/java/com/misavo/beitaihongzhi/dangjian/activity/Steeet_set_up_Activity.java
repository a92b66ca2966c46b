package com.misavo.beitaihongzhi.dangjian.activity;

import android.support.v4.app.Fragment;

import com.misavo.beitaihongzhi.dangjian.fragments.NetEFragment;

/**
 * The news of the type id in "id", under the title in "title".
 */
public class Steeet_set_up_Activity extends StreetActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected Fragment page() {
        NetEFragment news = new NetEFragment();
        news.setid(getIntent().getStringExtra("id"));
        news.settitle(title());
        return news;
    }
}
