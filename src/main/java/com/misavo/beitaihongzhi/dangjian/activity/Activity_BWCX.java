package com.misavo.beitaihongzhi.dangjian.activity;

/**
 * The portal's page for the banner type in "type", titled with "name".
 */
public class Activity_BWCX extends StudioActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String url() {
        return "https://www.party-portal.example/app/bwcx/index.html#/" + getIntent().getStringExtra("type");
    }
}
