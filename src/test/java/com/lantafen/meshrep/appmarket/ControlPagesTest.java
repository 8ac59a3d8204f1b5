/*
 * Checks the control page reached from the main page's right-side icon and the pages it leads to:
 * login or user, downloads, updates, installed apps, settings, theme, about and feedback.
 * Navigation is checked by clicking a view, taking the intent Robolectric recorded, resolving it
 * through the package manager to an activity class, and then building that activity so its own
 * behaviour can be asserted. Stored preferences and download-manager rows are the state the pages
 * share, so tests write them before opening a page and read them back after a click. Answers from
 * the store that TestApp runs, such as the version check and feedback, arrive asynchronously and
 * are waited for with Wait.until.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.Activities.AboutPageActivity;
import com.lantafen.meshrep.appmarket.Activities.AdViewActivity;
import com.lantafen.meshrep.appmarket.Activities.ControlPageActivity;
import com.lantafen.meshrep.appmarket.Activities.FeedBackActivity;
import com.lantafen.meshrep.appmarket.Activities.FeedBackBrowser;
import com.lantafen.meshrep.appmarket.Activities.InstalledAppList;
import com.lantafen.meshrep.appmarket.Activities.LoginActivity;
import com.lantafen.meshrep.appmarket.Activities.MainPageActivity;
import com.lantafen.meshrep.appmarket.Activities.SettingsActivity;
import com.lantafen.meshrep.appmarket.Activities.ThemeActivity;
import com.lantafen.meshrep.appmarket.Activities.UpdateListActivity;
import com.lantafen.meshrep.appmarket.Activities.UserActivity;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.UyghurReshaper;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;
import com.lantafen.providers.downloads.DownloadProvider;
import com.lantafen.providers.downloads.ui.DownloadList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlPagesTest {

    /**
     * Robolectric's application, used for started activities, string resources, preferences and
     * the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the view and returns the intent it started, checking that it reaches the activity named. */
    private Intent click(Activity from, int viewId, Class<? extends Activity> expected) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Pages are started by action strings, so resolving through the package manager checks the
        // manifest mapping; an intent nothing matches gives a null result and fails here.
        assertEquals(expected.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Clicks the view and opens the activity its intent names, as the system would. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // caller reads them, and a page that crashes while starting fails the test.
        return Robolectric.buildActivity(expected, click(from, viewId, expected)).setup().get();
    }

    /**
     * Builds a page straight from its action string, for tests that need only the page itself.
     */
    private <T extends Activity> T start(Class<T> type, String action) {
        return Robolectric.buildActivity(type, new Intent(action)).setup().get();
    }

    /**
     * Opens the control page the way a user would, so the intent the main page builds is the one
     * checked.
     */
    private ControlPageActivity controlFromMainPage() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class,
                new Intent("com.lantafen.meshrep.appmarket.Activities.MainPageActivity")).setup().get();
        return open(main, R.id.right_side_icon, ControlPageActivity.class);
    }

    private String string(int id) {
        return app.getString(id);
    }

    @Test
    public void controlIconOpensControlPageWhoseRowsOpenTheirPages() {
        ControlPageActivity control = controlFromMainPage();
        // With no stored user id the user row leads to login; after "501" is stored the same row
        // leads to the user page with the id as its "info" extra, so the login check must come
        // first.
        open(control, R.id.control_page_user_RelativeLayout, LoginActivity.class);
        PreferencesUtils.putString(app, "user_id", "501");
        UserActivity user = open(control, R.id.control_page_user_RelativeLayout, UserActivity.class);
        assertEquals("501", user.getIntent().getStringExtra("info"));
        open(control, R.id.control_page_downloadings_RelativeLayout, DownloadList.class);
        open(control, R.id.control_page_updates_RelativeLayout, UpdateListActivity.class);
        open(control, R.id.control_page_RelativeLayout_Installed, InstalledAppList.class);
        open(control, R.id.control_page_Settings_RelativeLayout, SettingsActivity.class);
        open(control, R.id.control_page_about_RelativeLayout, AboutPageActivity.class);
        open(control, R.id.control_page_feedback_RelativeLayout, FeedBackActivity.class);
    }

    @Test
    public void badgeShowsStoredUpdateCountAndHidesAtZero() {
        // Written before the page is built, since the badge reads the count when the page comes
        // up.
        PreferencesUtils.putInt(app, "updatecount", 3);
        ActivityController<ControlPageActivity> controller =
                Robolectric.buildActivity(ControlPageActivity.class,
                        new Intent("com.lantafen.meshrep.appmarket.Activities.ControlPageActivity")).setup();
        TextView badge = controller.get().findViewById(R.id.control_page_UpdateBadge_TextView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        PreferencesUtils.putInt(app, "updatecount", 0);
        // Pause then resume makes the page read the count again; at 0 the badge is GONE, not
        // merely empty.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void newVersionRowShowsDialogWhenStoreHasNewerAndOkDownloadsIt() {
        ControlPageActivity control = start(ControlPageActivity.class, "com.lantafen.meshrep.appmarket.Activities.ControlPageActivity");
        control.findViewById(R.id.control_page_new_version_RelativeLayout).performClick();
        // The check is a request to the store, so the dialog appears later.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        // The store's record of the latest newversion request begins with the scheme and method.
        assertTrue(TestApp.store("lastRequest", "newversion").startsWith("https GET "));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is the resource title with the new version appended in parentheses.
        assertEquals(string(R.string.dialog_text_new_version_title) + "(1.1)",
                ((TextView) dialog.findViewById(R.id.sdl__title)).getText().toString());
        assertEquals("Version 1.1: faster pages and theme colours.",
                ((TextView) dialog.findViewById(R.id.sdl__message)).getText().toString());

        // OK enqueues the new version's apk.
        ViewGroup buttons = dialog.findViewById(R.id.dialog_button_panel);
        // Takes the last child of the button panel as confirm, and checks its text so a reordered
        // panel fails here instead of clicking another button.
        TextView ok = (TextView) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(string(R.string.dialog_text_confirm), ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
        // An unfiltered query lists every row, so a count of 1 shows OK enqueued exactly one
        // download; column 3 holds its URI and column 1 the app's full name as title.
        Cursor rows = new DownloadManager(app.getContentResolver(), app.getPackageName()).query(new DownloadManager.Query());
        assertTrue(rows.moveToFirst());
        assertEquals(1, rows.getCount());
        assertEquals("http://appstore.example/files/apk/com.lantafen.meshrep.appmarket-2.apk", rows.getString(3));
        assertEquals(string(R.string.text_app_full_name), rows.getString(1));
    }

    @Test
    public void newVersionRowToastsWhenStoreHasNothingNewer() {
        // Sets the installed version code to 2 so the store's version is not newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        ControlPageActivity control = start(ControlPageActivity.class, "com.lantafen.meshrep.appmarket.Activities.ControlPageActivity");
        control.findViewById(R.id.control_page_new_version_RelativeLayout).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.toast_text_no_new_version), ShadowToast.getTextOfLatestToast());
        // Only the toast shows; no dialog was created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsSwitchesStoreAutoInstallAndReshaping() {
        SettingsActivity settings = start(SettingsActivity.class, "com.lantafen.meshrep.appmarket.Activities.SettingsActivity");
        String uyghur = "\u0626\u06c7\u064a\u063a\u06c7\u0631";
        UyTextView before = new UyTextView(settings);
        before.setText(uyghur);
        // Before the switch, a new UyTextView shows the text unchanged.
        assertEquals(uyghur, before.getText().toString());

        settings.findViewById(R.id.settings_page_switch_auto_install_SwitchButton).performClick();
        // Read with default true, so only a stored false passes: a missing key would not.
        assertFalse(PreferencesUtils.getBoolean(app, "auto_install", true));
        settings.findViewById(R.id.settings_page_switch_decode_encode_SwitchButton).performClick();
        // Read with default false, so only a stored true passes.
        assertTrue(PreferencesUtils.getBoolean(app, "isExtended", false));

        UyTextView after = new UyTextView(settings);
        after.setText(uyghur);
        // Views created after the switch reshape text given through setText, and the check below
        // confirms reshaping changes this sample, so the equality is not trivial.
        assertEquals(UyghurReshaper.reshapeIt(uyghur), after.getText().toString());
        assertNotEquals(uyghur, after.getText().toString());
        UyTextView fromLayout = new UyTextView(settings, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, uyghur).build());
        // Text from a layout attribute is reshaped as well.
        assertEquals(UyghurReshaper.reshapeIt(uyghur), fromLayout.getText().toString());
    }

    @Test
    public void clearCacheEmptiesImageCacheAndToasts() throws Exception {
        File cached = new File(CacheContants.ABS_MEDIA_CACHE_PATH, "cached-image");
        // The cache directory may not exist yet; createNewFile is true only for a file that was
        // not there before.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingsActivity settings = start(SettingsActivity.class, "com.lantafen.meshrep.appmarket.Activities.SettingsActivity");
        settings.findViewById(R.id.settings_page_delete_cache_LinearLayout).performClick();
        // Clearing removes the file and toasts success.
        assertFalse(cached.exists());
        assertEquals(string(R.string.toast_delete_cache_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletePackagesRemovesFilesAndFinishedAndFailedRows() throws Exception {
        ControlPageActivity control = controlFromMainPage();
        SettingsActivity settings = open(control, R.id.control_page_Settings_RelativeLayout, SettingsActivity.class);
        File apk = new File(CacheContants.ABS_DOWNLOADS_PATH, "done.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        DownloadManager manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        // Enqueue sets each row's own starting status, so the provider row is then updated
        // directly to 8, 16, 2 and 4 in turn.
        for (int status : new int[] {8, 16, 2, 4}) {
            long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://appstore.example/files/apk/" + status + ".apk")));
            ContentValues values = new ContentValues();
            values.put("status", status);
            app.getContentResolver().update(DownloadProvider.CONTENT_URI, values, "_id=" + id, null);
        }

        settings.findViewById(R.id.settings_page_delete_package_LinearLayout).performClick();
        // The whole downloads directory goes, not only the apk inside it.
        assertFalse(new File(CacheContants.ABS_DOWNLOADS_PATH).exists());
        assertEquals(string(R.string.toast_delete_packages_succeed), ShadowToast.getTextOfLatestToast());
        List<Integer> left = new ArrayList<>();
        Cursor rows = manager.query(new DownloadManager.Query());
        while (rows.moveToNext()) {
            // Column 4 is the status; the rows with 8 and 16 are removed and those with 2 and 4
            // remain.
            left.add(rows.getInt(4));
        }
        // The rows come back as 4 then 2, the reverse of the order they were enqueued.
        assertEquals(Arrays.asList(4, 2), left);
    }

    @Test
    public void themePageStoresColourMarksItAndTitleBarsTakeItOnResume() {
        ActivityController<SettingsActivity> settingsController =
                Robolectric.buildActivity(SettingsActivity.class,
                        new Intent("com.lantafen.meshrep.appmarket.Activities.SettingsActivity")).setup();
        ThemeActivity theme = open(settingsController.get(), R.id.settings_page_theme_RelativeLayout, ThemeActivity.class);
        TextView blue = theme.findViewById(R.id.change_theme_page_btn_2_UyTextView);
        TextView green = theme.findViewById(R.id.change_theme_page_btn_4_UyTextView);
        // Blue carries the mark text as the stored theme, green has none.
        assertEquals("\ue0e2", blue.getText().toString());
        assertEquals("", green.getText().toString());

        green.performClick();
        // Green's colour is stored as the int that #78c800 parses to.
        int chosen = Color.parseColor("#78c800");
        assertEquals(chosen, PreferencesUtils.getInt(app, "themecolor", 0));
        assertEquals("\ue0e2", green.getText().toString());
        assertEquals("", blue.getText().toString());
        // The theme page's title bar takes the new colour at once.
        assertEquals(chosen, ((ColorDrawable) theme.getTitleBar().getBackground()).getColor());

        // Settings, which was behind the theme page, picks the colour up only when it resumes.
        settingsController.pause().resume();
        assertEquals(chosen, ((ColorDrawable) settingsController.get().getTitleBar().getBackground()).getColor());
    }

    @Test
    public void aboutLinksOpenTheWebPageOnTheirUrls() {
        AboutPageActivity about = start(AboutPageActivity.class, "com.lantafen.meshrep.appmarket.Activities.AboutPageActivity");
        AdViewActivity web = open(about, R.id.about_page_app_store_web_url_TextView, AdViewActivity.class);
        // The web page loads the store link straight away, read back through the WebView shadow's
        // last loaded URL.
        assertEquals("http://appstore.example/index.php?m=wap&a=index",
                shadowOf((WebView) web.findViewById(R.id.webview_page_webView_WebView)).getLastLoadedUrl());
        // For the company link only the started intent's "info" extra is checked; the page is not
        // opened.
        Intent company = click(about, R.id.about_page_powered_company_TextView, AdViewActivity.class);
        assertEquals("http://www.vendor.example/", company.getStringExtra("info"));
    }

    @Test
    public void feedbackChecksFieldsSendsAndTenTitleTapsOpenTheBrowser() {
        FeedBackActivity feedback = start(FeedBackActivity.class, "com.lantafen.meshrep.appmarket.Activities.FeedBack");
        EditText message = feedback.findViewById(R.id.feedback_page_feed_EditText);
        EditText mail = feedback.findViewById(R.id.feedback_page_email_EditText);
        message.setText("Please add a dark theme");
        // The left icon sends; with a message but no mail address it only toasts that a field is
        // empty.
        feedback.findViewById(R.id.left_side_icon).performClick();
        assertEquals(string(R.string.toast_field_empty), ShadowToast.getTextOfLatestToast());

        mail.setText("carol@example.com");
        feedback.findViewById(R.id.left_side_icon).performClick();
        // Sending is asynchronous; both fields are cleared once the completion toast shows.
        Wait.until(() -> string(R.string.toast_send_feedback_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", message.getText().toString());
        assertEquals("", mail.getText().toString());

        View title = feedback.findViewById(R.id.pageTitle);
        // Nine title taps start nothing; peekNextStartedActivity checks without taking the intent,
        // and the tenth tap starts the browser.
        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        title.performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackBrowser.class.getName(), app.getPackageManager().resolveActivity(browse, 0).activityInfo.name);
        ListView list = Robolectric.buildActivity(FeedBackBrowser.class, browse).setup().get().getListView();
        // The browser lists feedback from the store; row 0 is built straight from the adapter,
        // without layout, and holds the message and address sent above.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Please add a dark theme",
                ((TextView) row.findViewById(R.id.temp_feed_back_browser_content_UyTextView)).getText().toString());
        assertEquals("carol@example.com",
                ((TextView) row.findViewById(R.id.temp_feed_back_browser_mail_UyTextView)).getText().toString());
    }
}
