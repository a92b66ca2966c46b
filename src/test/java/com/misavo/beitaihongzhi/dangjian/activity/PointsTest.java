/*
 * Checks the points screens against the stub server. These are the person and organisation
 * rankings of RankingActivity for a chosen month or range, the personal points screen with its
 * records and pie chart, and three web screens. rankingPage signs in, finds the wanted fragment
 * and waits for rows. choose runs ChooseDate_Activity and hands its result back to the ranking by
 * hand. Some tests hold the server's monitor to delay replies, showing that rows are applied on
 * the main looper and that the next page is asked for only once while a reply is pending.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.fragments.Organization_Fragment;
import com.misavo.beitaihongzhi.dangjian.fragments.PersonScoreFragment;
import com.misavo.beitaihongzhi.dangjian.model.Integral;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class PointsTest extends ServerTestBase {

    @Test
    public void personRankingByMonthAndByRange() throws Exception {
        View page = rankingPage(PersonScoreFragment.class);
        // January 2019, ordered by score from highest; stats reads rank, all_core and core_where,
        // which must be 3, 7 and 1.
        choose(page, 2019, 1);
        idleUntil(() -> ranks(page, R.id.name, R.id.score).equals("李四 11,王五 9,张三 7")
                && stats(page).equals("3 7 1"));
        // A four-number call picks a range; the February to April sums of the same three members
        // must come back in the same order.
        choose(page, 2019, 2, 2019, 4);
        idleUntil(() -> ranks(page, R.id.name, R.id.score).equals("李四 30,王五 26,张三 20")
                && stats(page).equals("3 20 1"));
        // The choose_data label shows the range joined by an em dash.
        assertEquals("2019/2—2019/4", text(page, R.id.choose_data));
    }

    @Test
    public void organisationRankingByMonthAndByRange() throws Exception {
        View page = rankingPage(Organization_Fragment.class);
        choose(page, 2019, 1);
        idleUntil(() -> ranks(page, R.id.org_name, R.id.score_org).equals("北太平庄街道党工委 16,北太平庄街道办事处 11"));
        // This range crosses a year boundary, from December 2018 to February 2019.
        choose(page, 2018, 12, 2019, 2);
        idleUntil(() -> ranks(page, R.id.org_name, R.id.score_org).equals("北太平庄街道党工委 33,北太平庄街道办事处 20"));
    }

    @Test
    public void myPointsShowTotalRecordsAndChartSlicesColouredAsTheLegend() throws Exception {
        // A 5-point record for u1001 dated now is added before sign-in, so it must be the newest
        // record and part of the total.
        JsonObject exam = new JsonObject();
        exam.addProperty("uuid", "u1001");
        exam.addProperty("scoreRemark", "在线答题");
        exam.addProperty("scoreFinal", "5");
        exam.addProperty("createDate", StubServer.now());
        server.data("integral").getAsJsonArray("records").add(exam);
        signIn("u1001");
        RankingActivity ranking = buildActivity(RankingActivity.class).setup().get();
        ranking.findViewById(R.id.my_points).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        MyIntegralActivity mine = buildActivity(MyIntegralActivity.class, next).setup().get();
        PieChart chart = (PieChart) mine.findViewById(R.id.mPieChart);
        // The total and the slice count are waited on together; the slices 4 + 13 + 12 + 16 add up
        // to the 45 shown.
        idleUntil(() -> text(mine, R.id.my_integral).equals("45") && chart.getData().getDataSet().getEntries().size() == 4);

        ListView records = (ListView) mine.findViewById(R.id.integral_list);
        // Seventeen records, including the added one.
        assertEquals(17, records.getAdapter().getCount());
        Integral newest = (Integral) records.getAdapter().getItem(0);
        assertEquals("在线答题 5", newest.getScoreRemark() + " " + newest.getScoreFinal());
        PieDataSet slices = chart.getData().getDataSet();
        int[] legend = {R.id.zxdy, R.id.zxdi, R.id.dylt, R.id.qt};
        float[] sums = {4, 13, 12, 16};
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) mine.findViewById(legend[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(sums[i], slices.getEntries().get(i).getY(), 0);
            // Each legend row's left compound drawable must be a GradientDrawable whose colour
            // equals slice i's colour, so legend order must match slice order.
            assertEquals(((GradientDrawable) row.getCompoundDrawables()[0]).getColor().getDefaultColor(), slices.getColor(i));
        }
        // The empty-state view stays hidden when there are records.
        assertNotEquals(View.VISIBLE, mine.findViewById(R.id.no).getVisibility());
    }

    @Test
    public void myPointsOfAUserTheServerDoesNotKnowToastItsMessage() throws Exception {
        // u9 is unknown to the server; the screen must toast the message that comes back.
        signIn("u9");
        buildActivity(MyIntegralActivity.class).setup();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webPagesLoadHandOverTheTableAndCloseThroughTheBridge() throws Exception {
        Class<?>[] screens = {IntegralActivity.class, HonorWallActivity.class, PartyDataActivity.class};
        int[] views = {R.id.webView3, R.id.webView2, R.id.webView4};
        String[] pages = {"#/integ", "#/ldjl", "#/bigdata"};
        for (int i = 0; i < 3; i++) {
            // The quote in "a'b" checks escaping: showAndroid must receive 'a\'b'.
            Intent intent = new Intent().putExtra("table", "a'b");
            // asSubclass turns the Class<?> from the array into a type buildActivity accepts.
            Activity screen = (Activity) buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            WebView web = (WebView) screen.findViewById(views[i]);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(server.url() + "/app/yyzx/index.html" + pages[i], url);
            // Only IntegralActivity is driven through onPageFinished; all three must finish
            // through the bridge.
            if (i == 0) {
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                assertEquals("javascript:showAndroid('a\\'b')", shadowOf(web).getLastLoadedUrl());
            }
            bridge(web, "Android", "finish");
            assertTrue(screen.isFinishing());
        }
    }

    /** The page of the ranking screen, signed in as 张三 with 王五 moved into 张三's area. */
    private View rankingPage(Class<? extends Fragment> type) throws Exception {
        // Moving u1003 into 张三's area before sign-in makes the person ranking list three members.
        server.user("u1003").addProperty("areaName", "北太平庄街道党工委");
        signIn("u1001");
        RankingActivity ranking = buildActivity(RankingActivity.class).setup().get();
        // Returns the root view of the first fragment of the wanted type once its list has rows;
        // if none matches, the test fails with the class as the message.
        for (Fragment fragment : ranking.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                View page = fragment.getView();
                idleUntil(() -> ((RecyclerView) page.findViewById(R.id.messagelist)).getAdapter().getItemCount() > 0);
                return page;
            }
        }
        throw new AssertionError(type);
    }

    /** Picks one month (year, month) or a range (four numbers) and hands the result back. */
    private void choose(View page, int... date) {
        // The page's context is the ranking activity, which receives the chooser's result.
        Activity ranking = (Activity) page.getContext();
        page.findViewById(R.id.choose_data).performClick();
        // The ranking must have started the chooser for a result; the same intent then starts the
        // chooser here.
        Intent request = shadowOf(ranking).getNextStartedActivityForResult().intent;
        ChooseDate_Activity chooser = buildActivity(ChooseDate_Activity.class, request).setup().get();
        ((RadioButton) chooser.findViewById(date.length > 2 ? R.id.by_range : R.id.by_month)).setChecked(true);
        // Pickers are filled as start year, start month, end year, end month, so a two-number call
        // sets only the start.
        int[] pickers = {R.id.year_star, R.id.mouth_star, R.id.year_over, R.id.mouth_over};
        for (int i = 0; i < date.length; i++) {
            ((NumberPicker) chooser.findViewById(pickers[i])).setValue(date[i]);
        }
        chooser.findViewById(R.id.ok).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent go back to the ranking, which must then reload its
        // list.
        shadowOf(ranking).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Joins each row as "name score" with commas, e.g. "李四 11,王五 9,张三 7"; it reads view holders,
     * so every row must be laid out.
     */
    private static String ranks(View page, int nameId, int scoreId) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.messagelist);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(i > 0 ? "," : "").append(text(row, nameId)).append(' ').append(text(row, scoreId));
        }
        return rows.toString();
    }

    private static String stats(View page) {
        return text(page, R.id.rank) + " " + text(page, R.id.all_core) + " " + text(page, R.id.core_where);
    }

    @Test
    public void personRowsOfAChosenMonthReachTheListOnTheMainThread() throws Exception {
        rowsWaitForTheMainThread(rankingPage(PersonScoreFragment.class));
    }

    @Test
    public void organisationRowsOfAChosenMonthReachTheListOnTheMainThread() throws Exception {
        rowsWaitForTheMainThread(rankingPage(Organization_Fragment.class));
    }

    @Test
    public void personRankingAsksForTheNextPageOnceWhileItsEndStaysInView() throws Exception {
        // 160 extra users push the person ranking past one 50-row page.
        addUsers(160, false);
        nextPageOnce(rankingPage(PersonScoreFragment.class), R.id.name, "李四");
    }

    @Test
    public void organisationRankingAsksForTheNextPageOnceWhileItsEndStaysInView() throws Exception {
        // apart gives each of the 110 users its own area, so each counts as a separate
        // organisation.
        addUsers(110, true);
        nextPageOnce(rankingPage(Organization_Fragment.class), R.id.org_name, "北太平庄街道党工委");
    }

    @Test
    public void personRankingLeftWithoutAChoiceLoadsItsNextPageOfTheSameMonth() throws Exception {
        addUsers(160, false);
        // Copies the first record for x159 with today's date, so that user also has points now.
        JsonObject record = server.data("integral").getAsJsonArray("records").get(0).getAsJsonObject().deepCopy();
        record.addProperty("uuid", "x159");
        record.addProperty("createDate", StubServer.now());
        server.data("integral").getAsJsonArray("records").add(record);
        View page = rankingPage(PersonScoreFragment.class);
        Activity ranking = (Activity) page.getContext();
        page.findViewById(R.id.choose_data).performClick();
        // The chooser is cancelled, so the ranking keeps the period it opened with.
        shadowOf(ranking).receiveResult(shadowOf(ranking).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.messagelist);
        // Bringing row 49, the end of the first 50 rows, into view must load a second page of 50.
        list.scrollToPosition(49);
        idleUntil(() -> list.getAdapter().getItemCount() == 100);
        list.scrollToPosition(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 50 is the first row of the second page and must be x46.
        assertEquals("x46", text(row(list, 50), R.id.name));
    }

    /** The rows of a chosen month stay out of the list for two seconds while the main looper does not run. */
    private void rowsWaitForTheMainThread(View page) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.messagelist);
        // The choice and its request run while the server's monitor is held, so the reply can only
        // come after this block.
        synchronized (server) {
            choose(page, 2019, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits up to 2 seconds (100 × 20 ms) without running the main looper; a count above 0
        // would mean rows were set from another thread.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // Only idling the main looper lets the rows in.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Chooses January 2019, then brings the end of the first page into view twice while the server holds its reply. */
    private void nextPageOnce(View page, int nameId, String first) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.messagelist);
        choose(page, 2019, 1);
        idleUntil(() -> list.getAdapter().getItemCount() == 50 && text(row(list, 0), nameId).equals(first));
        synchronized (server) {
            // Scrolling to 49, back to 0 and to 49 again brings the list's end into view twice
            // while the reply for the next page is held.
            for (int position : new int[] {49, 0, 49}) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // After release the second page arrives, giving at least 100 rows.
        idleUntil(() -> list.getAdapter().getItemCount() >= 100);
        // A further second of idling gives any duplicate request time to add another page; exactly
        // 100 rows shows only one was made.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(100, list.getAdapter().getItemCount());
    }

    /** Users x0, x1, … after those of user.json, each in an area of its own name when apart. */
    private void addUsers(int count, boolean apart) {
        JsonArray users = server.data("user").getAsJsonArray("users");
        for (int i = 0; i < count; i++) {
            // Each user is a deep copy of the second entry in user.json, so the template itself
            // stays unchanged; uuid and realName become x plus the index.
            JsonObject user = users.get(1).getAsJsonObject().deepCopy();
            user.addProperty("uuid", "x" + i);
            user.addProperty("realName", "x" + i);
            if (apart) {
                user.addProperty("areaName", "x" + i);
            }
            users.add(user);
        }
    }
}
