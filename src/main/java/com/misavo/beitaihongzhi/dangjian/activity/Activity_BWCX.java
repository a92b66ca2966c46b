package com.misavo.beitaihongzhi.dangjian.activity;

// SKELETON: written by its issue.
public class Activity_BWCX extends BaseActivity {
}
