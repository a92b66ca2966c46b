/*
 * Follows the home page's maillist bridge to MaillistActivity for a signed-in user. It then checks
 * that the contacts from the server fill the list and that a tap opens the dialler on that
 * contact's number.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MaillistTest extends ServerTestBase {

    @Test
    public void homeBridgeOpensTheServersContactsAndATapDials() throws Exception {
        signIn("u1002");
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        bridge((WebView) main.findViewById(R.id.web), "And", "maillist");
        // The start is read from the application's shadow, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaillistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1002", next.getStringExtra("uuid"));

        MaillistActivity mail = buildActivity(MaillistActivity.class, next).setup().get();
        ListView list = (ListView) mail.findViewById(R.id.maillist);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        // getView builds row 1 directly, so its android.R.id.text1 can be read without layout.
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("李四", name.getText().toString());
        shadowOf(list).performItemClick(1);
        // Tapping row 1 must start ACTION_DIAL with a tel: URI of that contact's number.
        Intent dial = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001002", dial.getDataString());
    }
}
