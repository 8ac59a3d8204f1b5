/*
 * Drives the market's main page in Robolectric against the store server that serves the run. Each
 * test builds MainPageActivity, or the splash first, and switches pages through the tab strip. It
 * then waits with Wait.until for background loads to fill grids and lists, and checks rows,
 * toasts, loading and error layouts and the intents that clicks start. The helpers find pages by
 * pager position, tabs by child index and rows by adapter position, so every test depends on the
 * pager order links, hot, recommend, category, home. Tests that stop the store or make it fail
 * restore it in a finally block, so later tests still find it answering.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Activities.MainPageActivity;
import com.lantafen.meshrep.appmarket.Activities.SplashActivity;
import com.lantafen.meshrep.appmarket.AdView.ScrollImage;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.AppShowGridView;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.providers.DownloadManager;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    /**
     * The app starts its pages with implicit intents whose action is the activity's full class
     * name, so started intents are checked by comparing getAction() with this prefix plus a class
     * name.
     */
    private static final String ACTIONS = "com.lantafen.meshrep.appmarket.Activities.";
    /**
     * shadowOf(app) records the activities the pages start, and string resources for toast and
     * dialog checks come from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // External storage must report mounted before each test, because the splash image file and
        // the download checks below rely on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void launcherOpensHomeWithBannerAndCategoryGrids() {
        // A launcher intent, as the system sends it; setup() runs the activity through create,
        // start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the main looper 3.1 s of virtual time, past the splash delay that
        // SplashActivityTest bounds between 2.9 and 3.1 s, so the splash has already started the
        // main page and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(splash.isFinishing());
        // The main page is built from the intent the splash really started, so it gets the same
        // action and extras.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Position 4 is home, the last page in the pager order, and its tab is already selected
        // without any click.
        assertEquals(4, pager(main).getCurrentItem());
        assertTrue(tab(main, 4).isSelected());
        // homeLoaded blocks until both category grids are added, so the banner and grid checks
        // below see loaded data.
        View home = homeLoaded(main);
        ScrollImage banner = views(home, ScrollImage.class).get(0);
        assertTrue(banner.isShown());
        assertEquals(3, banner.getChildCount()); // the two ads of focus and their row of dots
        List<String> names = new ArrayList<>();
        // views() walks the tree depth-first, so grids come out in layout order; each must hold 8
        // apps, and its category title is read from the grid's parent.
        for (AppShowGridView grid : views(home, AppShowGridView.class)) {
            assertEquals(8, grid.getAdapter().getCount());
            names.add(((TextView) ((View) grid.getParent()).findViewById(R.id.temp_app_category_UyTextView)).getText().toString());
        }
        assertEquals(List.of("Games", "Tools"), names);
    }

    @Test
    public void appInHomeGridOpensItsPage() {
        View home = homeLoaded(open());
        // Grid 1 is Tools, and item 1 is its second app.
        clickItem(views(home, AppShowGridView.class).get(1), 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "AppContentActivity", started.getAction());
        // The flag set when the app page is opened from the main page's grid.
        assertTrue(started.getBooleanExtra("isFromMainPage", false));
        assertEquals(13L, started.getLongExtra("appId", 0)); // File Keeper, second of Tools
    }

    @Test
    public void linksTabLoadsOnceWhenSelectedAndOpensTheLink() {
        MainPageActivity main = open();
        // Tab 0 is the links page, which starts loading its grid only when selected.
        tab(main, 0).performClick();
        AdapterView<?> grid = main.findViewById(R.id.fragment_linksPage_GridView);
        Wait.until(() -> grid.getAdapter().getCount() == 5);
        clickItem(grid, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "AdViewActivity", started.getAction());
        // The clicked link's address travels as the "info" string extra of AdViewActivity.
        assertEquals("http://appmarket.example/links/mail.html", started.getStringExtra("info"));

        // Selected again, the page keeps what it has (a second load would append the links again).
        tab(main, 4).performClick();
        tab(main, 0).performClick();
        // Waits a second so that a second load, had one been sent on reselecting, would have time
        // to add its rows before the count check.
        settle();
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void hotAndRecommendListRowsWithDownloadStateAndPullForMore() {
        // Enqueues a download of Star Runner's apk with appId 1 before the page opens, so that
        // row's button shows the pending state.
        new DownloadManager(app.getContentResolver(), app.getPackageName()).enqueue(
                new DownloadManager.Request(Uri.parse("http://appstore.example/files/apk/com.example.starrunner-12.apk")).setAppId(1));
        MainPageActivity main = open();
        tab(main, 1).performClick();
        PullToRefreshListView hot = list(main, 1);
        Wait.until(() -> count(hot) == 20);
        // rowButton skips the list header, so index 2 is the third row.
        assertEquals(DownloadManager.STATUS_PENDING, rowButton(hot, 2).getState()); // Star Runner, rank 3
        assertEquals(64, rowButton(hot, 0).getState()); // not downloaded: the download icon
        // A free app's row, recycled for a paid app (Chess Master, rank 1), marks it paid.
        ListView rows = hot.getRefreshableView();
        // Passing null builds a fresh row for the second app, a free one. Handing that row back as
        // convertView for the first app forces the adapter to rebind a recycled row, so a free
        // flag left over from the earlier bind would fail the check.
        View recycled = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        rows.getAdapter().getView(rows.getHeaderViewsCount(), recycled, rows);
        assertFalse(((DownLoadButton) recycled.findViewById(R.id.downLoadButton)).isFree());
        // Scrolling to the last row and resting there asks for the next page; 20 rows become 32,
        // so the second page brings 12.
        pullAtEnd(hot);
        Wait.until(() -> count(hot) == 32);

        tab(main, 2).performClick();
        PullToRefreshListView recommend = list(main, 2);
        // The recommend list has 7 rows in all, so the pull below finds no further page.
        Wait.until(() -> count(recommend) == 7);
        assertEquals(DownloadManager.STATUS_PENDING, rowButton(recommend, 0).getState());
        pullAtEnd(recommend); // no more: a toast, the rows stay
        // An empty next page only shows the text_empty toast.
        Wait.until(() -> app.getString(R.string.text_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, count(recommend));
        // The loading layout is hidden again after the empty page answer.
        assertEquals(View.GONE, page(main, 2).findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void aFailedPullKeepsTheRowsAndToastsAndTheNextPullAsksAgain() throws Exception {
        MainPageActivity main = open();
        tab(main, 1).performClick();
        PullToRefreshListView hot = list(main, 1);
        Wait.until(() -> count(hot) == 20);
        // Stopping the store makes the next-page request fail; the finally block restarts it even
        // if the wait times out, so the later tests are not left without a store.
        TestApp.store("stop");
        try {
            pullAtEnd(hot);
            Wait.until(() -> app.getString(R.string.text_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestApp.store("start");
        }
        // A failed next page keeps the 20 rows and shows neither the error nor the loading layout,
        // unlike a failed first load, which shows the retry page.
        assertEquals(20, count(hot));
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.layout_loading).getVisibility());
        // The next pull asks for the same second page again and now gets its 12 rows.
        pullAtEnd(hot);
        Wait.until(() -> count(hot) == 32);
    }

    @Test
    public void categoryTabOpensClassPageOrMediaPage() {
        MainPageActivity main = open();
        // Tab 3 is the category page.
        tab(main, 3).performClick();
        AdapterView<?> grid = main.findViewById(R.id.fragemnt_class_page_GridView);
        Wait.until(() -> grid.getAdapter().getCount() == 3);
        clickItem(grid, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "ClassPageActivity", started.getAction());
        // A category is passed as its id and its name, both strings, in the "info" array.
        assertArrayEquals(new String[] {"2", "Tools"}, started.getStringArrayExtra("info"));
        clickItem(grid, 2); // EXPANDMODEL 1
        started = shadowOf(app).getNextStartedActivity();
        // The third category opens MediaActivity rather than ClassPageActivity.
        assertEquals(ACTIONS + "MediaActivity", started.getAction());
        assertArrayEquals(new String[] {"3", "Media"}, started.getStringArrayExtra("info"));
    }

    @Test
    public void welcomePageStoresTheSplashImageWhichTheNextStartShows() {
        // The file name is the MD5 name of the key "splash" under the media cache path.
        File splashFile = new File(CacheContants.ABS_MEDIA_CACHE_PATH, new Md5FileNameGenerator().generate("splash"));
        // The file is deleted first, so its presence afterwards proves this run wrote it.
        splashFile.delete();
        open();
        // Waits until the splash_date preference holds the exact value the store sends; the number
        // is compared as it is.
        Wait.until(() -> PreferencesUtils.getLong(app, "splash_date", 0) == 1735689600L);
        assertTrue(splashFile.isFile());
        // A fresh splash, built with no intent, shows the stored file; a height of 320 tells it
        // apart from the bundled drawable.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.splash_page_splash_image_ImageView);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight()); // the store's 180x320 splash

        // The same ADDDATE on the next start: the image is not fetched again.
        splashFile.delete();
        // Opening again with the same stored date and settling leaves the deleted file absent, so
        // the image was not downloaded again.
        homeLoaded(open());
        settle();
        assertFalse(splashFile.exists());
    }

    @Test
    public void newerVersionShowsTheDialogWhoseOkEnqueuesItsDownload() {
        open();
        // The version check answers in the background, so the test waits for a dialog to appear.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        // lastRequest returns the store's record of the last request to that path, which must
        // begin with an https GET.
        assertTrue(TestApp.store("lastRequest", "newversion").startsWith("https GET "));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The title is the new-version title string followed by the version name in parentheses.
        assertNotNull(withText(root, app.getString(R.string.dialog_text_new_version_title) + "(1.1)"));
        // Confirming dismisses the dialog and enqueues the market's own apk in the download table.
        withText(root, app.getString(R.string.dialog_text_confirm)).performClick();
        assertFalse(dialog.isShowing());
        // A query with no filter returns every download; the first row must be the market's own
        // apk, titled with the app's full name.
        Cursor rows = new DownloadManager(app.getContentResolver(), app.getPackageName()).query(new DownloadManager.Query());
        assertTrue(rows.moveToFirst());
        assertEquals("http://appstore.example/files/apk/com.lantafen.meshrep.appmarket-2.apk",
                rows.getString(rows.getColumnIndexOrThrow("uri")));
        assertEquals(app.getString(R.string.text_app_full_name), rows.getString(rows.getColumnIndexOrThrow("title")));
        rows.close();
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        // Raising the installed versionCode to 2 makes it equal to the store's build, so the check
        // finds nothing newer and, after settling, no dialog exists.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        homeLoaded(open());
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnceToastsAndAPressAfterTwoSecondsToastsAgain() throws InterruptedException {
        MainPageActivity main = open();
        // Only the ACTION_DOWN event is sent, which is enough for the page to react.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means the page consumed the back press instead of finishing.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(app.getString(R.string.text_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within 2 s calls System.exit(0), which Robolectric lets through to the test
        // JVM; a press after 2 s, on either clock the app may read, toasts again instead.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Both waits exceed two seconds by 100 ms, the looper clock through idleFor and the wall
        // clock through sleep.
        Thread.sleep(2100);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(app.getString(R.string.text_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchAndControlIconsOpenTheirPages() {
        MainPageActivity main = open();
        // The left icon opens search and the right icon opens the control page.
        main.findViewById(R.id.left_side_icon).performClick();
        assertEquals(ACTIONS + "SearchPageActivity", shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.right_side_icon).performClick();
        assertEquals(ACTIONS + "ControlPageActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedFirstLoadShowsTheRetryPageAndRetryLoads() throws Exception {
        MainPageActivity main;
        // Stopping before open() makes the first home load fail; main is assigned once inside try,
        // so it is effectively final for the lambda and definitely assigned after the finally
        // block.
        TestApp.store("stop");
        try {
            main = open();
            Wait.until(() -> page(main, 4).findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        } finally {
            TestApp.store("start");
        }
        View home = page(main, 4);
        // Retry hides the error layout at once, before the reload answers.
        home.findViewById(R.id.temp_btn_retry_UyTextView).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layout_error).getVisibility());
        homeLoaded(main);
        assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void aServerErrorPageShowsTheRetryPage() {
        MainPageActivity main;
        // "fail" makes the store answer requests with an error instead of refusing connections;
        // the home page must still show its retry page.
        TestApp.store("fail", "true");
        try {
            main = open();
            Wait.until(() -> page(main, 4).findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        } finally {
            TestApp.store("fail", "false");
        }
        assertEquals(View.GONE, page(main, 4).findViewById(R.id.layout_loading).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private MainPageActivity open() {
        // Opens the main page directly by its action, without going through the splash.
        return Robolectric.buildActivity(MainPageActivity.class, new Intent(ACTIONS + "MainPageActivity")).setup().get();
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.temp_pager_view_ViewPager);
    }

    /** The page's fragment view; the pager holds [links, hot, recommend, category, home]. */
    private static View page(Activity main, int position) {
        // The adapter's fragment at the given pager position and its view.
        return ((AppStoreMainPageFragmentAdapter) pager(main).getAdapter()).getItem(position).getView();
    }

    /** The home page once its two category grids (Games, Tools) are there. */
    private static View homeLoaded(Activity main) {
        View home = page(main, 4);
        // Polls until the home view holds exactly two AppShowGridViews.
        Wait.until(() -> views(home, AppShowGridView.class).size() == 2);
        return home;
    }

    /** Tabs sit in the LinearLayout 999, with a separator between each two. */
    private static View tab(Activity main, int position) {
        // Tabs and separators alternate, so tab n is child 2n: tab 0 is child 0 and tab 4 is child
        // 8.
        return ((ViewGroup) main.findViewById(999)).getChildAt(position * 2);
    }

    private static PullToRefreshListView list(Activity main, int position) {
        return page(main, position).findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
    }

    /** The list's rows, without its header. */
    private static int count(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // The adapter's count includes header views, which are subtracted here.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static View row(AdapterView<?> list, int position) {
        // getChildAt takes an index relative to the first visible position; a row that is not laid
        // out gives null and fails the assertion.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not laid out", row);
        return row;
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Clicks with the row's view, position and adapter id, as a tap would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    private static DownLoadButton rowButton(PullToRefreshListView ptr, int position) {
        ListView list = ptr.getRefreshableView();
        // Adds the header count so that index 0 is the first data row.
        return row(list, list.getHeaderViewsCount() + position).findViewById(R.id.downLoadButton);
    }

    /** Scrolls to the last row and comes to rest there. */
    private static void pullAtEnd(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // Selects the last adapter item; idle() lets the layout run before the idle scroll state
        // is reported, which the list takes as being at its end.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static TextView withText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            // Returns the first TextView in depth-first order whose text matches exactly.
            if (text.equals(t.getText().toString())) return t;
        }
        // An AssertionError fails the test and names the missing text.
        throw new AssertionError("no text " + text);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself is checked before its children, giving depth-first, parent-first order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Gives answers that should change nothing a second to arrive. */
    private static void settle() {
        // Wait.until polls until a full second of wall time has passed, giving late answers time
        // to land before the next assertion.
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
