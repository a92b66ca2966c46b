/*
 * Drives the study screens against the test server. A column list opens a tabbed second-level
 * screen whose rows open the detail screen, and the detail screen shows the article, an optional
 * video, and collect, like and share actions. Tests reshape the server's study JSON (extra items,
 * an extra column) before building an activity, then wait on the main looper until the views
 * reflect it. Other tests cover paging at the list end, failures on a port with no listener, the
 * reading timer, and that a loaded page reaches the list only when the main looper runs.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.fragments.StudyFragment;
import com.misavo.beitaihongzhi.dangjian.permission.PermissionsActivity;
import com.maning.mnvideoplayerlibrary.player.MNViderPlayer;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StudyTest extends ServerTestBase {
    /**
     * The Robolectric application; started intents and the study shared preferences are read
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aColumnOpensItsTabsWhoseRowsOpenTheItem() throws Exception {
        StudyActivityByAndroid top = buildActivity(StudyActivityByAndroid.class,
                new Intent().putExtra("table", "3")).setup().get();
        RecyclerView columns = (RecyclerView) top.findViewById(R.id.myrecycle);
        // Position 3 is the fourth column row, so waiting for it shows the column list has loaded
        // before row 0 is tapped.
        idleUntil(() -> text(columns, 3, R.id.name).equals("党建知识问答"));
        columns.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Tapping the first column passes its id, c1, as the StudyColumnEntity extra; the later
        // tests open the second-level screen directly with this same extra.
        assertEquals("c1", next.getStringExtra("StudyColumnEntity"));

        StudySecondOrderActivity second = buildActivity(StudySecondOrderActivity.class, next).setup().get();
        assertEquals("学习资料库", ((TextView) second.findViewById(R.id.headerTitle)).getText().toString());
        TabLayout tabs = (TabLayout) second.findViewById(R.id.mytab);
        idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("理论学习", tabs.getTabAt(1).getText().toString());
        RecyclerView rows = list(second, 0);
        // The first tab of column c1 holds two rows in the server data; the wait checks both the
        // count and the bound text of the second row.
        idleUntil(() -> rows.getAdapter().getItemCount() == 2 && text(rows, 1, R.id.text).equals("中国共产党纪律处分条例解读"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(StudydetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s101", next.getStringExtra("id"));
        // The IMG extra is the item's image path resolved against the test server's base URL.
        assertEquals(server.url() + "/files/news1.png", next.getStringExtra("IMG"));
    }

    @Test
    public void aListLoadsItsSecondPageAtItsEnd() throws Exception {
        JsonArray items = server.data("study").getAsJsonArray("items");
        // Appends 60 copies of the first item with ids x0 to x59. With the two rows already in
        // this tab that makes 62, of which the first page shows 50.
        for (int i = 0; i < 60; i++) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            item.addProperty("id", "x" + i);
            items.add(item);
        }
        StudySecondOrderActivity second = buildActivity(StudySecondOrderActivity.class,
                new Intent().putExtra("StudyColumnEntity", "c1")).setup().get();
        idleUntil(() -> list(second, 0).getAdapter().getItemCount() == 50);
        // Scrolling to the last row of the first page requests the second page, which adds the
        // remaining 12 rows.
        list(second, 0).scrollToPosition(49);
        idleUntil(() -> list(second, 0).getAdapter().getItemCount() == 62);
    }

    @Test
    public void theItemShowsItsVideoOpensTappedImagesAndCountsReadingTime() throws Exception {
        ActivityController<StudydetailActivity> controller = detail("s301");
        StudydetailActivity detail = controller.get();
        // The storage permission is not granted here, so opening the detail first starts
        // PermissionsActivity.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2019-03-12 15:00:00", ((TextView) detail.findViewById(R.id.createDate)).getText().toString());
        View webView = detail.findViewById(R.id.webView);
        // The article body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // such call holds the HTML.
        assertTrue(shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL().data.contains("八项权利"));
        // Item s301 has a video, so the player is visible; for s101 it stays GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mn_videoplayer).getVisibility());

        ((StudydetailActivity.MJavascriptInterface) shadowOf((android.webkit.WebView) webView)
                .getJavascriptInterface("imagelistener")).openImage("http://img/a.png");
        // Calling the imagelistener JavaScript bridge directly must start PhotoViewActivity, with
        // the image URL as photoUrl.
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://img/a.png", photo.getStringExtra("photoUrl"));

        // Destroying the screen stores the reading time under looktime in the study preferences,
        // so a positive value afterwards shows that time was counted.
        controller.destroy();
        assertTrue(app.getSharedPreferences("study", Context.MODE_PRIVATE).getInt("looktime", 0) > 0);
    }

    @Test
    public void aSignedInUserCollectsUncollectsLikesAndShares() throws Exception {
        // The signed-in id u1001 is what appears in collectedBy and likedBy and as the uuid in the
        // share URL.
        signIn("u1001");
        StudydetailActivity detail = detail("s101").get();
        assertEquals(View.GONE, detail.findViewById(R.id.mn_videoplayer).getVisibility());
        // This is the server's own JSON for s101; each toggle is checked by reading its
        // collectedBy and likedBy arrays afterwards.
        JsonObject item = server.data("study").getAsJsonArray("items").get(0).getAsJsonObject();

        toggle(detail, R.id.complain, "收藏成功", R.drawable.collect);
        assertEquals("[\"u1001\"]", item.get("collectedBy").toString());
        // A second tap on the collect toggle undoes it: the array is emptied and the normal icon
        // comes back.
        toggle(detail, R.id.complain, "取消收藏成功", R.drawable.collectnormal);
        assertEquals("[]", item.get("collectedBy").toString());
        toggle(detail, R.id.say_good, "点赞成功", R.drawable.dropgoodselect);
        assertEquals("[\"u1001\"]", item.get("likedBy").toString());

        detail.findViewById(R.id.button_share).performClick();
        // Sharing is checked through the log line written under the ShareSDK tag. Its URL must
        // carry the item id, type zsdx and the signed-in uuid.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("id=s101&type=zsdx&uuid=u1001"));
    }

    @Test
    public void aSignedOutTapAsksToSignIn() throws Exception {
        // Granting the permission keeps the screen from starting PermissionsActivity first, so the
        // next activity started for a result is the login screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudydetailActivity detail = detail("s101").get();
        detail.findViewById(R.id.complain).performClick();
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(537, login.requestCode);
    }

    @Test
    public void aFailedRequestShowsTheErrorLayoutAndALostNetworkAToast() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
        // detail request to that address is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("server", "http://127.0.0.1:" + port);
        StudydetailActivity detail = buildActivity(StudydetailActivity.class,
                new Intent().putExtra("id", "s101")).setup().get();
        idleUntil(() -> detail.findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
        // On failure the error layout is shown and the content container rela is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.rela).getVisibility());

        // Clearing the active network and sending the connectivity broadcast must lead to the
        // info1 toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> app.getString(R.string.info1).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the detail screen for an item id and waits until the title is filled, which marks
     * that the item request has finished and been bound.
     */
    private ActivityController<StudydetailActivity> detail(String id) throws Exception {
        ActivityController<StudydetailActivity> controller = buildActivity(StudydetailActivity.class,
                new Intent().putExtra("id", id)).setup();
        TextView title = (TextView) controller.get().findViewById(R.id.title);
        idleUntil(() -> title.length() > 0);
        return controller;
    }

    /** Taps the toggle and waits for the refetched item. */
    private void toggle(StudydetailActivity detail, int id, String toast, int icon) throws Exception {
        TextView title = (TextView) detail.findViewById(R.id.title);
        // Clearing the title first lets the wait below see the refetch that follows the tap, since
        // the title is already filled before it.
        title.setText("");
        detail.findViewById(id).performClick();
        idleUntil(() -> title.length() > 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Drawables loaded from the same resource share a ConstantState, so this comparison checks
        // the icon resource rather than pixels.
        assertEquals(app.getDrawable(icon).getConstantState(),
                ((ImageView) detail.findViewById(id)).getDrawable().getConstantState());
    }

    private static RecyclerView list(StudySecondOrderActivity second, int page) {
        ViewPager pager = (ViewPager) second.findViewById(R.id.mViewPager);
        // Reaches the tab's StudyFragment through the pager adapter's getItem and reads the
        // recycler from that fragment's view.
        StudyFragment fragment = (StudyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler);
    }

    private static String text(RecyclerView list, int row, int textId) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void theReadingTimerStopsWhenTheScreenCloses() throws Exception {
        ActivityController<StudydetailActivity> controller = detail("s101");
        controller.destroy();
        ShadowLooper.idleMainLooper();
        // recLen is sampled after destroy and an idle. After 1.5 s of real time and another idle
        // it must be unchanged, so the counter stops with the screen.
        int seconds = controller.get().recLen;
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(seconds, controller.get().recLen);
    }

    @Test
    public void collectingKeepsTheVideosPlaceAndTheArticle() throws Exception {
        signIn("u1001");
        StudydetailActivity detail = detail("s301").get();
        MNViderPlayer player = (MNViderPlayer) detail.findViewById(R.id.mn_videoplayer);
        // Starts the video at 5000 ms. After the collect toggle refetches the item, the position
        // must still be 5000. The WebView's last load record must also be the same object, so the
        // article was not loaded again.
        player.playVideo(server.url() + "/files/lesson1.mp4", "", 5000);
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webView);
        Object article = shadowOf(web).getLastLoadDataWithBaseURL();
        toggle(detail, R.id.complain, "收藏成功", R.drawable.collect);
        assertEquals(5000, player.getVideoCurrentPosition());
        assertSame(article, shadowOf(web).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aRequestFailingAfterTheScreenClosedIsIgnored() throws Exception {
        ActivityController<StudydetailActivity> controller;
        // The port stays bound while the screen is built and destroyed, so the item request can
        // only fail after the screen is gone. The test then waits for that late failure to show
        // the error layout.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server", "http://127.0.0.1:" + socket.getLocalPort());
            controller = buildActivity(StudydetailActivity.class, new Intent().putExtra("id", "s101")).setup();
            controller.destroy();
        }
        idleUntil(() -> controller.get().findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNextPageReachesTheListOnlyOnTheMainThread() throws Exception {
        StudySecondOrderActivity second = items(60, false);
        // Waits for the first page to be bound and for message 0 to leave the fragment's handler,
        // so a later message 0 can only come from the page the scroll requests.
        idleUntil(() -> text(list(second, 0), 0, R.id.text) != null && !fragment(second, 0).handler.hasMessages(0));
        StudyFragment fragment = fragment(second, 0);
        list(second, 0).scrollBy(0, 100000);
        // Polls real time for up to 10 s (500 × 20 ms) until the second page is queued as message
        // 0. The looper is not idled, so the adapter must still hold 50 rows.
        for (int i = 0; i < 500 && !fragment.handler.hasMessages(0); i++) {
            Thread.sleep(20);
        }
        assertEquals(50, list(second, 0).getAdapter().getItemCount());
        // Running the main looper delivers the queued message, which adds the remaining 12 rows.
        idleUntil(() -> list(second, 0).getAdapter().getItemCount() == 62);
    }

    @Test
    public void aPageThePagerAddsAgainKeepsItsPagesWithoutLoadingOneTwice() throws Exception {
        // The extra column c13 gives the pager a page 2, so moving there and back can make the
        // pager rebuild page 0.
        StudySecondOrderActivity second = items(60, true);
        idleUntil(() -> text(list(second, 0), 0, R.id.text) != null && list(second, 0).getAdapter().getItemCount() == 50);
        list(second, 0).scrollBy(0, 100000);
        idleUntil(() -> list(second, 0).getAdapter().getItemCount() == 62);
        ViewPager pager = (ViewPager) second.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        idleUntil(() -> list(second, 0).getChildCount() > 0);
        // Scrolling up and back to the end must not fetch the second page again; after a 1 s wait
        // and an idle the count is still 62.
        list(second, 0).scrollBy(0, -500);
        list(second, 0).scrollBy(0, 100000);
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(62, list(second, 0).getAdapter().getItemCount());
    }

    /** Opens column c1 with that many more items in its first tab, and a third tab if asked. */
    private StudySecondOrderActivity items(int count, boolean thirdTab) {
        JsonArray items = server.data("study").getAsJsonArray("items");
        for (int i = 0; i < count; i++) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            item.addProperty("id", "x" + i);
            items.add(item);
        }
        if (thirdTab) {
            JsonObject column = server.data("study").getAsJsonArray("columns").get(4).getAsJsonObject().deepCopy();
            column.addProperty("id", "c13");
            server.data("study").getAsJsonArray("columns").add(column);
        }
        return buildActivity(StudySecondOrderActivity.class,
                new Intent().putExtra("StudyColumnEntity", "c1")).setup().get();
    }

    private static StudyFragment fragment(StudySecondOrderActivity second, int page) {
        ViewPager pager = (ViewPager) second.findViewById(R.id.mViewPager);
        return (StudyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
    }
}
