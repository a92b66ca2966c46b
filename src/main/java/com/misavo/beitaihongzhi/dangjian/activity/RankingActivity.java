/*
 * Shows two tabbed pages, people's points ranking and organisations' points ranking, in a
 * ViewPager whose tab labels come from the same positions in mTitle; a button opens
 * MyIntegralActivity.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.fragments.Organization_Fragment;
import com.misavo.beitaihongzhi.dangjian.fragments.PersonScoreFragment;

/**
 * The points rankings: a page of people and a page of organisations, and the entry to my points.
 */
public class RankingActivity extends BaseActivity {
    /**
     * Both fragments are created once, together with the activity. Index i here must match
     * mTitle[i], so the two arrays must keep the same order and length.
     */
    private final Fragment[] mFragment = {new PersonScoreFragment(), new Organization_Fragment()};
    private final String[] mTitle = {"个人排名", "组织排名"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        header("积分排名");
        findViewById(R.id.my_points).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RankingActivity.this, MyIntegralActivity.class));
            }
        });
        ViewPager mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instance on every call. FragmentPagerAdapter keeps the
                // fragments it has added in the fragment manager and asks for an item only when it
                // holds none for that position.
                return mFragment[position];
            }

            @Override
            public int getCount() {
                return mFragment.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }
        });
        ((TabLayout) findViewById(R.id.mytab)).setupWithViewPager(mViewPager);
    }
}
