/*
 * Runs a forum screen with a home tab and a "me" tab, swapped in one container, plus a bottom
 * sheet that offers word or image publishing. Tab clicks and the EventBus message "partyForumHome"
 * switch the fragments. The "me" tab and both publish options need a logged-in user; without one,
 * Util.checkLoginDialog is opened with request code 100, 101 or 102. onActivityResult then repeats
 * the matching action on RESULT_OK. The "typeId" intent extra is sent with every publish request.
 * Result codes 103 and 104 are relayed to subscribers as EventBus messages.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.fragments.PartyForumHomeFragment;
import com.misavo.beitaihongzhi.dangjian.fragments.PartyForumMeFragment;
import com.misavo.beitaihongzhi.dangjian.model.MessageEvent;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 *党建论坛
 */

public class PartyBBSActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.home)
    public ImageView iVhome;

    @Bind(R.id.publish)
    public ImageView iVpublish;

    @Bind(R.id.me)
    public ImageView iVme;

    @Bind(R.id.homelayout)
    public LinearLayout homelayout;

    @Bind(R.id.melayout)
    public LinearLayout melayout;

    @Bind(R.id.fragmentcontains)
    public LinearLayout fragmentContains;

    /**
     * Index 0 holds the home fragment and index 1 holds the me fragment. Both are created once in
     * onCreate and reused on every switch, so each tab keeps the same fragment instance.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * A new dialog is stored here on each publish click. onClick and onActivityResult dismiss
     * whichever dialog was stored last.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Taken from the launching intent. When it is null or empty, the publish options return
     * without doing anything.
     */
    private String typeId;
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_bbs);
        // Registered here and unregistered in onDestroy, so onEvent only receives messages while
        // the activity exists.
        EventBus.getDefault().register(this);

        typeId = getIntent().getStringExtra("typeId");
        name  = getIntent().getStringExtra("name");

        // The bound fields stay null until this call, so iVhome must not be used before it.
        ButterKnife.bind(this);
        // The home icon starts selected to match the home fragment that transferHomeFragment puts
        // in the container.
        iVhome.setSelected(true);

        fragments.add(new PartyForumHomeFragment());
        fragments.add(new PartyForumMeFragment());

        transferHomeFragment();
    }

    /**
     * Only "partyForumHome" switches to the home tab and selects its icon; every other message is
     * just logged.
     */
    @Subscriber
    public void onEvent(MessageEvent msg) {
        LogUtil.i(msg.getMessage());
        if(msg.getMessage().equals("partyForumHome")){
            iVhome.setSelected(true);
            iVme.setSelected(false);
            transferHomeFragment();
        }
    }

    private void transferHomeFragment(){
        // Reads the fragment already in the container, so selecting the tab that is already
        // showing does not replace it again.
        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentcontains);
        if(! (curFragment instanceof PartyForumHomeFragment)){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentcontains,fragments.get(0));
            // Unlike the plain commit in transferMeFragment, this does not throw if the activity's
            // state was already saved. That matters because this method can also run from an
            // EventBus message.
            transaction.commitAllowingStateLoss();
        }
    }

    private void transferMeFragment(){
        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentcontains);
        if(! (curFragment instanceof PartyForumMeFragment)){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentcontains,fragments.get(1));
            transaction.commit();
        }
    }

    @OnClick({R.id.homelayout, R.id.publish,R.id.melayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.homelayout:
                iVhome.setSelected(true);
                iVme.setSelected(false);
                transferHomeFragment();
                break;
            case R.id.publish:
                // The sheet's background is made transparent, so only the look of layout_publish
                // shows.
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(R.layout.layout_publish);
                bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                        .setBackgroundColor(getResources().getColor(android.R.color.transparent));
                bottomSheetDialog.show();
                // The buttons are found through the dialog window after show(). They all go to
                // this activity's onClick, which tells them apart by view id.
                Window window = bottomSheetDialog.getWindow();
                LinearLayout wordPublish = (LinearLayout) window.findViewById(R.id.word_publish);
                LinearLayout imgPublish = (LinearLayout) window.findViewById(R.id.img_publish);
                TextView cancel = (TextView) window.findViewById(R.id.cancel);

                wordPublish.setOnClickListener(this);
                imgPublish.setOnClickListener(this);
                cancel.setOnClickListener(this);
                break;
            case R.id.melayout:
                // With no logged-in user, the login dialog uses request code 100. If it returns
                // RESULT_OK, onActivityResult selects the me tab.
                if(App.me().getLoginUser() == null){
                    Util.checkLoginDialog(this,100);
                }
                else{
                    iVhome.setSelected(false);
                    iVme.setSelected(true);
                    transferMeFragment();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.word_publish:
                // A missing typeId returns before the login check and leaves the sheet open. The
                // image branch below does the same.
                if(typeId == null || typeId.equals("")) {
                    return;
                }
                if(App.me().getLoginUser() == null){
                    // Code 101 tells onActivityResult to resume the word publish after login; the
                    // image branch uses 102.
                    Util.checkLoginDialog(this,101);
                }
                else{
                    Intent intent = new Intent(this,PublishActivity.class);
                    intent.putExtra("type","word");
                    intent.putExtra("typeId",typeId);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
                break;
            case R.id.img_publish:
                if(typeId == null || typeId.equals("")){
                    return;
                }
                if(App.me().getLoginUser() == null){
                    Util.checkLoginDialog(this,102);
                }
                else{
                    Intent intent = new Intent(this,PublishActivity.class);
                    intent.putExtra("type","image");
                    intent.putExtra("typeId",typeId);
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
                break;
            case R.id.cancel:
                bottomSheetDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each code matches the action that opened the login dialog: 100 opens the me tab, 101
        // starts a word publish and 102 starts an image publish. Any result other than RESULT_OK
        // does nothing.
        if(requestCode == 100 && resultCode==RESULT_OK){
            iVhome.setSelected(false);
            iVme.setSelected(true);
            transferMeFragment();
        }
        else if(requestCode == 101 && resultCode == RESULT_OK){
            Intent intent = new Intent(this,PublishActivity.class);
            intent.putExtra("type","word");
            intent.putExtra("typeId",typeId);
            startActivity(intent);
            // This dismisses the sheet created by the last publish click, which is still open
            // because login interrupted the publish.
            bottomSheetDialog.dismiss();
        }
        else if(requestCode == 102 && resultCode == RESULT_OK){
            Intent intent = new Intent(this,PublishActivity.class);
            intent.putExtra("type","image");
            intent.putExtra("typeId",typeId);
            startActivity(intent);
            bottomSheetDialog.dismiss();
        }
        else if(requestCode == 103 && resultCode == RESULT_OK){
            // Codes 103 and 104 change nothing here on RESULT_OK. They are only rebroadcast as
            // "collect" and "saygood" for any subscriber.
            EventBus.getDefault().post(new MessageEvent("collect"));
        }
        else if(requestCode == 104 && resultCode == RESULT_OK){
            EventBus.getDefault().post(new MessageEvent("saygood"));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops onEvent from switching fragments on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
