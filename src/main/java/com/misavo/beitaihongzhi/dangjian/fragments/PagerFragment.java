package com.misavo.beitaihongzhi.dangjian.fragments;

import android.support.v4.app.Fragment;

/**
 * The base of the main screen's pages.
 */
public class PagerFragment extends Fragment {
}
