/*
 * Shows a row of photos in a swipeable pager, opened at the "position" extra. Each page is a new
 * ImageView that Glide loads and that is removed when the pager drops it. Captions come from the
 * optional "name" list, looked up by page index in showName, both for the first page and on each
 * page change.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;

/**
 * The photos of "photoUrl" (joined by ",") in a pager from "position", each with its caption
 * from "name" (joined by ",") when given.
 */
public class PhotoViewActivity extends BaseActivity {
    ViewPager pager;
    TextView caption;
    String[] urls, names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        pager = (ViewPager) findViewById(R.id.pager);
        caption = (TextView) findViewById(R.id.name);
        Intent intent = getIntent();
        urls = intent.getStringExtra("photoUrl").split(",");
        if (intent.getStringExtra("name") == null) {
            caption.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so "a,b," yields two names.
            names = intent.getStringExtra("name").split(",");
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so identity matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(PhotoViewActivity.this);
                Glide.with(PhotoViewActivity.this).load(urls[position]).into(img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int position = intent.getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The page is set before the listener is added, so the first caption is set here by hand.
        showName(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showName(position);
            }
        });
    }

    void showName(int position) {
        if (names != null) {
            // There may be fewer names than photos: with 3 photos and names "a,b", page 2 shows an
            // empty caption.
            caption.setText(position < names.length ? names[position] : "");
        }
    }
}
