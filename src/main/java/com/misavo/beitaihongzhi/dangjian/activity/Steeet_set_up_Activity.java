package com.misavo.beitaihongzhi.dangjian.activity;

// SKELETON: written by its issue.
public class Steeet_set_up_Activity extends BaseActivity {
}
