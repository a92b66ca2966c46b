/*
 * Robolectric tests of the search screen, driven entirely through its views. The first test opens
 * the screen from the home page and searches. It then checks the toast for blank input, opening a
 * result, history order, searching again from history, deleting a word, clearing all, and that
 * history survives in the greenDAO database. The second test pads the news data served by the base
 * class's server and checks that reaching the end of the results loads a second page. The helpers
 * type a word and tap search, count results, read one row's text, and collect the history words
 * after idling the main looper.
 */
package com.misavo.beitaihongzhi.searchhistory.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.ServerTestBase;
import com.misavo.beitaihongzhi.dangjian.activity.MainActivity;
import com.misavo.beitaihongzhi.dangjian.fragments.HomeFragment;
import com.misavo.beitaihongzhi.greendaoTest.DaoMaster;
import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecord;
import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecordDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ServerTestBase {

    @Test
    public void searchShowsMatchesKeepsItsWordAndTheHistorySearchesAgainAndDeletes() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        // The home fragment is found among the activity's fragments; its search button is expected
        // to start SearchActivity, which Robolectric records instead of launching, so the intent
        // is read back and the activity built from it.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                page.getView().findViewById(R.id.search1).performClick();
            }
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = buildActivity(SearchActivity.class, opened).setup().get();
        // A lone space must count as no input and give the prompt toast.
        search(search, " ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(search, "三会一课");
        idleUntil(() -> row(search, R.id.result_list, 2, R.id.text).equals("三会一课：社区志愿服务进楼门"));
        search(search, "清单");
        // Six results means seven adapter items, since results() drops the extra trailing row.
        idleUntil(() -> results(search) == 6);
        list(search, R.id.result_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        assertEquals("n009", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        // Newest first: "清单" was searched last, so it leads.
        assertEquals(Arrays.asList("清单", "三会一课"), history(search));

        // Position 1 is "三会一课"; tapping it fills the box, reruns the search and moves the word to
        // the top, as the next asserts check.
        list(search, R.id.history_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> results(search) == 3);
        assertEquals("三会一课", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(Arrays.asList("三会一课", "清单"), history(search));
        // Deletes "清单", now at position 1 after the reorder.
        list(search, R.id.history_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.history_delete).performClick();
        assertEquals(Arrays.asList("三会一课"), history(search));

        // A separate session on the same database file, so these checks read what was stored
        // rather than state held by the activity.
        SearchRecordDao restarted = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dangjian.db")
                .getWritableDb()).newSession().getSearchRecordDao();
        List<SearchRecord> kept = restarted.loadAll();
        assertEquals("三会一课", kept.get(0).getKeyword());
        assertEquals(1, kept.size());
        // A new activity built without an intent must show the stored word too.
        assertEquals(Arrays.asList("三会一课"), history(buildActivity(SearchActivity.class).setup().get()));
        search.findViewById(R.id.clear_history).performClick();
        assertEquals(0, restarted.count());
        assertEquals(0, history(search).size());
    }

    @Test
    public void resultsLoadTheNextPageAtTheEnd() throws Exception {
        JsonArray news = server.data("news").getAsJsonArray("news");
        // 101 copies of the first news row, titled 分页0 to 分页100; the asserts expect a first page
        // of 100 results and 101 in all.
        for (int i = 0; i < 101; i++) {
            JsonObject row = news.get(0).getAsJsonObject().deepCopy();
            row.addProperty("newsTitle", "分页" + i);
            news.add(row);
        }
        SearchActivity search = buildActivity(SearchActivity.class).setup().get();
        search(search, "分页");
        idleUntil(() -> results(search) == 100);
        // Position 100 is the trailing row after results 0–99; bringing it into view should fetch
        // the next page, after which row 100 holds "分页100".
        list(search, R.id.result_list).scrollToPosition(100);
        idleUntil(() -> results(search) == 101);
        assertEquals("分页100", row(search, R.id.result_list, 100, R.id.text));
    }

    private static void search(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        search.findViewById(R.id.search_go).performClick();
    }

    private static RecyclerView list(SearchActivity search, int id) {
        return (RecyclerView) search.findViewById(id);
    }

    private static int results(SearchActivity search) {
        // The adapter holds one row beyond the results, for example 101 items for 100 results.
        return list(search, R.id.result_list).getAdapter().getItemCount() - 1;
    }

    private static String row(SearchActivity search, int listId, int row, int textId) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so this only reads
        // rows currently bound.
        return ((TextView) list(search, listId).findViewHolderForAdapterPosition(row).itemView.findViewById(textId)).getText().toString();
    }

    private static List<String> history(SearchActivity search) throws Exception {
        // Lets posted work on the main thread run so the history list is current before it is
        // read.
        ShadowLooper.idleMainLooper();
        List<String> words = new ArrayList<>();
        RecyclerView list = list(search, R.id.history_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            words.add(row(search, R.id.history_list, i, R.id.history_text));
        }
        return words;
    }
}
