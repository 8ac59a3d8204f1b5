/*
 * Drives the search page as the main page's search icon opens it. Each test opens the main page,
 * clicks the icon, opens the started intent with TestApp.open, then sets a keyword and sends it
 * with the keyboard's search action or with the page's left icon. Results arrive asynchronously
 * from the store, so tests wait on the adapter's row maps, read by their APPNAME entry. They also
 * wait on which of the search-hint, loading, empty, error and list layouts is visible. The paging
 * checks require the page to remember the keyword it sent and to restart from the second page
 * after every new search.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchPageActivityTest {

    /**
     * The Robolectric application, whose shadow records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the store again if it could not when the run started (its ports were taken then). */
    @Before
    public void storeUp() throws Exception {
        // Sent before every test so each one finds the store answering, even after another test
        // stopped it.
        TestApp.store("start");
    }

    /** The search page as the main page's search icon opens it. */
    private Activity openFromMainPage() throws Exception {
        // TestApp.open resolves the action through the manifest, as the system would.
        Activity main = TestApp.open(new Intent("com.lantafen.meshrep.appmarket.Activities.MainPageActivity"));
        // Clears earlier starts so the next started activity is the one the icon starts.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.left_side_icon).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return TestApp.open(next);
    }

    private Activity search(String keyword) throws Exception {
        Activity page = openFromMainPage();
        EditText bar = page.findViewById(R.id.searchBar);
        bar.setText(keyword);
        // IME_ACTION_SEARCH acts like the keyboard's search key.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    private static ListView list(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.temp_app_show_listView_PullToRefreshListView)).getRefreshableView();
    }

    /** The app names the list holds, in order. */
    private static List<String> names(Activity page) {
        ListAdapter adapter = list(page).getAdapter();
        List<String> names = new ArrayList<>();
        // Starts after the header rows; each item is a Map whose APPNAME entry is the shown name.
        for (int i = list(page).getHeaderViewsCount(); i < adapter.getCount(); i++) {
            names.add(((Map<?, ?>) adapter.getItem(i)).get("APPNAME").toString());
        }
        return names;
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Brings the list to rest on its last row, which asks for the next page. */
    private static void pullAtEnd(Activity page) {
        PullToRefreshListView ptr = page.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        // getCount() includes the header, so total covers every row.
        int total = ptr.getRefreshableView().getCount();
        // Reports the whole list as visible from position 0, putting the last row on screen before
        // the idle state triggers the next-page request.
        ptr.onScroll(ptr.getRefreshableView(), 0, total, total);
        ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void searchIconOpensHintPageAndKeyboardSearchListsMatches() throws Exception {
        Activity page = openFromMainPage();
        assertEquals("Search", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_search).getVisibility());

        EditText bar = page.findViewById(R.id.searchBar);
        bar.setText("star");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> !names(page).isEmpty());
        // "star" matches only Star Runner.
        assertEquals(Arrays.asList("Star Runner"), names(page));
        assertEquals(View.GONE, page.findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.temp_app_show_listView_PullToRefreshListView).getVisibility());
    }

    @Test
    public void searchIconSendsBarTextAndPullingAppendsNextPageOfEachSearch() throws Exception {
        Activity page = openFromMainPage();
        ((EditText) page.findViewById(R.id.searchBar)).setText("e");
        // On the search page the left icon sends the bar's text.
        page.findViewById(R.id.left_side_icon).performClick();
        // A search for "e" fills a first page of 20 rows.
        Wait.until(() -> names(page).size() == 20);

        // Pages the keyword that was sent, not the bar's text edited since.
        ((EditText) page.findViewById(R.id.searchBar)).setText("star");
        pullAtEnd(page);
        // The second page adds one row, Alarm Timer, a result of "e" rather than of the newly
        // typed "star".
        Wait.until(() -> names(page).size() == 21);
        assertEquals("Alarm Timer", names(page).get(20));

        // A new search pages from its own second page again.
        ((EditText) page.findViewById(R.id.searchBar)).setText("e");
        // Searching again replaces the list with a fresh first page of 20, and the next pull again
        // adds one row, so paging has restarted.
        page.findViewById(R.id.left_side_icon).performClick();
        Wait.until(() -> names(page).size() == 20);
        pullAtEnd(page);
        Wait.until(() -> names(page).size() == 21);
    }

    @Test
    public void emptyKeywordToastsAndSendsNothing() throws Exception {
        Activity page = openFromMainPage();
        page.findViewById(R.id.left_side_icon).performClick();
        // An empty bar only toasts, with no request sent.
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.searchBar)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());

        // Waits half a second of wall time and runs the looper, so any answer that had been sent
        // would have been handled before the layout checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(page, R.id.layout_search));
        assertFalse(shown(page, R.id.layout_loading));
    }

    @Test
    public void keywordWithoutMatchShowsEmptyPage() throws Exception {
        Activity page = search("zzz");
        // "zzz" matches nothing, so the empty layout replaces both the loading layout and the
        // list.
        Wait.until(() -> shown(page, R.id.layout_empty));
        assertFalse(shown(page, R.id.layout_loading));
        assertFalse(shown(page, R.id.temp_app_show_listView_PullToRefreshListView));
    }

    @Test
    public void failedSearchShowsErrorPageWhoseRetrySearchesTheBarText() throws Exception {
        Activity page = openFromMainPage();
        EditText bar = page.findViewById(R.id.searchBar);
        // The store is stopped only for the failing search and is restarted in finally even if the
        // wait fails.
        TestApp.store("stop");
        try {
            bar.setText("star");
            bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Wait.until(() -> shown(page, R.id.layout_error));
        } finally {
            TestApp.store("start");
        }
        // Retry reads the bar: with it empty, it only toasts.
        bar.setText("");
        // Retry reads the bar's current text, not the keyword that failed.
        page.findViewById(R.id.temp_btn_retry_UyTextView).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page, R.id.layout_error));

        bar.setText("puzzle");
        page.findViewById(R.id.temp_btn_retry_UyTextView).performClick();
        Wait.until(() -> !names(page).isEmpty());
        assertEquals(Arrays.asList("Puzzle Box"), names(page));
        assertFalse(shown(page, R.id.layout_error));
        assertTrue(shown(page, R.id.temp_app_show_listView_PullToRefreshListView));
    }

    @Test
    public void rowOpensTheAppsPage() throws Exception {
        Activity page = search("puzzle");
        Wait.until(() -> !names(page).isEmpty());
        // Lets the looper run 100 ms so the list lays out its rows before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = list(page);
        int position = list.getHeaderViewsCount();
        // The child index is relative to the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lantafen.meshrep.appmarket.Activities.AppContentActivity", intent.getAction());
        // Puzzle Box has appId 2.
        assertEquals(2L, intent.getLongExtra("appId", -1));
    }

    @Test
    public void newSearchReplacesTheListAndAnEmptyNextPageOnlyToasts() throws Exception {
        Activity page = search("star");
        Wait.until(() -> !names(page).isEmpty());
        // "star" gives one row, so the next page is empty: it only toasts and keeps the row.
        pullAtEnd(page);
        Wait.until(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Star Runner"), names(page));

        EditText bar = page.findViewById(R.id.searchBar);
        bar.setText("puzzle");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> names(page).contains("Puzzle Box"));
        // The new search replaces the list instead of appending to it.
        assertEquals(Arrays.asList("Puzzle Box"), names(page));
    }
}
