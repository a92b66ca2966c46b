/*
 * Shows three pages in a pager, each a HomeSccondOrderFragment given a name list and an id list,
 * and opens SearchActivity from the search view. onCreateView finds the views and, once attached,
 * runs initFragment to build pages and adapter, then initEvent to keep radio buttons and pager in
 * step. onStart builds pages and adapter again, puts the pager back on page 0 and calls
 * MainActivity.setlistdataup. Child pages call setlistdataup1 to have the adapter refreshed
 * shortly afterwards.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;
import com.misavo.beitaihongzhi.dangjian.ui.ViewPagerSlide;
import com.misavo.beitaihongzhi.searchhistory.view.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Assigned in onCreateView and null before that, which is why initFragment tests it before
     * use.
     */
    ViewPagerSlide mViewPager;

    private ViewPagerAdapter adapter;
    private FragmentManager fm;
    private RadioGroup mRg_main;
    private RadioButton rb1,rb2,rb3;
    /**
     * Pages in tab order, stored as Object and cast to Fragment by the adapter; initFragment
     * replaces the whole list on every call.
     */
    private ArrayList<Object> mBaseFragment = new ArrayList<Object>();


    @OnClick(R.id.search1)
    public void search1() {
        Intent intent = new Intent(getActivity(),SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        mRg_main = (RadioGroup) view.findViewById(R.id.navBar);
        mViewPager = (ViewPagerSlide) view.findViewById(R.id.mViewPager);
        mViewPager.setSlide(false);
        rb1 = (RadioButton) view.findViewById(R.id.gzdt);
        rb2 = (RadioButton) view.findViewById(R.id.yxpb);
        rb3 = (RadioButton) view.findViewById(R.id.zsfw);
        // initFragment uses getChildFragmentManager, which needs the fragment attached to a host.
        if(this.isAdded()){

            initFragment();
            initEvent();
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each start makes a new list of pages and a new adapter, dropping the previous adapter, and
     * returns the pager to page 0 without animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.isAdded()) {
            initFragment();
            adapter.notifyDataSetChanged();
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0, false);
            // A limit equal to the page count, 3 here, keeps every page's fragment alive rather
            // than only the neighbours of the current page.
            mViewPager.setOffscreenPageLimit(mBaseFragment.size());
        }
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        MainActivity main = (MainActivity) getActivity();
        main.setlistdataup();


    }

    /**
     * Each page gets a name list and an id list of the same length, paired by index, so the first
     * name goes with the first id; HomeSccondOrderFragment relies on that pairing when it makes
     * one tab and one NetEFragment per entry.
     */
    private void initFragment() {
        fm = getChildFragmentManager();
        mBaseFragment = new ArrayList<>();
        List<String> namelist1 = new ArrayList<>();
        namelist1.add("街道动态");
        namelist1.add("社区动态");
        List<String> idlist1 = new ArrayList<>();
        idlist1.add("4028818560b4ba5a0162a8e76fa425e0");
        idlist1.add("4028818560b4ba5a0162a8e7bd9525e3");
        HomeSccondOrderFragment homeSccondOrderFragment1 = new HomeSccondOrderFragment();
        homeSccondOrderFragment1.setname(namelist1);
        homeSccondOrderFragment1.setthisid(idlist1);
        mBaseFragment.add(homeSccondOrderFragment1);

        HomeSccondOrderFragment homeSccondOrderFragment2 = new HomeSccondOrderFragment();
        List<String> namelist2 = new ArrayList<>();
        namelist2.add("先进基层党组织");
        namelist2.add("优秀党务工作者");
        namelist2.add("优秀共产党员");
        List<String> idlist2 = new ArrayList<>();
        idlist2.add("40288101670b07d701670b2c81720033");
        idlist2.add("40288101670b07d701670b2ce6760038");
        idlist2.add("40288101670b07d701670b2c40a40030");


        // Added before its setters run, which works because the page reads both lists only when
        // its view is created.
        mBaseFragment.add(homeSccondOrderFragment2);
        homeSccondOrderFragment2.setname(namelist2);
        homeSccondOrderFragment2.setthisid(idlist2);

        List<String> namelist3 = new ArrayList<>();
        namelist3.add("便民服务中心");
        namelist3.add("业务办理指南");
        List<String> idlist3 = new ArrayList<>();
        idlist3.add("402881ce5c767415015c76c4c7d6001b");
        idlist3.add("402881ce5c767415015c76c50d1b001e");
        HomeSccondOrderFragment homeSccondOrderFragment3 = new HomeSccondOrderFragment();
        homeSccondOrderFragment3.setname(namelist3);
        homeSccondOrderFragment3.setthisid(idlist3);

        mBaseFragment.add(homeSccondOrderFragment3);

        // The adapter keeps this same list object, so getCount reports the three pages just added.
        adapter = new ViewPagerAdapter(fm, mBaseFragment);
        if (mViewPager != null) {
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0, false);
            mViewPager.setOffscreenPageLimit(mBaseFragment.size());
        }
    }

    private void initEvent() {

        // Maps each button to a page index: gzdt to 0, yxpb to 1, zsfw to 2; any other id is
        // ignored.
        mRg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.gzdt:

                        mViewPager.setCurrentItem(0);

                        break;
                    case R.id.yxpb:

                        mViewPager.setCurrentItem(1);

                        break;
                    case R.id.zsfw:

                        mViewPager.setCurrentItem(2);

                        break;


                    default:
                        break;
                }
            }
        });


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The reverse map of the listener above; checking a button fires onCheckedChanged,
            // which asks for the page already current, and ViewPager leaves an unchanged current
            // item as it is, so the two listeners don't loop.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:

                        rb1.setChecked(true);

                        break;
                    case 1:

                        rb2.setChecked(true);

                        break;
                    case 2:

                        rb3.setChecked(true);

                        break;

                    default:
                        break;
                }
            }

        });

    }


    /**
     * Called by a child page from its onStart when it has no tab names; posts notifyDataSetChanged
     * 10 ms later on the calling thread's looper, the main thread on that path, and does nothing
     * if no adapter was made.
     */
    public void setlistdataup1() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 10);
    }


    /**
     * Every case returns items.get(position), so an index at or past the list size throws
     * IndexOutOfBoundsException.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The list object given at construction; a later initFragment creates a new list and a new
         * adapter instead of changing this one.
         */
        private ArrayList<Object> items;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Object> items) {
            super(fm);
            this.items = items;
        }

        /**
         * Each element is cast to Fragment, so the list must hold only Fragments;
         * FragmentPagerAdapter calls this only when no child fragment is already attached for that
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = (Fragment) items.get(position);
                    break;
                case 1:
                    fragment = (Fragment) items.get(position);
                    break;
                case 2:
                    fragment = (Fragment) items.get(position);
                    break;
                case 3:
                    fragment = (Fragment) items.get(position);
                    break;
                default:
                    fragment = (Fragment) items.get(position);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }


}
