/*
 * Checks the news lists and the news detail screen. It covers MainActivity's embedded NetEFragment
 * for one section and NetEActivity's pager of section fragments. Tests append rows to the server's
 * news JSON, locate the fragment, and read its recyclerView, adapter, newsBeanList, currentPage
 * and handler directly. They check that paging appends at the list end and that a page arrives
 * only through the fragment's handler. They also check that the last page asks for no more and
 * that a page the pager re-adds starts again from page one.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;
import com.misavo.beitaihongzhi.dangjian.activity.NetEActivity;
import com.misavo.beitaihongzhi.dangjian.activity.NewsdetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsListTest extends ServerTestBase {
    /**
     * The saveid of the MainActivity section fragment these tests look for, also set as newsTypeId
     * on added rows.
     */
    private static final String STREET = "4028818560b4ba5a0162a8e76fa425e0";

    @Test
    public void sectionListShowsTheServersRowsAndLoadsTheNextPageAtTheEnd() throws Exception {
        JsonArray news = server.data("news").getAsJsonArray("news");
        // Adds 100 copies of the tenth row. The section already has 3 rows, so the first page
        // holds 100, the second brings the total to 103, and the last copy lands at index 102.
        for (int i = 0; i < 100; i++) {
            JsonObject row = news.get(9).getAsJsonObject().deepCopy();
            row.addProperty("id", "x" + i);
            row.addProperty("newsTitle", "街道动态：补充" + i);
            news.add(row);
        }
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).newsBeanList.size() == 100);
        NetEFragment list = list(main);
        // Row 0 is still one of the server's original rows, so the added copies come after them.
        assertEquals("街道动态：党员先锋岗评选", text(list, 0, R.id.text));
        list.recyclerView.scrollToPosition(99);
        idleUntil(() -> list.adapter.getItemCount() == 103);
        assertEquals("街道动态：补充99", list.newsBeanList.get(102).getNewsTitle());
    }

    @Test
    public void rowOpensItsDetailWhichShowsTheItem() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> text(list(main), 1, R.id.text).equals("街道动态：为民办实事清单"));
        list(main).recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsdetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsdetailActivity detail = buildActivity(NewsdetailActivity.class, intent).setup().get();
        idleUntil(() -> view(detail, R.id.title).equals("街道动态：为民办实事清单"));
        assertEquals("街道动态", view(detail, R.id.headerTitle));
        assertEquals("2019-03-12 09:11:00", view(detail, R.id.createDate));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("为民办实事清单"));

        // Reusing the intent with an id the server lacks makes the detail screen show its
        // not-found toast.
        intent.putExtra("id", "none");
        buildActivity(NewsdetailActivity.class, intent).setup();
        idleUntil(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static NetEFragment list(MainActivity main) {
        return find(main.getSupportFragmentManager());
    }

    /**
     * Searches the fragment tree depth first: it checks each fragment, then the child fragments of
     * each added one, because the section fragment may be nested inside another fragment.
     */
    private static NetEFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NetEFragment && STREET.equals(((NetEFragment) f).saveid)) {
                return (NetEFragment) f;
            }
            NetEFragment found = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(NetEFragment list, int row, int id) {
        return ((TextView) list.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String view(NewsdetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aNextPageReachesTheListOnTheMainThreadAndTheLastAsksForNoMore() throws Exception {
        addNews(STREET, 100);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        // Waits until the first page is bound and no message 0 is pending, so a later message 0
        // can only belong to the page the scroll requests.
        idleUntil(() -> text(list(main), 0, R.id.text) != null && !list(main).handler.hasMessages(0));
        NetEFragment list = list(main);
        list.recyclerView.scrollBy(0, 100000);
        // Polls real time for up to 10 s until the next page is queued on the handler. The looper
        // is not idled, so the adapter must still hold 100 rows.
        for (int i = 0; i < 500 && !list.handler.hasMessages(0); i++) {
            Thread.sleep(20);
        }
        assertEquals(100, list.adapter.getItemCount());
        idleUntil(() -> list.adapter.getItemCount() == 103);
        // Scrolling to the end after the last, short page must not request a third page, so
        // currentPage stays 2.
        list.recyclerView.scrollBy(0, 100000);
        assertEquals(2, list.currentPage);
    }

    @Test
    public void aPageThePagerAddsAgainStartsAtTheFirstPage() throws Exception {
        // Rows go into the section that NetEActivity's first page shows, so that page fills to 100
        // and pages to 103.
        addNews("402881ce5c767415015c76c30ee2000c", 100);
        NetEActivity screen = buildActivity(NetEActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
        NetEFragment first = (NetEFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        idleUntil(() -> text(first, 0, R.id.text) != null && first.adapter.getItemCount() == 100);
        first.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> first.adapter.getItemCount() == 103);
        // Moving to page 2 and back lets the pager add page 0 again. Its list must reload from the
        // first page, holding fewer than 103 rows and starting with the server's first row.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        idleUntil(() -> first.adapter.getItemCount() > 0 && first.adapter.getItemCount() < 103);
        assertEquals("三会一课：学习贯彻党的二十大精神", first.newsBeanList.get(0).getNewsTitle());
    }

    /**
     * Appends count copies of the first news row, each with a fresh id and title and moved into
     * the given section through newsTypeId.
     */
    private void addNews(String type, int count) {
        JsonArray news = server.data("news").getAsJsonArray("news");
        for (int i = 0; i < count; i++) {
            JsonObject row = news.get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", "x" + i);
            row.addProperty("newsTypeId", type);
            row.addProperty("newsTitle", "补充" + i);
            news.add(row);
        }
    }
}
