/*
 * Subclasses supply a layout id and a one-time load. Both the visibility hint and onResume call
 * loadOnce, so the load fires on whichever of the two arrives last.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setContentView() and calls lazyLoad() the first time the page becomes visible.
 */
public abstract class LazyLoadBaseFragment extends Fragment {
    /**
     * Set before lazyLoad runs and never reset, so one fragment instance loads once even if its
     * view is recreated.
     */
    private boolean loaded;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadOnce();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    private void loadOnce() {
        // A pager can set the hint before the fragment resumes, so both conditions are needed; the
        // onResume call catches that order.
        if (!loaded && getUserVisibleHint() && isResumed()) {
            loaded = true;
            lazyLoad();
        }
    }
}
