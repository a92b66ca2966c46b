/*
 * A base screen that puts header(title()) above a single fragment from page() placed in
 * R.id.container; subclasses change the title and content by overriding those two methods.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.fragments.Street_set_UP_Fragment;

/**
 * The street overview: the entries of Street_set_UP_Fragment under the header.
 */
public class StreetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street);
        // onCreate calls title() and page(), so overrides may read the intent but can't rely on
        // fields that are set later.
        header(title());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page()).commit();
    }

    protected String title() {
        return "街道概况";
    }

    protected Fragment page() {
        return new Street_set_UP_Fragment();
    }
}
