/*
 * Checks app start-up under Robolectric. The splash screen waits about two seconds, then starts
 * MainActivity and finishes itself. MainActivity then fills its banner, notice list and recycler
 * from the test server's data.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.youth.banner.Banner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends ServerTestBase {

    @Test
    public void splashOpensMainWhosePagesShowTheServersRows() throws Exception {
        ActivityController<GuildActivity> guild = buildActivity(GuildActivity.class).setup();
        // At 1900 ms nothing has started yet, and 200 ms more (2100 ms in all) must start
        // MainActivity, so the splash delay lies between those two times.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guild.get().isFinishing());

        final MainActivity main = buildActivity(MainActivity.class, next).setup().get();
        // The banner's first child is its ViewPager; waiting for five pages shows the banner data
        // has arrived.
        idleUntil(() -> ((ViewPager) ((Banner) main.findViewById(R.id.banner1)).getChildAt(0)).getAdapter().getCount() == 5);
        idleUntil(() -> text(main, R.id.messagelist, 0, R.id.title).equals("关于召开党员大会的通知"));
        idleUntil(() -> text(main, R.id.recycler, 0, R.id.text).contains("："));
    }

    /**
     * Reads a text view from the row at an adapter position; the row must already be laid out, or
     * findViewHolderForAdapterPosition gives null.
     */
    private static String text(MainActivity main, int listId, int row, int textId) {
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(textId)).getText().toString();
    }
}
