/*
 * Hosts the three bottom-bar pages in a pager: the speak page, the home page and the notice page,
 * built once and kept in pages. The radio group moves the pager, without animation, and on the
 * speak and notice tabs it also calls that fragment's getThis. Results of activities started from
 * here are forwarded to the notice page.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.firSDK.FirSdk;
import com.misavo.beitaihongzhi.dangjian.fragments.HomeFragment;
import com.misavo.beitaihongzhi.dangjian.fragments.NoticeFragment;
import com.misavo.beitaihongzhi.dangjian.fragments.SpeakFragment;
import com.misavo.beitaihongzhi.dangjian.ui.ViewPagerSlide;

/**
 * The main screen: the party-building home, the news and the notices, switched by the bottom bar.
 */
public class MainActivity extends BaseActivity {
    private final SpeakFragment speakFragment = SpeakFragment.newInstance("speak");
    private final HomeFragment homeFragment = new HomeFragment();
    private final NoticeFragment noticeFragment = new NoticeFragment();
    /**
     * The order here fixes the tab-to-page mapping: speak is 0, home is 1 and notice is 2.
     */
    private final Fragment[] pages = {speakFragment, homeFragment, noticeFragment};
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewPagerSlide pager = (ViewPagerSlide) findViewById(R.id.main_pager);
        pager.setSlide(false);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instance each time, so the fields above are the live pages that
                // the tab listener calls.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        };
        // A limit of 2 keeps all three pages alive, so switching tabs does not tear down a page's
        // view.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(adapter);
        ((RadioGroup) findViewById(R.id.main_nav)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_speak) {
                    pager.setCurrentItem(0, false);
                    speakFragment.getThis();
                } else if (checkedId == R.id.tab_news) {
                    pager.setCurrentItem(1, false);
                } else {
                    pager.setCurrentItem(2, false);
                    noticeFragment.getThis();
                }
            }
        });
        // Passes the token string and the app icon to the update check.
        FirSdk.getInstance().checkUpdate(this, getString(R.string.fir_token), R.drawable.bthz);
    }

    /**
     * Refreshes the pages 10 ms later, as HomeFragment.setlistdataup1 does for its own.
     */
    public void setlistdataup() {
        // The Handler belongs to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 10);
    }

    /** The notice page's rows open a notice for request 762; its result reloads the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        noticeFragment.onActivityResult(requestCode, resultCode, data);
    }
}
