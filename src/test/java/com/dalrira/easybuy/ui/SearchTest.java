/*
 * Robolectric tests that drive the search screen as a user would. Each test opens a
 * SearchResultActivity, either directly with a "keyword" extra or through the main screen, types
 * into its SearchEditText, and then polls the first GoodsRecyclerView until its adapter holds an
 * exact number of goods. The stored search history is read and cleared only through the app
 * database's search history DAO, always wrapped in onWorker. Steps that change the UI idle the
 * main looper so posted work runs, and waitFor then polls for state that settles later.
 */
package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.tap;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static com.dalrira.easybuy.ViewFinder.all;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.entity.SearchHistory;
import com.dalrira.easybuy.ui.goods.GoodsRecyclerView;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.search.SearchFragment;
import com.dalrira.easybuy.ui.search.SearchResultActivity;
import com.dalrira.easybuy.ui.search.SearchResultFragment;
import com.dalrira.easybuy.widget.SearchEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Search: the history, hot words, results and the input checks, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    /**
     * Set before every test from the Robolectric application, cast so the tests can reach the app
     * database.
     */
    private EasyBuyApp app;

    /**
     * Runs before every test so that exact history checks such as ["tea", "usb"] see only what the
     * current test recorded; the lambda returns null because onWorker expects a value back.
     */
    @Before
    public void emptyHistory() throws Exception {
        app = (EasyBuyApp) RuntimeEnvironment.getApplication();
        onWorker(() -> {
            app.getAppDatabase().searchHistoryDao().deleteAll();
            return null;
        });
    }

    /**
     * A null keyword leaves the "keyword" extra out entirely, which gives a search screen with no
     * query. setup() takes the activity through create, start and resume before it is returned.
     */
    private static SearchResultActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** The user types text into the search box and presses the keyboard's search key. */
    private static void typeAndSearch(SearchResultActivity search, String text) {
        SearchEditText box = search.findViewById(R.id.edit_query);
        box.setText(text);
        // The search action is fired on the box directly rather than through key events; idling
        // afterwards lets the posted search and history work start before callers begin polling.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Blocks until the adapter exists and holds exactly count items, so a check for 10 fails while
     * 20 are shown; callers use it to pin each page boundary.
     */
    private static GoodsRecyclerView results(Activity search, int count) throws InterruptedException {
        GoodsRecyclerView list = all(search.getWindow().getDecorView(), GoodsRecyclerView.class).get(0);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Keeps the order in which the DAO returns the rows; the history tests compare this list with
     * ["tea", "usb"], so that order is what "latest first" is checked against.
     */
    private List<String> history() throws Exception {
        return onWorker(() -> {
            List<String> words = new java.util.ArrayList<>();
            for (SearchHistory h : app.getAppDatabase().searchHistoryDao().getAll()) {
                words.add(h.getSearchText());
            }
            return words;
        });
    }

    @Test
    public void mainSearchBarOpensAnEmptySearchWithHotWords() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.search_bar_container).isShown());
        // a tap just inside the field's left edge
        tap(main, main.findViewById(R.id.search_bar_container).findViewById(R.id.edit_query), 3);
        // The cast fails unless the tap on the search bar opened SearchResultActivity.
        SearchResultActivity search = (SearchResultActivity) startNext();
        // With no keyword the box starts empty and the container holds the SearchFragment rather
        // than a result list.
        assertEquals("", ((SearchEditText) search.findViewById(R.id.edit_query)).getText().toString());
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
        // The hot word comes from the backend, so it is polled for; clicking it must run a search
        // with exactly one result.
        waitFor(() -> text(search.getWindow().getDecorView(), "earbuds") != null);
        text(search.getWindow().getDecorView(), "earbuds").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        results(search, 1);
    }

    @Test
    public void keywordIsSearchedAtOnceAndAResultOpensItsDetail() throws Exception {
        // A keyword passed in the intent is searched without any typing and yields two goods.
        SearchResultActivity search = open("usb");
        GoodsRecyclerView list = results(search, 2);
        // The history write finishes later than the results. history() throws a checked exception
        // that the polling lambda cannot throw, so it is rethrown unchecked.
        waitFor(() -> {
            try {
                return history().contains("usb");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = startNext().getIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Detail screens opened from a result list are tagged "list" as their caller.
        assertEquals("list", detail.getStringExtra("goods_detail_caller"));
    }

    @Test
    public void aKeywordWithASpaceIsSentAsTyped() throws Exception {
        SearchResultActivity search = open("power bank");
        results(search, 1);
        // The title only matches if "power bank" reached the backend with its space intact.
        assertNotNull(text(search.getWindow().getDecorView(), "Power bank 20000mAh"));
    }

    /** The user flings the list to its end. */
    private static void scrollToEnd(GoodsRecyclerView list) {
        // The large jump puts the list at its end. The small smooth scroll afterwards is a real
        // scroll from there, and idling for a second lets the next page request and its rows
        // arrive.
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void resultsPageByTenAndLoadMoreKeepsPagingAfterARefreshAndANewSearch() throws Exception {
        SearchResultActivity search = open("e");
        // "e" matches enough goods for two full pages of 10.
        GoodsRecyclerView list = results(search, 10);
        scrollToEnd(list);
        results(search, 20);

        // a pull to refresh fetches page 1 again; the next page is 2
        ((SearchResultFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        // Dropping back to exactly 10 shows that the refresh replaced the list instead of
        // appending to it.
        results(search, 10);
        scrollToEnd(list);
        results(search, 20);

        // a new search starts again at page 1 ("o" has 24 goods: 10, 10, 4)
        typeAndSearch(search, "o");
        results(search, 10);
        scrollToEnd(list);
        results(search, 20);
    }

    @Test
    public void aRecreatedSearchKeepsTheLastSearchAndIsNotRecordedAgain() throws Exception {
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("keyword", "usb")).setup();
        results(controller.get(), 2);
        typeAndSearch(controller.get(), "tea");
        results(controller.get(), 1);
        waitFor(() -> {
            try {
                return history().equals(java.util.Arrays.asList("tea", "usb"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Recreation stands in for a configuration change. The new instance must show the last
        // typed search, "tea" with one result, not the intent's "usb" with two, and the history
        // must stay unchanged, proving the search was not recorded a second time.
        SearchResultActivity again = controller.recreate().get();
        results(again, 1);
        assertNotNull(text(again.getWindow().getDecorView(), "Green tea 250g"));
        assertEquals(java.util.Arrays.asList("tea", "usb"), history());
    }

    /** The history row (a direct child of the list) that shows the text. */
    private static View row(ListView rows, String text) {
        View view = text(rows, text);
        while (view.getParent() != rows) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A touch at x in the row, its middle height, with screen coordinates as raw ones. */
    private static void touch(ListView rows, View row, int action, int x) {
        // The raw point is the row's screen position plus x, at half the row's height.
        // offsetLocation then shifts only the local coordinates to be relative to the ListView.
        // Example: list at (0,100), row at (0,300), height 80, x 340 gives raw (340,340) and local
        // (340,240).
        int[] list = new int[2];
        int[] at = new int[2];
        rows.getLocationOnScreen(list);
        row.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + row.getHeight() / 2f, 0);
        event.offsetLocation(-list[0], -list[1]);
        rows.dispatchTouchEvent(event);
    }

    @Test
    public void historyKeepsTheLatestFirstAndDeletesAndClears() throws Exception {
        SearchResultActivity search = open("tea");
        results(search, 1);
        // Searching "tea" again after "usb" must move it to the front rather than add a duplicate,
        // so the history ends as exactly two entries.
        typeAndSearch(search, "usb");
        typeAndSearch(search, "tea");
        waitFor(() -> {
            try {
                return history().equals(java.util.Arrays.asList("tea", "usb"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // An empty search here brings the history list back into view, which the next lines look
        // for.
        typeAndSearch(search, "");
        ListView rows = search.findViewById(android.R.id.list);
        waitFor(() -> text(rows, "usb") != null);
        assertNotNull(text(rows, "tea"));
        // a row slid open, then a tap at the right edge of another row only closes the open one
        View tea = row(rows, "tea");
        // A drag of 200 px to the left starting near the right edge slides the row open, so its
        // scrollX becomes positive.
        touch(rows, tea, MotionEvent.ACTION_DOWN, tea.getWidth() - 20);
        touch(rows, tea, MotionEvent.ACTION_MOVE, tea.getWidth() - 220);
        touch(rows, tea, MotionEvent.ACTION_UP, tea.getWidth() - 220);
        assertTrue(tea.getScrollX() > 0);
        View usb = row(rows, "usb");
        touch(rows, usb, MotionEvent.ACTION_DOWN, usb.getWidth() - 10);
        touch(rows, usb, MotionEvent.ACTION_UP, usb.getWidth() - 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap on the second row deleted nothing.
        assertEquals(java.util.Arrays.asList("tea", "usb"), history());
        ((SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .removeItem(rows.getHeaderViewsCount());
        waitFor(() -> text(rows, "tea") == null);
        assertNotNull(text(rows, "usb"));
        // Clearing passes when either the empty-history text appears or the last row disappears;
        // either way the database must then hold nothing.
        text(rows, "清空历史").performClick();
        waitFor(() -> text(search.getWindow().getDecorView(), "暂无搜索历史") != null
                || text(rows, "usb") == null);
        assertEquals(0, history().size());
    }

    @Test
    public void emptyOrTooLongInputIsRefused() throws Exception {
        SearchResultActivity search = open(null);
        // Input of only spaces is refused with a toast and never reaches the history.
        typeAndSearch(search, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());

        StringBuilder longText = new StringBuilder();
        // 120 characters is over the box's 100-character cap. The extra 20 are dropped, and a
        // toast is shown while the text is being set.
        for (int i = 0; i < 120; i++) {
            longText.append('a');
        }
        SearchEditText box = search.findViewById(R.id.edit_query);
        box.setText(longText);
        assertEquals(100, box.getText().length());
        assertEquals("搜索内容过长", ShadowToast.getTextOfLatestToast());
    }
}
