/*
 * Signs in through LoginActivity's fields against the stub server and checks what a sign-in leaves
 * behind. That covers the result handed back to the forum gate, the stored login preferences,
 * App's user after its startup runs again, and the home screen's member layout. It also checks the
 * toasts for refused input. The private signIn(Intent, String, String) builds the login screen
 * from an optional intent, fills both fields and taps login without waiting.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    @Test
    public void forumGateSignsInAMemberWhoIsKeptAcrossARestart() throws Exception {
        PartyBBSActivity bbs = buildActivity(PartyBBSActivity.class).setup().get();
        bbs.findViewById(R.id.melayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the start posted by the positive button; the gate must ask for a result with
        // code 100.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult gate = shadowOf(bbs).getNextStartedActivityForResult();
        assertEquals(100, gate.requestCode);

        // The gate's own intent is passed, so the login screen starts as the forum asked.
        LoginActivity login = signIn(gate.intent, "zhangsan", "123456");
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Sign-in must store partyMember "0" in the login preferences.
        assertEquals("0", login.getSharedPreferences("login", 0).getString("partyMember", null));
        // The test hands RESULT_OK to the forum itself; the forum must then select its me tab and
        // show the member's name.
        shadowOf(bbs).receiveResult(gate.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(bbs.iVme.isSelected());
        assertEquals("张三", ((TextView) bbs.findViewById(R.id.name)).getText().toString());

        // Running App's onCreate again must give back uuid u1001 and getShenfen() "0" from what
        // the sign-in stored.
        App.me().onCreate();
        assertEquals("u1001", App.me().getLoginUser().getUuid());
        assertEquals("0", App.me().getShenfen());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = signIn(null, "zhangsan", "");
        // The empty-field toast appears at once, before any request, so no idling is needed.
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        // The wrong password is refused by the server, so the test idles until that toast appears;
        // the screen stays open and App keeps no user.
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(App.me().getLoginUser());
    }

    @Test
    public void homePageShowsTheMemberLayoutAfterSignIn() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        View member = main.findViewById(R.id.home_content_have_all);
        assertEquals(View.GONE, member.getVisibility());
        // The home screen built before sign-in must switch to the member layout and hide the empty
        // one without being rebuilt.
        idleUntil(signIn(null, "zhangsan", "123456")::isFinishing);
        assertEquals(View.VISIBLE, member.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_homepage_nosomething).getVisibility());
    }

    private LoginActivity signIn(Intent intent, String name, String password) {
        // intent may be null, as in the tests that open the login screen directly.
        LoginActivity login = buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }
}
