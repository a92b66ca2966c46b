/*
 * Shows three list pages under tabs. onCreate builds one NetEFragment per category, each given a
 * fixed id and a title. It keeps titles and fragments in matching order in mTitle and mFragment.
 * It then binds the pager adapter, made in the instance initializer, to the ViewPager and
 * TabLayout. The adapter serves those stored fragment instances by position.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.fragments.NetEFragment;
import com.misavo.beitaihongzhi.dangjian.model.User;

import java.util.ArrayList;
import java.util.List;

public class NetEActivity extends BaseActivity {
    FragmentStatePagerAdapter fragmentStatePagerAdapter;
    ViewPager mViewPager;
    List<NetEFragment> mFragment;
    List<String> mTitle;
    TabLayout tabLayout;
    /**
     * Stays empty when no user is logged in.
     */
    String uuid="";
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_e);
        mTitle=new ArrayList<>();
        mFragment=new ArrayList<>();
        back=  (ImageView)findViewById(R.id.back);
        tabLayout = (TabLayout) findViewById(R.id.mytab);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        User user = App.me().getLoginUser();
        if(user!=null){
            uuid = user.getUuid();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        mTitle.add("三会一课");
        NetEFragment fl1=new NetEFragment();
        fl1.setid("402881ce5c767415015c76c30ee2000c");
        fl1.settitle("三会一课");
        mFragment.add(fl1);

        mTitle.add("主题党日");
        NetEFragment fl2=new NetEFragment();
        fl2.settitle("主题党日");
        fl2.setid("402881ce5c767415015c76c35c15000f");
        mFragment.add(fl2);

        mTitle.add("非公党建工作日志");
        NetEFragment fl3=new NetEFragment();
        fl3.settitle("非公党建工作日志");
        fl3.setid("402881ce5c767415015c76c3c9300015");
        mFragment.add(fl3);
        //把title绑定到tablayout
        for (int i = 0; i < mTitle.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitle.get(i)));
        }
        mViewPager.setAdapter(fragmentStatePagerAdapter);
        //将ViewPager与TabLayout绑定在一起
        tabLayout.setupWithViewPager(mViewPager);
        // Keeps one page on each side of the visible one, so all three stay alive while the middle
        // tab shows.
        mViewPager.setOffscreenPageLimit(1);

    }

    {
        // Runs at construction, before onCreate. The adapter exists when onCreate hands it to the
        // pager, and its lists are read only after onCreate fills them.
        fragmentStatePagerAdapter=new FragmentStatePagerAdapter(getSupportFragmentManager()) {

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

                return  mTitle.get(position);
            }

            @Override
            public Parcelable saveState() {
                // Returning null saves no adapter state, so the fragments' saved states are not
                // restored by the adapter.
                return null;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Every page counts as changed on notifyDataSetChanged, so the pager recreates
                // them all.
                return POSITION_NONE;
            }
        };

    }

}
