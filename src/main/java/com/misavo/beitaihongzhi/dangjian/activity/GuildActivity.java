package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.misavo.beitaihongzhi.R;

public class GuildActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);
        ImageView guild=(ImageView)findViewById(R.id.guild);
        // After 2000 ms this opens MainActivity and finishes itself, so pressing back from
        // MainActivity does not return here. Once back has closed the splash it opens nothing.
        guild.postDelayed(new Runnable(){
            @Override
            public void run(){
                if(isFinishing()){
                    return;
                }
                startActivity(new Intent(GuildActivity.this,MainActivity.class));
                finish();
            }
        },2000);
    }
}
