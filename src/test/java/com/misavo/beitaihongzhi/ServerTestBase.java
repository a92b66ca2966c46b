package com.misavo.beitaihongzhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.greendaoTest.User;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Runs each test against a fresh server replacement on loopback, the "server" setting pointing
 * the app at it, and destroys the screens that the test built when it ends, so that none stays
 * registered on the static event buses for a later test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server", server.url());
    }

    @After
    public void stopServer() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("server");
        server.stop();
    }

    /** Builds a screen as Robolectric does, and keeps it to be destroyed when the test ends. */
    protected <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    protected <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
        return buildActivity(type, null);
    }

    /** Signs the user in as the app keeps a signed-in user: one row of its user table. */
    protected static void signIn(String uuid) {
        User user = new User();
        user.setUuid(uuid);
        App.me().getDaoSession().getUserDao().insert(user);
    }

    /** Calls the method of the page's JavaScript bridge of that name, as the page's script does. */
    protected static void bridge(WebView web, String name, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
            }
        }
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
