/*
 * Shows one tab per entry in namelist, each backed by a NetEFragment built from the id and name at
 * the same index, in a pager joined to the TabLayout. HomeFragment supplies both lists through
 * setname and setthisid before the view exists, and onCreateView reads them once. When namelist is
 * empty at start, the parent HomeFragment is asked to refresh its own adapter.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.MyTextView;
import com.misavo.beitaihongzhi.dangjian.model.User;

import java.util.ArrayList;
import java.util.List;

public class HomeSccondOrderFragment extends BaseFragment {
    FrameLayout frameLayout;
    MyTextView headerTitle;
    TabLayout tabLayout;
    FragmentStatePagerAdapter fragmentStatePagerAdapter;
    ViewPager mViewPager;
    List<NetEFragment> mFragment;
    String uuid = "";
    private List<String> namelist = new ArrayList<>();
    private List<String> idlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_net_e, container, false);
        frameLayout = (FrameLayout) view.findViewById(R.id.header);
        frameLayout.setVisibility(View.GONE);
        tabLayout = (TabLayout) view.findViewById(R.id.mytab);
        headerTitle = (MyTextView) view.findViewById(R.id.headerTitle);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        mFragment = new ArrayList<>();

        // uuid is taken from the logged-in user when there is one and stays empty otherwise.
        User user = App.me().getLoginUser();
        if (user != null) {
            uuid = user.getUuid();
        }
        for (int i = 0; i < namelist.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(namelist.get(i)));
        }
        // idlist sets the page count and namelist is read at the same index, so namelist must be
        // at least as long as idlist or get throws IndexOutOfBoundsException.
        if (this.isAdded()) {
            for (int i = 0; i < idlist.size(); i++) {
                NetEFragment fragment = new NetEFragment();
                fragment.setid(idlist.get(i));
                fragment.settitle(namelist.get(i));
                mFragment.add(fragment);

            }
        }
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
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
                return namelist.get(position);
            }

            // POSITION_NONE makes the pager treat every page as moved on notifyDataSetChanged, so
            // all page fragments are destroyed and made again.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }


            // Returning null puts no state from this adapter into the pager's saved state, so page
            // fragment states are not restored from it.
            @Override
            public Parcelable saveState() {
                return null;
            }
        };
        mViewPager.setAdapter(fragmentStatePagerAdapter);
        // setupWithViewPager refills the tabs from the adapter's page titles, so tab text follows
        // namelist through getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        // One page on each side of the current one stays alive; pages further away are destroyed
        // and later rebuilt through getItem.
        mViewPager.setOffscreenPageLimit(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty namelist means no pages were built; the cast requires the parent fragment to be
        // a HomeFragment.
        if (namelist.size() == 0) {
            HomeFragment parent = (HomeFragment) getParentFragment();
            parent.setlistdataup1();


        }

    }

    @Override
    public void finishCreateView(Bundle state) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the caller's list reference as is; it only has an effect if called before
     * onCreateView.
     */
    public void setthisid(List<String> idlist) {
        this.idlist = idlist;
    }

    public void setname(List<String> namelist) {
        this.namelist = namelist;
    }
}
