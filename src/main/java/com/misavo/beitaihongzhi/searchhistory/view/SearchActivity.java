package com.misavo.beitaihongzhi.searchhistory.view;

import com.misavo.beitaihongzhi.dangjian.activity.BaseActivity;

// SKELETON: written by its issue.
public class SearchActivity extends BaseActivity {
}
