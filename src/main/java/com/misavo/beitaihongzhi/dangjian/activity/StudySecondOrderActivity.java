package com.misavo.beitaihongzhi.dangjian.activity;

// SKELETON: written by its issue.
public class StudySecondOrderActivity extends BaseActivity {
    public void RenewsmViewPager() {
    }
}
