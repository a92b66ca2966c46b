package com.misavo.beitaihongzhi.dangjian.fragments;

import android.support.v4.app.Fragment;

// SKELETON: written by its issue.
public class PartyForumHomeFragment extends Fragment {
}
