/*
 * Drives the home screen and the screens it opens against the stub server, and reads each start
 * back as a short string. open() appends eight banner rows to the server's banner data, builds
 * MainActivity and waits for both banners to fill, so every jump type gets a slide. check() taps a
 * view, answers the exam dialog when the expectation starts with "-" or "+", and compares
 * started() with the expected class, sorted extras and request code. Each test taps first while
 * signed out, where gated targets open LoginActivity, then calls signIn and taps again. The web
 * tests fetch the page a WebView last loaded and call its JavaScript bridges directly.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.youth.banner.Banner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends ServerTestBase {
    /**
     * Expected start for the forum: PartyBBSActivity with its typeId extra and no request code.
     */
    private static final String FORUM = "PartyBBSActivity typeId=40288101670c170a01670c6157030008";
    /**
     * Expected start for every login gate: LoginActivity started for a result with request code
     * 100.
     */
    private static final String LOGIN = "LoginActivity #100";
    /** Appended to banner.json's five rows: jumpType and objId of each other branch. */
    private static final String[] ADDED = {"jdgk", "n010", "jdgk", "", "wsezb", "n002", "wsezb", "", "dylt", "",
            "zsdx", "s01", "zsdx", "", "jfph", ""};
    /** What each row opens signed out (class, extras, request code); "-"/"+" answer the exam dialog. */
    private static final String[] SIGNED_OUT = {"NewsdetailActivity id=n001", "VolunteerActivity table=8 #100",
            "HonorWallbyAndrioidActivity table=2", "-ExamActivityByAndroid", "Activity_BWCX name=党建资料 type=djzl",
            "NewsdetailActivity id=n010", "StreetActivity", LOGIN, LOGIN, LOGIN, "StudydetailActivity id=s01",
            "StudyActivityByAndroid table=3", LOGIN};
    /**
     * Set by open(int); check(), page() and count() all read from it, so open must run first in
     * each test that uses them.
     */
    private MainActivity main;

    /**
     * Thirteen slides are checked: indexes 0 to 4 come from banner.json and 5 to 12 from ADDED in
     * order, so index 7 is the wsezb row with objId n002 and index 12 is the jfph row.
     */
    @Test
    public void bannersFromTheServerOpenTheScreenOfEachJumpTypeBehindTheLoginGates() throws Exception {
        open();
        for (int i = 0; i < SIGNED_OUT.length; i++) {
            check(page(R.id.banner, i), SIGNED_OUT[i]);
        }
        // The second banner carries the same rows; its exam slide answered with the positive
        // button reaches the login gate instead of the exam.
        check(page(R.id.banner1, 3), "+" + LOGIN);
        // On the second banner the jfph slide opens RankingActivity even while signed out, unlike
        // slide 12 of the first banner, which hit the login gate above.
        check(page(R.id.banner1, 12), "RankingActivity");

        // Once signed in, slides 7 to 9 (wsezb with n002, wsezb without an id, dylt) pass their
        // gates, and the exam slide opens at once with no dialog, so no prefix is given.
        signIn("u1001");
        String[] signedIn = {"NewsdetailActivity id=n002", "NetEActivity", FORUM};
        for (int i = 0; i < signedIn.length; i++) {
            check(page(R.id.banner, 7 + i), signedIn[i]);
        }
        check(page(R.id.banner, 3), "ExamActivityByAndroid");
        check(page(R.id.banner, 12), "RankingActivity");
    }

    @Test
    public void failedBannerRequestShowsTheLocalImageAndToasts() throws Exception {
        // Port 1 on the loopback address refuses the connection, so the banner request fails;
        // open(1) then waits for a single slide on each banner.
        System.setProperty("server", "http://127.0.0.1:1");
        open(1);
        assertTrue(ShadowToast.showedToast("网络异常!"));
        ImageView slide = (ImageView) page(R.id.banner, 0);
        // The fallback slide must show the bundled banner1 drawable, compared by the resource it
        // was created from.
        assertEquals(R.drawable.banner1, shadowOf(slide.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortcutsOpenTheirScreensBehindTheLoginGates() throws Exception {
        open();
        // The first 14 ids pair with screens; the last four (forum, the two points shortcuts and
        // NetE) have no entry there, so the loop expects LOGIN for them while signed out.
        int[] ids = {R.id.jyxx, R.id.jyxx1, R.id.dqhd, R.id.dqhd1, R.id.exam, R.id.exam1, R.id.ryq, R.id.ryq1,
                R.id.ddbgzs, R.id.ddbgzs1, R.id.search, R.id.search1, R.id.jdgk, R.id.jdgk1,
                R.id.djcyltv, R.id.jfgl, R.id.jfgl1, R.id.netE};
        String[] screens = {"StudyActivityByAndroid table=3", "StudyActivityByAndroid table=3",
                "VolunteerActivity table=8 #100", "VolunteerActivity table=8 #100", "+" + LOGIN,
                "-ExamActivityByAndroid", "HonorWallbyAndrioidActivity table=2", "HonorWallbyAndrioidActivity table=2",
                "StudioActivity", "StudioActivity", "SearchActivity", "SearchActivity", "StreetActivity", "StreetActivity"};
        for (int i = 0; i < ids.length; i++) {
            check(main.findViewById(ids[i]), i < screens.length ? screens[i] : LOGIN);
        }

        signIn("u1001");
        String[] gated = {FORUM, "RankingActivity", "RankingActivity", "NetEActivity"};
        for (int i = 0; i < gated.length; i++) {
            // ids[screens.length + i] walks those four gated shortcuts again, e.g. i = 0 is
            // R.id.djcyltv, which now opens the forum.
            check(main.findViewById(ids[screens.length + i]), gated[i]);
        }
        check(main.findViewById(R.id.exam), "ExamActivityByAndroid");
    }

    @Test
    public void webPageFromTheServerCallsTheBridgesThatOpenTheirScreens() throws Exception {
        open();
        WebView web = (WebView) main.findViewById(R.id.web);
        // The page is read over HTTP from the URL the WebView last loaded, so the bridge calls
        // asserted here are the ones the server really serves.
        String page = served(web);
        assertTrue(page.contains("Android.xinwen('n001', '三会一课')") && page.contains("And.maillist()")
                && page.contains("sea.search()"));

        bridge(web, "Android", "xinwen", "n001", "三会一课");
        assertEquals("NewsdetailActivity id=n001 title=三会一课", started(main));
        bridge(web, "And", "maillist");
        // Signed out, the maillist bridge goes to login for a result; started() prints the low 16
        // bits of the request code, giving #537.
        assertEquals("LoginActivity #537", started(main));
        signIn("u1001");
        bridge(web, "And", "maillist");
        // After signIn the same bridge passes the signed-in uuid as its only extra.
        assertEquals("MaillistActivity uuid=u1001", started(main));
        bridge(web, "sea", "search");
        assertEquals("SearchActivity", started(main));
    }

    @Test
    public void streetEntriesOpenTheNewsOfTheirTypeId() throws Exception {
        StreetActivity street = buildActivity(StreetActivity.class).setup().get();
        assertEquals("街道概况", title(street));
        street.findViewById(R.id.jdblayout).performClick();
        // Extras print in sorted key order, so id comes before title.
        assertEquals("Steeet_set_up_Activity id=4028818567de2f800167e439d8310038 title=办事处", started(street));
        street.findViewById(R.id.dqwlayout).performClick();
        // The committee entry's intent is not compared as a string; it is fed straight into the
        // news screen, so its extras decide which list is loaded.
        Intent committee = shadowOf(street).getNextStartedActivity();

        Steeet_set_up_Activity news = buildActivity(Steeet_set_up_Activity.class, committee).setup().get();
        assertEquals("党工委", title(news));
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler);
        // The list fills from the server reply, so the test idles until exactly three rows exist
        // and row 0 shows the committee's headline.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && firstRow(list).equals("党工委：学习贯彻党的二十大精神"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // TreeSet order puts the upper-case key IMG before id and title, since String comparison
        // sorts capitals first; IMG is the server's URL plus the row's image path.
        assertEquals("NewsdetailActivity IMG=" + server.url() + "/files/news2.png id=n031 title=党工委", started(news));
    }

    @Test
    public void netEShowsThreeTabsOfNews() throws Exception {
        NetEActivity netE = buildActivity(NetEActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            netE.tabLayout.getTabAt(i).select();
            // The lambda below can only capture an effectively final local, so i is copied.
            int page = i;
            String tab = netE.tabLayout.getTabAt(i).getText() + "：";
            // Tab i is matched with fragment i of mFragment, and that fragment's first row must
            // start with the tab's label and a full-width colon, so tabs and fragments must share
            // one order.
            idleUntil(() -> firstRow((RecyclerView) netE.mFragment.get(page).getView().findViewById(R.id.recycler)).startsWith(tab));
        }
    }

    @Test
    public void webScreensLoadTheirServedPagesThatCloseThem() throws Exception {
        // The type extra becomes the hash part of the page URL (djzl gives #/djzl) and the name
        // extra the header title.
        Intent bwcx = new Intent(RuntimeEnvironment.getApplication(), Activity_BWCX.class)
                .putExtra("type", "djzl").putExtra("name", "党建资料");
        Activity[] screens = {buildActivity(StudioActivity.class).setup().get(),
                buildActivity(Activity_BWCX.class, bwcx).setup().get()};
        String[] titles = {"党员风采", "党建资料"};
        String[] pages = {"/app/studio/index.html", "/app/bwcx/index.html#/djzl"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(titles[i], title(screens[i]));
            WebView web = (WebView) screens[i].findViewById(R.id.webView);
            assertEquals(server.url() + pages[i], shadowOf(web).getLastLoadedUrl());
            // Each served page must contain the finish bridge call, and calling that bridge must
            // finish its screen.
            assertTrue(served(web).contains("Android.finish()"));
            bridge(web, "Android", "finish");
            assertTrue(screens[i].isFinishing());
        }
    }

    /**
     * The rows must be added before open(int) builds the screen, because the banner request reads
     * this data; 16 strings give 8 rows, and 5 + 8 = 13 = SIGNED_OUT.length.
     */
    private void open() throws Exception {
        JsonArray list = server.data("banner").getAsJsonArray("list");
        for (int i = 0; i < ADDED.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("jumpType", ADDED[i]);
            row.addProperty("imageUrl", "");
            row.addProperty("jumpTypeName", ADDED[i]);
            row.addProperty("objId", ADDED[i + 1]);
            list.add(row);
        }
        open(SIGNED_OUT.length);
    }

    private void open(int slides) throws Exception {
        main = buildActivity(MainActivity.class).setup().get();
        // Both banners are waited on until each reports exactly slides pages; only the counts are
        // compared, not the content.
        idleUntil(() -> count(R.id.banner) == slides && count(R.id.banner1) == slides);
    }

    private int count(int banner) {
        // The Banner's first child is cast to its ViewPager, and the count is that pager's adapter
        // size.
        return ((ViewPager) ((Banner) main.findViewById(banner)).getChildAt(0)).getAdapter().getCount();
    }

    private View page(int banner, int position) {
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(banner)).getChildAt(0);
        // Asks the pager's adapter for the page at position, so slides the pager has not laid out
        // can still be clicked.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private String served(WebView web) throws Exception {
        // The shadow's URL string is opened with java.net.URL, so it must be an absolute URL the
        // stub server answers; try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the view, answering the exam dialog as the expectation's "-" or "+" says. */
    private void check(View view, String expected) {
        view.performClick();
        // A prefixed expectation means the tap only raised the exam dialog: nothing may have
        // started yet, then the positive button for "+" or the negative for "-" is pressed and the
        // prefix dropped before comparing.
        if (expected.startsWith("-") || expected.startsWith("+")) {
            assertNull(started(main));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(expected.startsWith("+")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            expected = expected.substring(1);
        }
        assertEquals(expected, started(main));
    }

    /** The screen started last from the activity: its class, extras and request code. */
    private static String started(Activity from) {
        // Idling the main looper first lets starts that a click posted run before the shadow is
        // asked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next recorded start off the shadow's queue, so a second call with no
        // new start returns null.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        String name = next.intent.getComponent().getClassName();
        StringBuilder text = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        Bundle extras = next.intent.getExtras();
        // Keys are sorted so the string does not depend on Bundle order; with no extras only the
        // class name is left.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            text.append(' ').append(key).append('=').append(extras.get(key));
        }
        // A request code of -1 marks a plain startActivity and adds nothing; otherwise only the
        // low 16 bits are printed, e.g. 0x10064 shows as #100.
        return next.requestCode == -1 ? text.toString() : text.append(" #").append(next.requestCode & 0xffff).toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString();
    }

    /**
     * Reads R.id.text of the row at adapter position 0; that holder exists only once the row is
     * laid out.
     */
    private static String firstRow(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString();
    }
}
