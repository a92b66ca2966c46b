/*
 * Checks the launcher screen, lets its delayed work run, and then builds the MainActivity it
 * started, using the intent it sent. For each of three tabs, the test checks the tab's radio
 * button and waits until that tab's list has items. It then draws the whole window into one bitmap
 * over several frames and saves the last frame as a numbered PNG. TABS and LISTS are read in pairs
 * by index, so they must stay the same length and in the same order.
 */
package com.misavo.beitaihongzhi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.misavo.beitaihongzhi.dangjian.activity.GuildActivity;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its users do: the launcher's splash against the server replacement, then
 * MainActivity, writing a PNG of each of its pages to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestBase {
    /**
     * Paired by index with LISTS: checking TABS[i] is expected to show the list LISTS[i], whose
     * items the loop waits for.
     */
    private static final int[] TABS = {R.id.tab_speak, R.id.tab_news, R.id.tab_notice};
    /**
     * The first id is a Banner, whose first child is a ViewPager, and the others are
     * RecyclerViews; the wait condition picks the item count to read by testing which kind the
     * view is.
     */
    private static final int[] LISTS = {R.id.banner1, R.id.recycler, R.id.messagelist};

    @Test
    public void start() throws Exception {
        buildActivity(GuildActivity.class).setup();
        // Advances the main looper's clock by two seconds so that tasks the launcher posted with a
        // delay in that span run, one of which starts the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window so the views are laid out; without it the decor view would
        // measure zero and the bitmap below could not be created.
        final MainActivity main = buildActivity(MainActivity.class, next).setup().visible().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < TABS.length; i++) {
            ((RadioButton) main.findViewById(TABS[i])).setChecked(true);
            final int list = LISTS[i];
            // Until the tab's adapter is set, getAdapter() returns null and the call throws;
            // idleUntil swallows that RuntimeException and tries again.
            idleUntil(() -> main.findViewById(list) instanceof RecyclerView
                    ? ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount() > 0
                    : ((ViewPager) ((Banner) main.findViewById(list)).getChildAt(0)).getAdapter().getCount() > 0);
            View root = main.getWindow().getDecorView();
            // Matches the window's size; at 360×640 dp and xhdpi (2 pixels per dp), a full-screen
            // decor view gives a 720×1280 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // frames go by while the images arrive and fade in
            for (int frame = 0; frame < 30; frame++) {
                // Each frame advances the looper clock by 100 ms and waits 50 ms in real time so
                // that images loading on other threads can land, which is 3 s of looper time over
                // 30 frames; every draw paints over the same bitmap, so only the last frame is
                // saved.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                root.draw(new Canvas(bitmap));
            }
            // The files are named main-1.png to main-3.png, one per tab.
            File file = new File(dir, "main-" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written: " + file.getAbsolutePath());
        }
    }
}
