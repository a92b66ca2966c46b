/*
 * Checks the notice list on MainActivity, the volunteer activity list, and push-notification
 * routing. Notice tests change the server's notice JSON or point the server property at a port
 * with no listener. They then wait on the RecyclerView and read NoticeFragment's currentPage to
 * check reading, the reload after a result, the no-message row, pull-to-refresh, page size and the
 * end of paging. Volunteer tests check rows, the image in reused rows and opening the details
 * screen. Push tests broadcast a notification-opened intent and check which screen opens with
 * which id.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.activity.EventdetailsActivity;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;
import com.misavo.beitaihongzhi.dangjian.activity.MessageDetailActicity;
import com.misavo.beitaihongzhi.dangjian.activity.VolunteerActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends ServerTestBase {

    @Test
    public void readingANoticeReturnsOkAndTheListReloadsWithoutIt() throws Exception {
        signIn("u1001");
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        idleUntil(() -> title(list, 0).equals("关于召开党员大会的通知"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(762, started.requestCode);
        assertEquals("t1", started.intent.getStringExtra("id"));
        Activity detail = buildActivity(MessageDetailActicity.class, started.intent).setup().get();
        idleUntil(() -> text(detail, R.id.content).startsWith("关于召开党员大会的通知，请各支部"));
        assertEquals("2019-03-11 10:00:00", text(detail, R.id.date));
        // The detail screen sets RESULT_OK once the notice has been read.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Handing that result back to main triggers a reload; the signed-in list then holds 2
        // rows, and the read notice is no longer first.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && title(list, 0).equals("关于开展主题党日活动的通知"));
    }

    @Test
    public void signedOutAnEmptyListShowsTheNoMessageRowThatOpensNothing() throws Exception {
        // An empty notices array while signed out gives one placeholder row, a toast asking to
        // sign in, and a row whose tap starts nothing.
        server.data("news").add("notices", new JsonArray());
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && title(list, 0).equals("暂无消息"));
        assertTrue(ShadowToast.showedToast("请登录!"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedRequestShowsTheNoMessageRowAndPullingLoadsAgain() throws Exception {
        // Port 1 on loopback has no listener, so the first load fails and shows the placeholder
        // row.
        System.setProperty("server", "http://127.0.0.1:1");
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        idleUntil(() -> title(list, 0).equals("暂无消息"));

        System.setProperty("server", server.url());
        // SwipeRefreshLayout keeps its refresh listener in a private field, so it is read by
        // reflection and called, as a pull gesture would call it, after the server property has
        // been restored.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.pull))).onRefresh();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anActivityOfTheListOpensItsDetails() throws Exception {
        VolunteerActivity volunteer = buildActivity(VolunteerActivity.class,
                new Intent().putExtra("table", "8")).setup().get();
        ListView list = (ListView) volunteer.findViewById(R.id.list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Builds row 0 from the adapter directly and clicks it through performItemClick, so the
        // list's item-click listener runs.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("植树节义务植树活动", text(row, R.id.text));
        list.performItemClick(row, 0, 0);

        Intent intent = shadowOf(volunteer).getNextStartedActivity();
        assertEquals(EventdetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = buildActivity(EventdetailsActivity.class, intent).setup().get();
        idleUntil(() -> text(detail, R.id.title).equals("植树节义务植树活动"));
        assertEquals("北太平庄街道文化广场", text(detail, R.id.addr));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // A fake running task with MainActivity on top; the next test covers the case with no
        // task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        String[][] cases = {{"notice", "t2", MessageDetailActicity.class.getName()},
                {"dqhd", "a1", EventdetailsActivity.class.getName()}};
        // In each case the EXTRA JSON carries a type and an activityId. The notice type must open
        // MessageDetailActicity and dqhd must open EventdetailsActivity, each with id set to that
        // activityId.
        for (String[] c : cases) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra(
                    "cn.jpush.android.EXTRA", "{\"type\":\"" + c[0] + "\",\"activityId\":\"" + c[1] + "\"}"));
            // Idling the main looper lets the broadcast reach its receiver before the started
            // intent is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(c[2], opened.getComponent().getClassName());
            assertEquals(c[1], opened.getStringExtra("id"));
        }
    }

    private static String title(RecyclerView list, int row) {
        return text(row(list, row), R.id.title);
    }

    @Test
    public void aPushTappedWithNoRunningTaskOpensItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra(
                "cn.jpush.android.EXTRA", "{\"type\":\"notice\",\"activityId\":\"t2\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailActicity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t2", opened.getStringExtra("id"));
    }

    @Test
    public void aReusedRowOfAnActivityWithoutImageUrlShowsNoImage() throws Exception {
        // Removing the second activity's image URL lets the test check that a row reused from the
        // first, whose image is shown, hides the image again.
        server.data("activity").getAsJsonArray("activities").get(1).getAsJsonObject().remove("newsImgUrl");
        VolunteerActivity volunteer = buildActivity(VolunteerActivity.class,
                new Intent().putExtra("table", "8")).setup().get();
        ListView list = (ListView) volunteer.findViewById(R.id.list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
        // Passing row as convertView makes the adapter reuse the view it built for position 0.
        assertEquals(View.GONE, list.getAdapter().getView(1, row, list).findViewById(R.id.img).getVisibility());
    }

    @Test
    public void aReloadKeepsTheShownRowsUntilItsRowsReachTheMainThread() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        // settle waits out both start-up loads of page 1, so neither can change the count during
        // the timed check below.
        settle(() -> list.getAdapter().getItemCount() == 3 && row(list, 0) != null);
        addNotices(1);
        main.findViewById(R.id.tab_notice).performClick();
        // For 1.5 s of real time, with the looper not idled, the list must keep its 3 rows while
        // the reload the tab starts is running; the new row appears only once the main looper
        // runs.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            assertEquals(3, list.getAdapter().getItemCount());
        }
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theEndOfTheListAsksOnceForTheNextPageAndNotPastTheLast() throws Exception {
        // The server's 3 notices plus 52 make 55. The first page shows 30, and reaching the end
        // asks for page 2, after which the list holds the other 25.
        addNotices(52);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        settle(() -> list.getAdapter().getItemCount() == 30 && row(list, 0) != null);
        list.scrollBy(0, 100000);
        assertEquals(2, notices(main).currentPage);
        idleUntil(() -> list.getAdapter().getItemCount() == 25);
        // Scrolling up and back to the end must not ask for a third page, since page 2 held fewer
        // than 30 rows; currentPage stays 2.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        assertEquals(2, notices(main).currentPage);
    }

    @Test
    public void theNoMessageRowAfterAFailureAsksForNoFurtherPage() throws Exception {
        // 3 notices plus 37 give a full first page of 30. After the reload fails, the only row is
        // the placeholder, and binding it must not request page 2.
        addNotices(37);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messagelist);
        settle(() -> list.getAdapter().getItemCount() == 30 && row(list, 0) != null);
        System.setProperty("server", "http://127.0.0.1:1");
        main.findViewById(R.id.tab_notice).performClick();
        idleUntil(() -> title(list, 0).equals("暂无消息"));
        // The 300 ms wait and the idle give any page request the placeholder row might start time
        // to show in currentPage.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, notices(main).currentPage);
    }

    /** Waits for the condition, then for the second of the two page-1 requests that a start sends. */
    private static void settle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        idleUntil(condition);
        Thread.sleep(500);
        idleUntil(condition);
    }

    /**
     * Appends count copies of the first notice with fresh ids and titles.
     */
    private void addNotices(int count) {
        JsonArray notices = server.data("news").getAsJsonArray("notices");
        for (int i = 0; i < count; i++) {
            JsonObject notice = notices.get(0).getAsJsonObject().deepCopy();
            notice.addProperty("id", "x" + i);
            notice.addProperty("title", "通知" + i);
            notices.add(notice);
        }
    }

    /**
     * Returns MainActivity's top-level NoticeFragment, or null when none has been added.
     */
    private static NoticeFragment notices(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeFragment) {
                return (NoticeFragment) f;
            }
        }
        return null;
    }
}
