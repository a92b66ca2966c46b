package com.misavo.beitaihongzhi.dangjian.activity;

// SKELETON: written by its issue.
public class StudioActivity extends BaseActivity {
}
