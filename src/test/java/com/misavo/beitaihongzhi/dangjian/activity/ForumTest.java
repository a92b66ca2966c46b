/*
 * Tests the party forum screens against the forum data held by the server replacement. The tests
 * cover the category list, the topic list, a topic's detail, posting a word or image topic, and
 * the signed-in user's own lists, including collect, like, reply and swipe-to-delete. Some steps
 * are done while signed out; they go through the login screen and carry on once a result arrives.
 * Further tests check timing and lifecycle: rows change only when the main looper runs, a reply
 * that lands after its screen is destroyed is dropped, a reply that arrives after its row was
 * recycled still counts for its own topic, an unreachable server is handled, and an expanded text
 * stays expanded. Many tests read or change the server's JSON through topic() and addTopics, and
 * signIn inserts the user row that the screens read.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.ui.SwipeItemLayout;
import com.misavo.beitaihongzhi.greendaoTest.User;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ForumTest extends ServerTestBase {
    /**
     * Id of the first category in the list; the topics created by this class's helpers use a
     * different category, "x".
     */
    private static final String FORUM = "40288101670c170a01670c6157030008";

    @Test
    public void categoryOpensItsTopicsWhoseSignedOutCollectGoesThroughSignIn() throws Exception {
        PartyBBSListActivity types = build(PartyBBSListActivity.class, new Intent());
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.recyclerView);
        // Waits for both categories and for row 0 to be bound, since row() throws until the holder
        // exists.
        idleUntil(() -> typeList.getAdapter().getItemCount() == 2 && row(typeList, 0) != null);
        row(typeList, 0).performClick();
        Intent opened = shadowOf(types).getNextStartedActivity();
        assertEquals(FORUM, opened.getStringExtra("typeId"));
        assertEquals("党员论坛", opened.getStringExtra("name"));
        PartyBBSActivity bbs = build(PartyBBSActivity.class, opened);
        RecyclerView list = (RecyclerView) bbs.findViewById(R.id.recyclerView);
        // Three topics come back; row 0 holds topic t003, whose collect count starts at 1.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && text(row(list, 0), R.id.name).equals("张三"));
        assertEquals("1", text(row(list, 0), R.id.collect));

        // Collecting while signed out shows a dialog; its positive button starts the login screen
        // for a result with request code 103.
        row(list, 0).findViewById(R.id.collectlayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult login = shadowOf(bbs).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(103, login.requestCode);
        // The user row is inserted before RESULT_OK is delivered, so the screen carries on with
        // the collect as u1001: the count goes from 1 to 2 and the server lists u1001 in
        // collectBy.
        signIn();
        shadowOf(bbs).receiveResult(login.intent, Activity.RESULT_OK, null);
        idleUntil(() -> text(row(list, 0), R.id.collect).equals("2"));
        assertTrue(topic("t003").get("collectBy").toString().contains("u1001"));

        // Now signed in, the like goes straight through: the count goes from 0 to 1 and the server
        // lists u1001 in likeBy.
        row(list, 0).findViewById(R.id.saygoodlayout).performClick();
        idleUntil(() -> text(row(list, 0), R.id.saygood).equals("1"));
        assertTrue(topic("t003").get("likeBy").toString().contains("u1001"));
    }

    @Test
    public void detailOpensPhotosCountsALikeAndShowsANewReply() throws Exception {
        signIn();
        // Topic t002 has one reply and two photos; the second wait covers the photo row being laid
        // out after its count is known.
        PartyBBSDetailActivity detail = build(PartyBBSDetailActivity.class, new Intent().putExtra("topicId", "t002"));
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recyclerview);
        idleUntil(() -> replies.getAdapter().getItemCount() == 1
                && ((RecyclerView) detail.findViewById(R.id.imgRV)).getAdapter().getItemCount() == 2);
        idleUntil(() -> row((RecyclerView) detail.findViewById(R.id.imgRV), 1) != null);
        // Tapping the second photo opens the photo viewer at position 1, with both photo URLs
        // joined by a comma.
        row((RecyclerView) detail.findViewById(R.id.imgRV), 1).findViewById(R.id.image).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("position", 0));
        assertEquals(2, photo.getStringExtra("photoUrl").split(",").length);

        // t002 shows 2 likes and the user is among them, so tapping removes the like: 2 becomes 1
        // and a cancel toast appears.
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.saygood));
        detail.findViewById(R.id.saygoodlayout).performClick();
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.saygood).equals("1"));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());

        EditText edit = (EditText) detail.findViewById(R.id.edit);
        // Text holding an emoji (a surrogate pair) is refused as a whole, so the field stays
        // empty, not just the emoji.
        edit.setText("好\uD83D\uDE00");
        assertEquals("", edit.getText().toString());
        edit.setText("照片很清楚");
        detail.findViewById(R.id.publish).performClick();
        idleUntil(() -> replies.getAdapter().getItemCount() == 2);
        // The new reply is appended at position 1 and shows the signed-in user's real name as its
        // author.
        idleUntil(() -> text(row(replies, 1), R.id.detail).equals("照片很清楚") && text(row(replies, 1), R.id.name).equals("张三"));
    }

    @Test
    public void wordPostIsRefusedEmptyAndThenHeadsTheHomeTab() throws Exception {
        signIn();
        PartyBBSActivity bbs = build(PartyBBSActivity.class, new Intent().putExtra("typeId", FORUM));
        RecyclerView list = (RecyclerView) bbs.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The publish dialog's word option starts the publish screen with type "word".
        bbs.findViewById(R.id.publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.word_publish).performClick();
        Intent started = shadowOf(bbs).getNextStartedActivity();
        assertEquals("word", started.getStringExtra("type"));

        PublishActivity publish = build(PublishActivity.class, started);
        // A word post hides the photo bar, and an empty post is refused with a toast before
        // anything is sent.
        assertEquals(View.GONE, publish.findViewById(R.id.photobar).getVisibility());
        publish.findViewById(R.id.publish).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit)).setText("今天参加了社区志愿服务");
        publish.findViewById(R.id.publish).performClick();
        // After posting, the publish screen finishes, and the topic list, still open, grows from 3
        // to 4 with the new topic first.
        idleUntil(publish::isFinishing);
        idleUntil(() -> list.getAdapter().getItemCount() == 4
                && text(row(list, 0), R.id.detail).equals("今天参加了社区志愿服务"));
    }

    @Test
    public void imagePostUploadsThePickedPhoto() throws Exception {
        signIn();
        PublishActivity publish = build(PublishActivity.class, new Intent().putExtra("type", "image").putExtra("typeId", FORUM));
        publish.findViewById(R.id.add).performClick();
        // The add button asks for a photo with ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Copies a PNG from the server's root into the cache directory and returns its file Uri as
        // the picked photo.
        byte[] png = Files.readAllBytes(new File(StubServer.ROOT, "files/head2.png").toPath());
        File file = new File(publish.getCacheDir(), "pick.png");
        Files.write(file.toPath(), png);
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The photo strip has two children after one pick.
        assertEquals(2, ((LinearLayout) publish.findViewById(R.id.photos)).getChildCount());

        ((EditText) publish.findViewById(R.id.edit)).setText("活动照片");
        publish.findViewById(R.id.publish).performClick();
        idleUntil(publish::isFinishing);
        // The new topic is the last one in the server's list; downloading its photoUrl must give
        // back the picked bytes unchanged.
        JsonArray topics = server.data("forum").getAsJsonArray("topics");
        String url = topics.get(topics.size() - 1).getAsJsonObject().get("photoUrl").getAsString();
        assertArrayEquals(png, Okio.buffer(Okio.source(new URL(url).openStream())).readByteArray());
    }

    @Test
    public void meTabAfterSignInListsOpenTheirTopicsAndDeleteARow() throws Exception {
        PartyBBSActivity bbs = build(PartyBBSActivity.class, new Intent().putExtra("typeId", FORUM));
        // The me tab while signed out goes through the same login dialog, here with request code
        // 100; after RESULT_OK the tab shows the user's name.
        bbs.findViewById(R.id.melayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult login = shadowOf(bbs).getNextStartedActivityForResult();
        assertEquals(100, login.requestCode);
        signIn();
        shadowOf(bbs).receiveResult(login.intent, Activity.RESULT_OK, null);
        idleUntil(() -> text(bbs.getWindow().getDecorView(), R.id.name).equals("张三"));
        // Parallel arrays, one slot per entry: the entry view, the list type it opens, the topic
        // its single row opens, and the toast after deleting that row.
        int[] entries = {R.id.mypublish, R.id.mycollect, R.id.mysaygood, R.id.mycomment};
        String[] types = {"我发表的", "我收藏的", "我点赞的", "我评论的"};
        String[] topicIds = {"t003", "t002", "t002", "t001"};
        String[] toasts = {"删除成功", "取消收藏成功", "取消点赞成功", "删除成功"};
        Intent opened = null;
        for (int i = 0; i < 4; i++) {
            bbs.findViewById(entries[i]).performClick();
            Intent started = shadowOf(bbs).getNextStartedActivity();
            assertEquals(types[i], started.getStringExtra("type"));
            PartyBBSForMeActivity me = build(PartyBBSForMeActivity.class, started);
            RecyclerView list = (RecyclerView) me.findViewById(R.id.recyclerView);
            idleUntil(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null);
            // Rows of the comment list (i == 3) open their topic from the origin area; the other
            // lists open it from the row layout.
            row(list, 0).findViewById(i == 3 ? R.id.originlayout : R.id.layout).performClick();
            opened = shadowOf(me).getNextStartedActivity();
            assertEquals(topicIds[i], opened.getStringExtra("topicId"));
            // A leftward drag opens the swipe row to reveal delete; deleting empties the one-row
            // list, deleting one's own topic or comment shows one toast, and un-collecting or
            // un-liking shows its own.
            swipeLeft(list, row(list, 0));
            assertTrue(((SwipeItemLayout) row(list, 0)).isOpen());
            row(list, 0).findViewById(R.id.del).performClick();
            idleUntil(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // opened is left over from the last entry, the comment list, so the detail shows topic
        // t001 with the type "我评论的" as its title.
        PartyBBSForMeDetailActivity detail = build(PartyBBSForMeDetailActivity.class, opened);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recyclerview);
        idleUntil(() -> replies.getAdapter().getItemCount() == 1 && text(row(replies, 0), R.id.detail).equals("论坛很方便。"));
        idleUntil(() -> !text(detail.getWindow().getDecorView(), R.id.name).isEmpty());
        assertEquals("我评论的", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("王五", text(detail.getWindow().getDecorView(), R.id.name));
    }

    /**
     * Sends down, move, move and up at times 0, 10, 20 and 30 ms. The x values are width−10, then
     * 100 and 200 pixels left of that, with the up event also 200 pixels left, because Math.min(i,
     * 2) gives 0, 1, 2, 2. y is half the item's height, which falls inside a row at the top of the
     * list.
     */
    private static void swipeLeft(RecyclerView list, View item) {
        float x = list.getWidth() - 10;
        float y = item.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], x - Math.min(i, 2) * 100, y, 0));
        }
    }

    /**
     * Runs create, start and resume; the base class keeps the controller so the screen is
     * destroyed when the test ends.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        return buildActivity(type, intent).setup().get();
    }

    /**
     * Unlike the base class's signIn, this also sets the real name and area name, which the
     * screens display.
     */
    private static void signIn() {
        User user = new User();
        user.setUuid("u1001");
        user.setRealName("张三");
        user.setAreaName("北太平庄街道党工委");
        App.me().getDaoSession().getUserDao().insert(user);
    }

    /**
     * Finds topics by id in the server's forum data and returns the first match; it throws if
     * there is none.
     */
    private JsonObject topic(String id) {
        return StubServer.where(server.data("forum").getAsJsonArray("topics"), "id", id).get(0).getAsJsonObject();
    }

    @Test
    public void repliesAndMyListsChangeOnlyWhenTheMainThreadRuns() throws Exception {
        signIn();
        // Each screen is only created, never resumed, and the loop polls its adapter for up to 50
        // × 20 ms without running the looper. Any screen whose list gains rows in that time added
        // them off the main thread and is named in changed. idleUntil then confirms that the rows
        // do arrive once the looper runs.
        Class<?>[] screens = {PartyBBSDetailActivity.class, PartyBBSForMeDetailActivity.class, PartyBBSForMeActivity.class, PartyBBSForMeActivity.class};
        String[] extras = {"t002", "t001", "我评论的", "我发表的"};
        String changed = "";
        for (int i = 0; i < 4; i++) {
            // The first two screens take a topic id, and the two lists take a type.
            Intent intent = new Intent().putExtra(i < 2 ? "topicId" : "type", extras[i]);
            Activity screen = buildActivity(screens[i].asSubclass(Activity.class), intent).create().get();
            RecyclerView list = (RecyclerView) screen.findViewById(i < 2 ? R.id.recyclerview : R.id.recyclerView);
            for (int wait = 0; wait < 50 && list.getAdapter().getItemCount() == 0; wait++) {
                Thread.sleep(20);
            }
            changed += list.getAdapter().getItemCount() == 0 ? "" : extras[i] + " ";
            idleUntil(() -> list.getAdapter().getItemCount() > 0);
        }
        assertEquals("", changed);
    }

    @Test
    public void aTopicThatArrivesAfterItsScreenIsDestroyedIsDropped() throws Exception {
        String crashed = "";
        for (Class<?> type : new Class<?>[]{PartyBBSDetailActivity.class, PartyBBSForMeDetailActivity.class}) {
            // Destroys the screen right after creation, waits a second for the reply, then runs
            // the looper. A throw is recorded by class name rather than failing at once, so both
            // screens are checked before the assertion.
            ActivityController<? extends Activity> screen = buildActivity(type.asSubclass(Activity.class), new Intent().putExtra("topicId", "t002")).create();
            screen.destroy();
            Thread.sleep(1000);
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException e) {
                crashed += type.getSimpleName() + " ";
            }
        }
        assertEquals("", crashed);
    }

    @Test
    public void withTheServerUnreachableAReplyComesBackAndCollectWaitsForTheTopic() throws Exception {
        signIn();
        // Set after the base class's setup, this replaces the server address with port 1 on
        // loopback, where connecting fails.
        System.setProperty("server", "http://127.0.0.1:1");
        PartyBBSDetailActivity detail = build(PartyBBSDetailActivity.class, new Intent().putExtra("topicId", "t002"));
        EditText edit = (EditText) detail.findViewById(R.id.edit);
        edit.setText("照片很清楚");
        detail.findViewById(R.id.publish).performClick();
        // A failed reply keeps the typed text in the field and shows the network toast.
        idleUntil(() -> edit.getText().toString().equals("照片很清楚") && "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
        // Collect and like are tapped before the topic has loaded; the collect view still shows
        // its label rather than a count.
        detail.findViewById(R.id.collectlayout).performClick();
        detail.findViewById(R.id.saygoodlayout).performClick();
        assertEquals("收藏", text(detail, R.id.collect));
    }

    @Test
    public void collectsAndLikesWhoseRowsAreRecycledBeforeTheirRepliesCountForTheirTopics() throws Exception {
        signIn();
        // Adds x0 to x15; x15 is odd and has no photo, x14 is even and has photos.
        addTopics(16);
        for (String id : new String[] {"x15", "x14"}) { // rows 0 (plain) and 1 (photos)
            topic(id).add("collectBy", new JsonArray());
            topic(id).add("likeBy", new JsonArray());
        }
        PartyBBSActivity bbs = build(PartyBBSActivity.class, new Intent().putExtra("typeId", "x"));
        RecyclerView list = (RecyclerView) bbs.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 16 && row(list, 1) != null);
        // A one-element array so that the anonymous observer can change the count.
        int[] replies = {0};
        // onChanged counts full refreshes of the list; two rows, each with a collect and a like,
        // should give four.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // With the replies held back, 20000 pixels of scrolling recycles the two rows' holders
        // onto other topics before any reply arrives.
        synchronized (server) { // the server answers once the rows' holders show other topics
            for (int i = 0; i < 2; i++) {
                row(list, i).findViewById(R.id.collectlayout).performClick();
                row(list, i).findViewById(R.id.saygoodlayout).performClick();
            }
            list.scrollBy(0, 20000);
        }
        idleUntil(() -> replies[0] == 4);
        // Back at the top, both topics show 1 collect and 1 like, so each reply updated its own
        // topic rather than the row that its holder moved to.
        list.scrollBy(0, -20000);
        idleUntil(() -> text(row(list, 0), R.id.collect).equals("1") && text(row(list, 0), R.id.saygood).equals("1")
                && text(row(list, 1), R.id.collect).equals("1") && text(row(list, 1), R.id.saygood).equals("1"));
    }

    @Test
    public void anExpandedTextOfMyTopicsStaysExpandedAfterScrollingAwayAndBack() throws Exception {
        signIn();
        addTopics(16);
        PartyBBSForMeActivity me = build(PartyBBSForMeActivity.class, new Intent().putExtra("type", "我发表的"));
        RecyclerView list = (RecyclerView) me.findViewById(R.id.recyclerView);
        // The list holds 10 rows, even though more topics by u1001 exist on the server.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && row(list, 0) != null);
        // The tap expands row 0's text; scrolling away and back rebinds that row, and it must come
        // back expanded.
        row(list, 0).findViewById(R.id.detail).performClick();
        list.scrollBy(0, 20000);
        list.scrollBy(0, -20000);
        idleUntil(() -> ((ExpandableTextView) row(list, 0).findViewById(R.id.detail)).getExpandState()
                == ExpandableTextView.STATE_EXPAND);
    }

    /** Topics x0, x1 … of category "x" by u1001, who collected and liked each; the even ones have photos. */
    private void addTopics(int n) {
        // Each copy of t003 gets a new id and category, a photo only when its index is even, and
        // u1001 in collectBy and likeBy, before being appended to the server's topics.
        for (int i = 0; i < n; i++) {
            JsonObject added = topic("t003").deepCopy();
            added.addProperty("id", "x" + i);
            added.addProperty("typeId", "x");
            added.addProperty("photoUrl", i % 2 == 0 ? "{server}/files/news1.png" : "");
            added.add("collectBy", JsonParser.parseString("[\"u1001\"]"));
            added.add("likeBy", JsonParser.parseString("[\"u1001\"]"));
            server.data("forum").getAsJsonArray("topics").add(added);
        }
    }
}
