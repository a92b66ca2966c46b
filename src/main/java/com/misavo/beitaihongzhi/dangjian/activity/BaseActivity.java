package com.misavo.beitaihongzhi.dangjian.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Titles the screen's view_header; its back button closes the screen. */
    protected void header(String title) {
        ((TextView) findViewById(R.id.headerTitle)).setText(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
