/*
 * Shows one tab for each sub-column of the column whose id is in the "StudyColumnEntity" extra.
 * loadColumns fills columns, then the callback creates a StudyFragment for each column in the same
 * order and refreshes the adapter. This keeps mFragment and columns at matching indexes for
 * getItem and getPageTitle.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.fragments.StudyFragment;
import com.misavo.beitaihongzhi.searchhistory.bean.StudyFirstOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-columns of the column in "StudyColumnEntity", titled "name": a tab each, showing its
 * study items.
 */
public class StudySecondOrderActivity extends BaseActivity {
    /**
     * Filled only by loadColumns, on the main thread.
     */
    private final List<StudyFirstOrderBean> columns = new ArrayList<>();
    /**
     * Runs parallel to columns: entry i is the page for column i.
     */
    private final List<StudyFragment> mFragment = new ArrayList<>();
    private FragmentStatePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_e);
        header(getIntent().getStringExtra("name"));
        // A state pager adapter may destroy pages and later rebuild them; getItem always returns
        // the instance kept in mFragment.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.get(position).getName();
            }
        };
        ViewPager mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.mytab)).setupWithViewPager(mViewPager);
        // Until this callback runs, both lists are empty and the pager shows no tabs. A failed
        // load leaves it that way.
        StudyActivityByAndroid.loadColumns(getIntent().getStringExtra("StudyColumnEntity"), columns, () -> {
            for (StudyFirstOrderBean column : columns) {
                StudyFragment fragment = new StudyFragment();
                fragment.setid(column.getId());
                mFragment.add(fragment);
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Refreshes the pages 10 ms later, as MainActivity.setlistdataup does.
     */
    public void renewViewPager() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> adapter.notifyDataSetChanged(), 10);
    }
}
