/*
 * Exercises the app details page: loading and showing an app's data, the download button through
 * download, pause, resume, install, open and update, paid apps that need a login, a bound phone
 * and a purchase dialog, sharing, and retrying a failed load. A DownloadManager over the app's own
 * provider lets the tests enqueue nothing themselves but read back what the page enqueued, by id,
 * status and columns. setUp copies the provider's column indexes into DataBaseColumnIds before any
 * page opens, and the pages read those indexes. Pages are opened with rowIntent or a plain intent
 * and loaded waits until the app's name is shown; helpers find the button, read texts and query
 * downloads. A DownloadService is started only by the tests that need downloads to run, and
 * tearDown destroys it.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.lantafen.meshrep.appmarket.Activities.AppContentActivity;
import com.lantafen.meshrep.appmarket.Activities.LoginActivity;
import com.lantafen.meshrep.appmarket.Activities.MainPageActivity;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.CirPageIndicator;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.providers.DownloadManager;
import com.lantafen.providers.downloads.DownloadService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppContentActivityTest {
    private static final String PAGE = "com.lantafen.meshrep.appmarket.Activities.AppContentActivity";
    /**
     * The download address the page enqueues for the free app id 1; the same address is expected
     * for an update.
     */
    private static final String APK = "http://appstore.example/files/apk/com.example.starrunner-12.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadManager dm;
    /**
     * Null unless a test starts the download service; without it, enqueued downloads stay in the
     * state they were given.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() {
        dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        // Lets the queries see every download in the provider, including the ones the page
        // enqueued.
        dm.setAccessAllDownloads(true);
        // MainPageActivity.getDBColumns reads these once from the provider's columns; pages opened here rely on them.
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            DataBaseColumnIds.mIdColumnId = c.getColumnIndexOrThrow("_id");
            DataBaseColumnIds.mTitleColumnId = c.getColumnIndexOrThrow("title");
            DataBaseColumnIds.mStatusColumnId = c.getColumnIndexOrThrow("status");
            DataBaseColumnIds.mTotalBytesColumnId = c.getColumnIndexOrThrow("total_size");
            DataBaseColumnIds.mCurrentBytesColumnId = c.getColumnIndexOrThrow("bytes_so_far");
            DataBaseColumnIds.mUriColumnId = c.getColumnIndexOrThrow("uri");
            DataBaseColumnIds.mLocalUriColumnId = c.getColumnIndexOrThrow("local_uri");
            DataBaseColumnIds.mMediaTypeColumnId = c.getColumnIndexOrThrow("media_type");
            DataBaseColumnIds.mAppIdColumnId = c.getColumnIndexOrThrow("app_id");
        }
    }

    @After
    public void tearDown() {
        // The service is only built by some tests, so it is destroyed only when present.
        if (service != null) service.destroy();
    }

    @Test
    public void homeGridAppOpensPageFilledFromShow() throws Exception {
        Activity main = Robolectric.buildActivity(MainPageActivity.class,
                new Intent("com.lantafen.meshrep.appmarket.Activities.MainPageActivity")).setup().get();
        // The grid is not there until the home data has been loaded, so the test waits for it
        // before using its adapter.
        Wait.until(() -> main.findViewById(R.id.temp_app_shows_gridview_AppShowGridView) != null);
        GridView grid = main.findViewById(R.id.temp_app_shows_gridview_AppShowGridView);
        ListAdapter games = grid.getAdapter();
        // Clicking the first item starts the details page; its intent is then resolved against the
        // manifest, and the name it resolves to is checked.
        grid.performItemClick(games.getView(0, null, grid), 0, games.getItemId(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        AppContentActivity page = loaded(open);
        assertEquals("Star Runner", text(page, R.id.pageTitle));
        assertEquals("Star Runner", text(page, R.id.temp_content_page_app_name_UyTextView));
        assertEquals("Nova Games", text(page, R.id.temp_content_page_app_authors_UyTextView));
        // The rating is compared with a margin of 0.01 because it is a float.
        assertEquals(4.5f, ((RatingBar) page.findViewById(R.id.temp_content_page_app_ratings_RatingBar)).getRating(), 0.01);
        assertEquals("Run across the stars and collect coins.", text(page, R.id.temp_content_page_appfeature_UyTextView));
        ViewPager shots = page.findViewById(R.id.content_page_screen_shots_ViewPager);
        assertEquals(3, shots.getAdapter().getCount());
        // Of the three screenshots, the pager starts on the one at index 1, and the indicator dot
        // at that index has the focused drawable.
        assertEquals(1, shots.getCurrentItem());
        CirPageIndicator dots = page.findViewById(R.id.content_page_screen_shots_indicator_CirPageIndicator);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.page_indicator_focused, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        ViewGroup info = page.findViewById(R.id.temp_content_page_appInfo_layout_LinearLayout);
        assertEquals(4, info.getChildCount());
        // The size comes from 49152 bytes formatted for the device, so the expected text follows
        // the formatter rather than a fixed string.
        String size = Formatter.formatFileSize(page, 48 * 1024);
        assertEquals(size, text(page, R.id.temp_content_page_app_size_TextView));
        // Each info row has its value at child 0 and its label at child 1; the value begins with a
        // right-to-left mark.
        assertEquals("\u200f" + size, cell(info, 0, 0));
        assertEquals("Version:", cell(info, 1, 1));
        assertEquals("\u200f1.2", cell(info, 1, 0));
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
        // With no download and nothing installed, the button starts in state 64, the same state
        // rowIntent passes for a fresh app.
        assertEquals(64, button(page).getState());
    }

    @Test
    public void freeAppDownloadsPausesResumesAndInstallsWhenFinished() throws Exception {
        // Download id 0 and state 64 describe a row whose app has not been downloaded.
        AppContentActivity page = loaded(rowIntent(1, 0, 64));
        DownLoadButton button = button(page);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long id = button.getDownID();
        // The click has enqueued a download, at status 1, for the APK address; the page shows the
        // pending text.
        assertEquals(1, status(id));
        assertEquals(APK, column(id, "uri"));
        assertEquals(app.getString(R.string.downstate_pending), text(page, R.id.temp_content_page_download_state_UyTextView));

        button.performClick();
        // The second click pauses: the button and the provider both move to 4.
        assertEquals(4, button.getState());
        assertEquals(4, status(id));
        // Starting the service now means the download only runs after the resume click, so the
        // pause above was not raced.
        service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        button.performClick();
        assertEquals(2, button.getState());
        // The button reaches 8 when the file is complete; at that state the page offers to
        // install.
        Wait.until(() -> button.getState() == 8);
        assertEquals(app.getString(R.string.downstate_install), text(page, R.id.temp_content_page_download_state_UyTextView));
        File apk = new File(Uri.parse(column(id, "local_uri")).getPath());
        // The downloaded file is the 49152 bytes the page showed as the app's size.
        assertEquals(48 * 1024, apk.length());

        // Clearing earlier starts means the next intent read is the one the install click makes.
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent views the downloaded file with the package-archive type.
        assertEquals(Uri.fromFile(apk), install.getData());

        // A device whose installer is another package installs through it.
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apks);
        // From here Robolectric checks that each started intent resolves to an activity, so the
        // install intent has to match the installer's filter.
        shadowOf(app).checkActivities(true);
        button.performClick();
        install = shadowOf(app).getNextStartedActivity();
        // No component is set on the intent, so it is the package manager that picks the
        // installer.
        assertNull(install.getComponent());
        assertEquals(installer, app.getPackageManager().resolveActivity(install, 0).activityInfo.getComponentName());
    }

    @Test
    public void installedAppShowsOpenAndOpensItAndOlderVersionShowsUpdate() throws Exception {
        // Version 12 is the same as in the APK name, so the app counts as up to date.
        install("com.example.starrunner", 12);
        // Row state 32 with the package installed shows the open text.
        AppContentActivity page = loaded(rowIntent(1, 0, 32));
        assertEquals(app.getString(R.string.open_app), text(page, R.id.temp_content_page_download_state_UyTextView));
        button(page).performClick();
        // The click launches the installed package through its launcher activity.
        assertEquals("com.example.starrunner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Without a launcher activity there is nothing to open, and the page stays.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.starrunner", "com.example.starrunner.MainActivity"));
        button(page).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Version 10 is older than the one offered, so the page is given state 128 and shows the
        // update text.
        install("com.example.starrunner", 10);
        page = loaded(rowIntent(1, 0, 128));
        assertEquals(128, button(page).getState());
        assertEquals(app.getString(R.string.downstate_update), text(page, R.id.temp_content_page_download_state_UyTextView));
        button(page).performClick();
        // Updating enqueues the same APK address as a fresh download.
        assertEquals(APK, column(button(page).getDownID(), "uri"));
    }

    @Test
    public void paidAppWithoutLoginOpensLoginPage() throws Exception {
        // App id 3 is a paid app; with no account stored, the click goes to the login page rather
        // than downloading.
        AppContentActivity page = loaded(rowIntent(3, 0, 64));
        button(page).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        // The login page is asked for in the mode that returns to this page after login, and no
        // download is enqueued.
        assertTrue(login.getBooleanExtra("info", false));
        assertEquals(0, count());
    }

    @Test
    public void paidAppWithLoginGoesThroughBindPhoneAndPurchaseDialogToUnpaid() throws Exception {
        // Account 501 is stored directly, without the login page, so the page treats it as logged
        // in.
        logIn("501", "secret1");
        AppContentActivity page = loaded(rowIntent(3, 0, 64));
        Dialog purchase = purchaseDialog(page);
        ((EditText) purchase.findViewById(R.id.verification_field_EditText)).setText(TestApp.store("codeFor", "13800000001"));
        clickText(purchase.getWindow().getDecorView(), app.getString(R.string.dialog_text_confirm));
        // Confirming ends in the error toast with the dialog closed, and no download is made.
        Wait.until(() -> app.getString(R.string.text_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(purchase.isShowing());
        assertEquals(0, count());
    }

    @Test
    public void paidAppForAccountWithoutPhoneToasts() throws Exception {
        // Account 502 has no phone bound, so the click only toasts.
        logIn("502", "secret2");
        AppContentActivity page = loaded(rowIntent(3, 0, 64));
        button(page).performClick();
        Wait.until(() -> app.getString(R.string.text_no_binded_account).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count());
    }

    @Test
    public void shareToastsBeforeLoadAndHandsNameAndUrlToChosenPlatformAfter() throws Exception {
        // SHARED is a static field and can still hold entries from earlier tests, so it is cleared
        // first.
        Platform.SHARED.clear();
        // The controller is only created, not started or resumed, so the app data has not been
        // loaded when share is clicked.
        ActivityController<AppContentActivity> controller = Robolectric.buildActivity(AppContentActivity.class, rowIntent(1, 0, 64)).create();
        AppContentActivity page = controller.get();
        page.findViewById(R.id.left_side_icon).performClick();
        assertEquals(app.getString(R.string.toast_text_sharing_failed), ShadowToast.getTextOfLatestToast());
        // Finishing the lifecycle starts the load; the test waits for the name before sharing
        // again.
        controller.start().resume().visible();
        Wait.until(() -> text(page, R.id.temp_content_page_app_name_UyTextView).length() > 0);

        page.findViewById(R.id.left_side_icon).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Laiwang", chooser.getItems()[0].toString());
        // The first chooser entry is picked, and the looper is idled so the share is handed over
        // before it is read.
        chooser.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        String shared = Platform.SHARED.get("Laiwang").get(0).getText();
        // The shared text carries the app's name and the web address for app id 1, and a system
        // chooser is started as well.
        assertTrue(shared, shared.contains("Star Runner") && shared.contains("http://appstore.example/index.php?m=wap&a=show&id=1"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void openWithoutAppIdSendsNothing() throws Exception {
        // No appId extra is given, so the page has nothing to ask the server for.
        Intent intent = new Intent(PAGE).putExtra("isFromMainPage", true);
        AppContentActivity page = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        // Twenty-five rounds of a 40 ms sleep and a looper idle give any answer a full second to
        // be delivered.
        for (int i = 0; i < 25; i++) { // a second for an answer that must not come
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_error).getVisibility());
        // No toast, error or data: the page stays on its loading layout.
        assertEquals("", text(page, R.id.temp_content_page_app_name_UyTextView));
    }

    @Test
    public void failedLoadShowsRetryWhichLoads() throws Exception {
        AppContentActivity page;
        // Stops the test store's answers so the load fails; the finally starts them again, so a
        // failed wait cannot leave them off for later tests.
        TestApp.store("stop");
        try {
            page = Robolectric.buildActivity(AppContentActivity.class, rowIntent(1, 0, 64)).setup().get();
            Wait.until(() -> page.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        } finally {
            TestApp.store("start");
        }
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
        // Retry loads again and this time succeeds, hiding the error layout.
        page.findViewById(R.id.temp_btn_retry_UyTextView).performClick();
        Wait.until(() -> "Star Runner".equals(text(page, R.id.temp_content_page_app_name_UyTextView)));
        assertEquals(View.GONE, page.findViewById(R.id.layout_error).getVisibility());
    }

    // ---- rules the jobs rest on

    @Test
    public void recordedPurchaseDownloadsThroughBillingWithTheStoredAccount() throws Exception {
        logIn("501", "secret1");
        // Records a purchase of app 8 for account 501 in the test store before the page opens.
        TestApp.store("recordPurchase", "501", "8");
        AppContentActivity page = loaded(rowIntent(8, 0, 64));
        Dialog purchase = purchaseDialog(page);
        ((EditText) purchase.findViewById(R.id.verification_field_EditText)).setText(TestApp.store("codeFor", "13800000001"));
        clickText(purchase.getWindow().getDecorView(), app.getString(R.string.dialog_text_confirm));
        // The download starts, reaching button state 1, and its address carries the app id, the
        // user id and the same hash of the password that logIn stores.
        Wait.until(() -> button(page).getState() == 1);
        assertEquals("http://appstore.example/down.php?id=8&userid=501&userpass=" + new Md5FileNameGenerator().generate("secret1"),
                column(button(page).getDownID(), "uri"));
    }

    @Test
    public void phpDownloadNeedsLoginThenFetchesWithTheAccount() throws Exception {
        // App 4 needs an account before downloading; setup loads the page with none stored.
        ActivityController<AppContentActivity> controller = Robolectric.buildActivity(AppContentActivity.class, rowIntent(4, 0, 64)).setup();
        AppContentActivity page = controller.get();
        Wait.until(() -> text(page, R.id.temp_content_page_app_name_UyTextView).length() > 0);
        button(page).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        // Pausing the page mirrors the login page coming in front of it.
        controller.pause();
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_page_user_name_EditText)).setText("alice");
        ((EditText) login.findViewById(R.id.login_page_user_pass_EditText)).setText("secret1");
        login.findViewById(R.id.login_page_btn_login_UyTextView).performClick();
        Wait.until(login::isFinishing);
        // The login page was opened in the asked-for mode, so it finishes without starting another
        // page.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Resuming the page lets it see the newly stored account; the service is started so the
        // download can run to completion.
        controller.resume();
        service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        button(page).performClick();
        Wait.until(() -> button(page).getState() == 8);
        // The address the page enqueued carries the account that was just stored.
        assertEquals("http://appstore.example/down.php?id=4&userid=501&userpass=" + new Md5FileNameGenerator().generate("secret1"),
                column(button(page).getDownID(), "uri"));
    }

    @Test
    public void pageReopenedWithPausedDownloadShowsResume() throws Exception {
        AppContentActivity first = loaded(rowIntent(1, 0, 64));
        // The first click enqueues and the second pauses, which leaves the download at status 4.
        button(first).performClick();
        button(first).performClick();
        long id = button(first).getDownID();
        assertEquals(4, status(id));

        // A list row passes the download id and state it already knows.
        AppContentActivity fromList = loaded(rowIntent(1, id, 4));
        assertEquals(4, button(fromList).getState());
        // From the home page only the app id is passed, yet the page finds the paused download
        // itself, with the same id and state.
        AppContentActivity fromHome = loaded(new Intent(PAGE).putExtra("isFromMainPage", true).putExtra("appId", 1L));
        assertEquals(4, button(fromHome).getState());
        assertEquals(id, button(fromHome).getDownID());
        button(fromHome).performClick();
        // The click resumes, moving the download back to status 1; with no service running it
        // stays there.
        assertEquals(1, status(id));
    }

    // ---- helpers

    /** The intent a list row (AppOnItemClickListner) starts: its app id and its button's download id and state. */
    private static Intent rowIntent(long appId, long downId, int state) {
        // makeIntent is given the page action and the app id as a string; appId is added again as
        // a long, and downState holds download id then state as strings.
        Intent intent = AppContentActivity.makeIntent(PAGE, String.valueOf(appId));
        intent.putExtra("appId", appId);
        intent.putExtra("isFromMainPage", false);
        intent.putExtra("downState", new String[]{String.valueOf(downId), String.valueOf(state)});
        return intent;
    }

    private static AppContentActivity loaded(Intent intent) {
        // Builds the page through setup and waits until the app name has been filled, which is
        // when the load has finished.
        AppContentActivity page = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        Wait.until(() -> text(page, R.id.temp_content_page_app_name_UyTextView).length() > 0);
        return page;
    }

    private static DownLoadButton button(Activity page) {
        // The page's download button; tests read its state and download id from it.
        return page.findViewById(R.id.temp_content_page_download_button_DownLoadButton);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** An info row's value (0) or label (1). */
    private static String cell(ViewGroup rows, int row, int column) {
        // Assumes each row is a ViewGroup whose children at both indexes are TextViews.
        return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /** Stores an account the way LoginActivity does. */
    private void logIn(String userId, String password) {
        PreferencesUtils.putString(app, "user_id", userId);
        // The password is stored as the generator's hash, which is also what the download
        // addresses are expected to carry.
        PreferencesUtils.putString(app, "user_pass", new Md5FileNameGenerator().generate(password));
    }

    /** Installs a package with a launcher activity in Robolectric's package manager. */
    private void install(String pkg, int versionCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Registers the package with its version so the page can compare the installed version
        // with the one it offers.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter on MainActivity is what lets the open click find a launch intent;
        // removing that activity leaves nothing to open.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static Dialog purchaseDialog(AppContentActivity page) {
        button(page).performClick();
        // A dialog without the verification field does not count, so the wait passes only once the
        // purchase dialog is up.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.verification_field_EditText) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches, not just the
     * first one found.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private int count() {
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            // The number of downloads in the provider; 0 means the page enqueued nothing.
            return c.getCount();
        }
    }

    private String column(long id, String name) {
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(id))) {
            // Fails naming the id if the provider has no row for it, then reads the named column
            // as a string.
            assertTrue("no download " + id, c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow(name));
        }
    }

    private int status(long id) {
        // The status column is stored as a number and comes back as text, so it is parsed.
        return Integer.parseInt(column(id, "status"));
    }
}
