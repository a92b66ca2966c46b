/*
 * Walks the honour wall. The category list opens a photo grid, a grid photo opens a pager-based
 * viewer captioned per page, and a lone photoUrl opens a one-page viewer with no caption. Other
 * tests drive the web variant of the wall by firing its page-finished callback by hand. One test
 * holds the server's monitor to check that photo rows fetched in the background reach the grid
 * only when the main looper runs.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HonorWallTest extends ServerTestBase {

    @Test
    public void aCategoryOpensItsGridAndAPhotoOpensTheViewerOnItWithItsCaption() throws Exception {
        HonorWallbyAndrioidActivity wall = buildActivity(HonorWallbyAndrioidActivity.class).setup().get();
        ListView types = (ListView) wall.findViewById(R.id.list);
        // Waits for the server's two categories before tapping row 0.
        idleUntil(() -> types.getAdapter().getCount() == 2);
        types.performItemClick(null, 0, 0);
        Intent intent = shadowOf(wall).getNextStartedActivity();
        // Id and name are joined with a space, so one assertion checks both extras.
        assertEquals("h01 先进基层党组织", intent.getStringExtra("id") + " " + intent.getStringExtra("name"));

        HonorPicListActivity pics = buildActivity(HonorPicListActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) pics.findViewById(R.id.list_item);
        // Also waits for the holder at position 1, because it is clicked next and exists only once
        // that row is laid out.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();

        PhotoViewActivity viewer = buildActivity(PhotoViewActivity.class,
                shadowOf(pics).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer must open on the tapped photo, index 1, with its caption; moving the pager to
        // 0 must update the caption.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("志强北园社区党委", caption(viewer));
        pager.setCurrentItem(0);
        assertEquals("北太平庄街道第一党支部", caption(viewer));
    }

    @Test
    public void theViewerShowsASingleUrlWithoutPositionOrCaption() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("photoUrl", server.url() + "/files/honor1.png");
        PhotoViewActivity viewer = buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // With only photoUrl the viewer has one page at index 0, and the caption view is hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, viewer.findViewById(R.id.name).getVisibility());
        // Waits until the image loaded from the served file reaches the page's ImageView.
        idleUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    private static String caption(PhotoViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theWallPassesItsTableExtraToThePageWhenTheLoadFinishes() throws Exception {
        HonorWallActivity wall = buildActivity(HonorWallActivity.class, new Intent().putExtra("table", "8")).setup().get();
        WebView web = (WebView) wall.findViewById(R.id.webView2);
        // The test calls onPageFinished itself with the loaded URL; the client must answer by
        // loading showAndroid with the table extra as a quoted argument and by showing the
        // WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:showAndroid('8')", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void thePhotosReachTheGridOnTheMainThread() throws Exception {
        HonorPicListActivity pics;
        synchronized (server) { // the reply waits until the screen is up
            pics = buildActivity(HonorPicListActivity.class, new Intent().putExtra("id", "h01")).setup().get();
        }
        RecyclerView grid = (RecyclerView) pics.findViewById(R.id.list_item);
        // Sleeps in 20 ms steps, at most 500 times (10 seconds), until the main looper has work
        // queued, which handling the reply posts.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The queued task has not run, so the grid is still empty; a count of 3 here would mean
        // the grid was filled off the main thread.
        assertEquals(0, grid.getAdapter().getItemCount());
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
    }
}
