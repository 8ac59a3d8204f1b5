/*
 * Drives the app's category and list pages under Robolectric against the test store that TestApp
 * runs, following the path from the main page's Categories grid into the tabbed category page, the
 * media list and the "more" list. Helpers open pages, click tabs by their visible title, read rows
 * back out of each list's adapter as map values under a key, and feed scroll events to ask for the
 * next page. Loading happens off the test thread, so every check first polls with Wait.until, and
 * idle lets the main looper deliver posted UI work. The one test that stops the store restarts it
 * in a finally block.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Activities.ClassPageActivity;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.providers.DownloadManager;
import com.lantafen.providers.downloads.DownloadService;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassPagesTest {

    /**
     * The eleven app names the store returns for category 1, in list order; tests compare whole
     * lists against it, so both order and count matter.
     */
    private static final List<String> GAMES = Arrays.asList("Star Runner", "Puzzle Box", "Chess Master", "Sky Racer",
            "Word Quest", "Tower Guard", "Snake Classic", "Block Builder", "Card Solitaire", "Space Miner", "Ocean Dive");

    /**
     * Robolectric's application: helpers read started activities and services from its shadow and
     * query downloads through its content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the store again if it could not when the run started (its ports were taken then). */
    @Before
    public void storeUp() throws Exception {
        // Runs before every test, so a test that stopped the store cannot leave the ones after it
        // without one.
        TestApp.store("start");
    }

    /**
     * Drops whatever activities the main page started while opening, so the next
     * getNextStartedActivity returns only what a later click started.
     */
    private Activity openMainPage() throws Exception {
        Activity main = TestApp.open(new Intent("com.lantafen.meshrep.appmarket.Activities.MainPageActivity"));
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * Advances the main looper by 100 ms of simulated time, running due posted and delayed tasks
     * such as adapter refreshes and toasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Matches by visible title rather than index: children of the strip with id 999 that lack the
     * title text view are skipped, the first matching child is clicked, and the test fails if none
     * matches.
     */
    private static void clickTab(Activity activity, String title) {
        ViewGroup tabs = activity.findViewById(999);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.temp_navigation_tabs_UyTextView);
            if (text != null && title.contentEquals(text.getText())) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        fail("no tab " + title);
    }

    /** The intent that tapping this category on the main page's category tab starts. */
    private Intent tapCategory(String name) throws Exception {
        Activity main = openMainPage();
        clickTab(main, "Categories");
        GridView grid = main.findViewById(R.id.fragemnt_class_page_GridView);
        // The grid fills asynchronously with three categories; idle then lets it lay out, since
        // getChildAt(i) below needs the child views to exist.
        Wait.until(() -> grid.getAdapter().getCount() == 3);
        idle();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("CATNAME"))) {
                // Clicking through the grid runs its item click listener; position i also serves
                // as the row id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // The click only records a start, so the intent is returned for the caller to
                // check and open.
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** A tab's page of the category page (0 paid, 1 free, 2 all), as the page's own adapter holds it. */
    private static View tab(Activity page, int position) {
        ViewPager pager = page.findViewById(R.id.temp_pager_view_ViewPager);
        // Going through the pager's adapter reaches any tab by position, not only the one on
        // screen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static ListView list(View page) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter carries the row maps.
        return ((PullToRefreshListView) page.findViewById(R.id.temp_app_show_listView_PullToRefreshListView)).getRefreshableView();
    }

    /** The values under key of the rows the list holds, in order. */
    private static List<String> rows(View page, String key) {
        ListAdapter adapter = list(page).getAdapter();
        List<String> values = new ArrayList<>();
        // Starts after the header views, which take adapter positions but are not row maps; a null
        // adapter, before the list is set up, gives an empty result so Wait.until can poll this
        // early.
        for (int i = list(page).getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            // String.valueOf turns a missing key into the text "null" instead of throwing.
            values.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get(key)));
        }
        return values;
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Brings the list to rest on its last row, which asks for the next page. */
    private static void pullAtEnd(View page) {
        PullToRefreshListView ptr = page.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        // The ListView's count includes headers and footers, so reporting first visible 0 with
        // total visible and total items puts the last row on screen; for 20 rows plus one header
        // that is 0, 21, 21.
        int total = ptr.getRefreshableView().getCount();
        ptr.onScroll(ptr.getRefreshableView(), 0, total, total);
        // The rest state is reported after the position, as a scroll that stops at the end would.
        ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A column of the newest row that the app's download manager lists, or null when there is none. */
    private String download(String column) {
        // An unfiltered query lists every download row; an empty cursor makes moveToFirst false,
        // which gives null, and the cursor is closed either way.
        try (Cursor cursor = new DownloadManager(app.getContentResolver(), app.getPackageName()).query(new DownloadManager.Query())) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    /**
     * Skips the main page and builds the intent with the page's own factory; the info array is id
     * then title, the same shape tapCategory's intent carries.
     */
    private Activity openGames() throws Exception {
        return TestApp.open(ClassPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.ClassPageActivity",
                new String[] {"1", "Games"}));
    }

    @Test
    public void categoryOpensItsPageTitledWithItsNameListingItsApps() throws Exception {
        Intent intent = tapCategory("Games");
        // The category page is started by action string, with the category's id and name as the
        // "info" extra.
        assertEquals("com.lantafen.meshrep.appmarket.Activities.ClassPageActivity", intent.getAction());
        assertArrayEquals(new String[] {"1", "Games"}, intent.getStringArrayExtra("info"));

        Activity page = TestApp.open(intent);
        assertEquals("Games", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
        // The page opens on position 2, the all tab.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.temp_pager_view_ViewPager)).getCurrentItem());
        View all = tab(page, 2);
        // Waits for the full count, not just any rows, so the comparison sees a finished load.
        Wait.until(() -> rows(all, "APPNAME").size() == GAMES.size());
        assertEquals(GAMES, rows(all, "APPNAME"));
    }

    @Test
    public void paidAndFreeTabsListOnlyPaidAndOnlyFreeApps() throws Exception {
        Activity page = openGames();
        clickTab(page, "Paid");
        Wait.until(() -> !rows(tab(page, 0), "APPNAME").isEmpty());
        // Each tab's rows are waited for after its click; the store's paid Games are these three,
        // in this order.
        assertEquals(Arrays.asList("Chess Master", "Sky Racer", "Block Builder"), rows(tab(page, 0), "APPNAME"));

        clickTab(page, "Free");
        Wait.until(() -> !rows(tab(page, 1), "APPNAME").isEmpty());
        // 8 free plus 3 paid make up the 11 of GAMES, and every free row is priced "0".
        assertEquals(8, rows(tab(page, 1), "APPNAME").size());
        for (String price : rows(tab(page, 1), "PRICE")) {
            assertEquals("0", price);
        }

        // A tab loads once: going back to it does not ask again (which would append the rows twice).
        clickTab(page, "Paid");
        // The sleep gives any second load on a background thread time to finish before idle
        // delivers it; a repeated load would show 6 rows, not 3.
        Thread.sleep(500);
        idle();
        assertEquals(3, rows(tab(page, 0), "APPNAME").size());
    }

    @Test
    public void pullingAtTheEndAppendsTheNextPageAndAnEmptyOneOnlyToasts() throws Exception {
        // Tools holds 21 apps: a first page of 20, then one more.
        Activity page = TestApp.open(ClassPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.ClassPageActivity",
                new String[] {"2", "Tools"}));
        View all = tab(page, 2);
        // The first page holds 20 rows; one pull adds the 21st, which must land at index 20.
        Wait.until(() -> rows(all, "APPNAME").size() == 20);
        pullAtEnd(all);
        Wait.until(() -> rows(all, "APPNAME").size() == 21);
        assertEquals("Mini Calc", rows(all, "APPNAME").get(20));
        pullAtEnd(all);
        // The second pull gets an empty page: only the toast shows, the count stays 21 and the
        // loading view is hidden again.
        Wait.until(() -> "Nothing to show".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows(all, "APPNAME").size());
        assertFalse(shown(all, R.id.layout_loading));
    }

    @Test
    public void emptyAnswerShowsTheEmptyPage() throws Exception {
        // Category 9 has no apps, so the all tab shows its empty layout with both loading and list
        // hidden.
        Activity page = TestApp.open(ClassPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.ClassPageActivity",
                new String[] {"9", "No such category"}));
        View all = tab(page, 2);
        Wait.until(() -> shown(all, R.id.layout_empty));
        assertFalse(shown(all, R.id.layout_loading));
        assertFalse(shown(all, R.id.temp_app_show_listView_PullToRefreshListView));
    }

    @Test
    public void mediaCategoryOpensMediaListWhoseRowButtonDownloadsIt() throws Exception {
        Intent intent = tapCategory("Media");
        // Media goes to its own activity, not the tabbed category page.
        assertEquals("com.lantafen.meshrep.appmarket.Activities.MediaActivity", intent.getAction());
        Activity page = TestApp.open(intent);
        // The media page has no tabs, so rows are read from the whole window.
        View content = page.getWindow().getDecorView();
        assertEquals("Media", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
        Wait.until(() -> rows(content, "MEDIATITLE").size() == 4);
        assertEquals(Arrays.asList("Morning Song", "City Walk", "Folk Tales", "Nature Clip"), rows(content, "MEDIATITLE"));
        pullAtEnd(content); // no more: a toast, the rows stay
        // Waits for the media page's no-more toast, whose text differs from the category page's.
        Wait.until(() -> "\u0645\u06d5\u0644\u06c7\u0645\u0627\u062a \u064a\u0648\u0642!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(content, R.id.layout_loading));

        // Lets the list lay out its children before one is taken.
        idle();
        ListView list = list(content);
        // getChildAt counts only on-screen children, so the first data row is the header count
        // minus the first visible position; one header at position 0 gives child 1, the Morning
        // Song row.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        row.findViewById(R.id.temp_media_downLoadButton_DownLoadButton).performClick();

        // The click enqueues at once: the newest download row already carries the media's title
        // and file URI.
        assertEquals("Morning Song", download("title"));
        assertEquals("http://appstore.example/files/media/101.mp3", download("uri"));

        // The download service that the main page started fetches it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric records service starts without running them, so the service is built and
        // given one start command here.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Wait.until(() -> String.valueOf(DownloadManager.STATUS_SUCCESSFUL).equals(download("status")));
        // 40 * 1024 = 40960 bytes; local_uri is a file URI, so its path is the saved file.
        assertEquals(40 * 1024, new File(Uri.parse(download("local_uri")).getPath()).length());
        // The row follows the download through the page's content observer.
        DownLoadButton button = row.findViewById(R.id.temp_media_downLoadButton_DownLoadButton);
        // Nothing here touches the button; it changes only when the page's observer sees the row's
        // status, hence the wait.
        Wait.until(() -> button.getState() == DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void failedListShowsTheErrorPageWhoseRetryLoadsItAgain() throws Exception {
        // With the store stopped, the list request fails and the all tab shows the error layout.
        TestApp.store("stop");
        Activity page;
        View all;
        try {
            page = openGames();
            all = tab(page, 2);
            Wait.until(() -> shown(all, R.id.layout_error));
        } finally {
            TestApp.store("start");
        }
        assertFalse(shown(all, R.id.layout_loading));
        // With the store back, retry loads the full Games list and swaps the error layout for the
        // list.
        all.findViewById(R.id.temp_btn_retry_UyTextView).performClick();
        Wait.until(() -> rows(all, "APPNAME").size() == GAMES.size());
        assertFalse(shown(all, R.id.layout_error));
        assertTrue(shown(all, R.id.temp_app_show_listView_PullToRefreshListView));
    }

    @Test
    public void moreOnAHomeGridOpensThatLocationsAppsPaged() throws Exception {
        Activity main = openMainPage();
        // The home grids' more button only appears once the main page's data has arrived.
        Wait.until(() -> main.findViewById(R.id.temp_app_category_moreButton_UyTextView) != null);
        main.findViewById(R.id.temp_app_category_moreButton_UyTextView).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lantafen.meshrep.appmarket.Activities.MorePageActivity", intent.getAction());
        // The "more" page's info holds a list key and a title, not a numeric category id.
        assertArrayEquals(new String[] {"gamelist", "Games"}, intent.getStringArrayExtra("info"));

        Activity page = TestApp.open(intent);
        View content = page.getWindow().getDecorView();
        assertEquals("Games", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
        Wait.until(() -> rows(content, "APPNAME").size() == GAMES.size());
        assertEquals(GAMES, rows(content, "APPNAME"));
        // A pull with nothing further toasts and leaves the same eleven rows.
        pullAtEnd(content);
        Wait.until(() -> "\u0645\u06d5\u0644\u06c7\u0645\u0627\u062a \u064a\u0648\u0642!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(GAMES, rows(content, "APPNAME"));
        assertFalse(shown(content, R.id.layout_loading));
    }
}
