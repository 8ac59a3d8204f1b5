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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    private static final String ACTIONS = "com.lantafen.meshrep.appmarket.Activities.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensHomeWithBannerAndCategoryGrids() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(splash.isFinishing());
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals(4, pager(main).getCurrentItem());
        assertTrue(tab(main, 4).isSelected());
        View home = page(main, 4);
        Wait.until(() -> views(home, AppShowGridView.class).size() == 2);
        ScrollImage banner = views(home, ScrollImage.class).get(0);
        assertEquals(2, views(banner, ImageView.class).size() - 2); // two ads and their two dots
        List<String> names = new ArrayList<>();
        for (View section : views(home, AppShowGridView.class)) {
            assertEquals(8, ((AdapterView<?>) section).getAdapter().getCount());
            names.add(((TextView) ((View) section.getParent()).findViewById(R.id.temp_app_category_UyTextView)).getText().toString());
        }
        assertEquals(List.of("Games", "Tools"), names);
    }

    @Test
    public void appInHomeGridOpensItsPage() {
        MainPageActivity main = open();
        View home = page(main, 4);
        Wait.until(() -> views(home, AppShowGridView.class).size() == 2);
        AppShowGridView tools = views(home, AppShowGridView.class).get(1);
        clickItem(tools, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "AppContentActivity", started.getAction());
        assertTrue(started.getBooleanExtra("isFromMainPage", false));
        assertEquals(13L, started.getLongExtra("appId", 0));
    }

    @Test
    public void linksTabLoadsWhenSelectedAndOpensTheLink() {
        MainPageActivity main = open();
        tab(main, 0).performClick();
        AdapterView<?> grid = main.findViewById(R.id.fragment_linksPage_GridView);
        Wait.until(() -> grid.getAdapter().getCount() == 5);
        clickItem(grid, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "AdViewActivity", started.getAction());
        assertEquals("http://appmarket.example/links/mail.html", started.getStringExtra("info"));
    }

    @Test
    public void hotAndRecommendListRowsWithDownloadStateAndPullForMore() {
        new DownloadManager(app.getContentResolver(), app.getPackageName()).enqueue(
                new DownloadManager.Request(Uri.parse("http://appstore.example/files/apk/com.example.starrunner-12.apk")).setAppId(1));
        MainPageActivity main = open();
        tab(main, 1).performClick();
        PullToRefreshListView hot = (PullToRefreshListView) page(main, 1).findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        ListView hotList = hot.getRefreshableView();
        Wait.until(() -> hotList.getAdapter().getCount() == 20);
        assertEquals(DownloadManager.STATUS_PENDING, rowButton(hotList, 2).getState()); // Star Runner, rank 3
        assertEquals(64, rowButton(hotList, 0).getState());
        pullAtEnd(hot);
        Wait.until(() -> hotList.getAdapter().getCount() == 22);

        tab(main, 2).performClick();
        ListView recommend = ((PullToRefreshListView) page(main, 2).findViewById(R.id.temp_app_show_listView_PullToRefreshListView)).getRefreshableView();
        Wait.until(() -> recommend.getAdapter().getCount() == 7);
        assertEquals(DownloadManager.STATUS_PENDING, rowButton(recommend, 0).getState());
    }

    @Test
    public void categoryTabOpensClassPageOrMediaPage() {
        MainPageActivity main = open();
        tab(main, 3).performClick();
        AdapterView<?> grid = main.findViewById(R.id.fragemnt_class_page_GridView);
        Wait.until(() -> grid.getAdapter().getCount() == 3);
        clickItem(grid, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "ClassPageActivity", started.getAction());
        assertArrayEquals(new String[] {"2", "Tools"}, started.getStringArrayExtra("info"));
        clickItem(grid, 2);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTIONS + "MediaActivity", started.getAction());
        assertArrayEquals(new String[] {"3", "Media"}, started.getStringArrayExtra("info"));
    }

    @Test
    public void welcomePageStoresSplashImageWhichTheNextStartShows() {
        File splashFile = new File(CacheContants.ABS_MEDIA_CACHE_PATH, new Md5FileNameGenerator().generate("splash"));
        splashFile.delete();
        open();
        Wait.until(() -> PreferencesUtils.getLong(app, "splash_date", 0) == 1735689600L);
        assertTrue(splashFile.isFile());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.splash_page_splash_image_ImageView);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // Same ADDDATE on the next start: the image is not fetched again.
        splashFile.delete();
        open();
        Wait.until(() -> ShadowDialog.getShownDialogs().size() == 2);
        settle();
        assertFalse(splashFile.exists());
    }

    @Test
    public void newerVersionShowsDialogWhoseOkEnqueuesTheDownload() {
        open();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root).contains("New version(1.1)"));
        button(root, app.getString(R.string.dialog_text_confirm)).performClick();
        assertFalse(dialog.isShowing());
        Cursor rows = new DownloadManager(app.getContentResolver(), app.getPackageName()).query(new DownloadManager.Query());
        assertTrue(rows.moveToFirst());
        assertEquals("http://appstore.example/files/apk/com.lantafen.meshrep.appmarket-2.apk",
                rows.getString(rows.getColumnIndexOrThrow("uri")));
        assertEquals(app.getString(R.string.text_app_full_name), rows.getString(rows.getColumnIndexOrThrow("title")));
        rows.close();
    }

    @Test
    public void sameVersionShowsNoDialog() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainPageActivity main = open();
        Wait.until(() -> views(page(main, 4), AppShowGridView.class).size() == 2);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnceToastsAndOnlyAPressWithinTwoSecondsExits() {
        MainPageActivity main = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.text_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // System.exit(0) follows a second press within 2 s, which would end the test JVM; a press
        // after 2 s toasts again instead.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.text_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchAndControlIconsOpenTheirPages() {
        MainPageActivity main = open();
        main.findViewById(R.id.left_side_icon).performClick();
        assertEquals(ACTIONS + "SearchPageActivity", shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.right_side_icon).performClick();
        assertEquals(ACTIONS + "ControlPageActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    // ------------------------------------------------------------------ helpers

    private MainPageActivity open() {
        return Robolectric.buildActivity(MainPageActivity.class, new Intent(ACTIONS + "MainPageActivity")).setup().get();
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.temp_pager_view_ViewPager);
    }

    /** The page's fragment view; the pager holds [links, hot, recommend, category, home]. */
    private static View page(Activity main, int position) {
        return ((AppStoreMainPageFragmentAdapter) pager(main).getAdapter()).getItem(position).getView();
    }

    /** Tabs sit in the LinearLayout 999 with a separator between each two. */
    private static View tab(Activity main, int position) {
        return ((ViewGroup) main.findViewById(999)).getChildAt(position * 2);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        View item = list.getAdapter().getView(position, null, list);
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
    }

    private static DownLoadButton rowButton(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.downLoadButton);
    }

    private static void pullAtEnd(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        int total = list.getAdapter().getCount();
        ptr.onScroll(list, 0, total, total);
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static TextView button(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (text.equals(t.getText().toString())) return t;
        }
        throw new AssertionError("no button " + text);
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Lets answers that should change nothing arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
