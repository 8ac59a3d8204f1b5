/*
 * Exercises the update and installed-app pages on a device faked with Robolectric. Before each
 * test, three packages are installed and the cached update answer is deleted. The main page starts
 * UpdateInfoService only when that cache is missing or at least a day old. The service writes its
 * answer to updateInfo.json and its count to the updatecount preference, and the control page's
 * badge shows that count. The updates and installed lists are searched by each shown row's
 * DownLoadButton package name. Services are built by hand from the intents the app started,
 * because Robolectric only records those starts.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Service.UpdateInfoService;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.providers.DownloadManager;
import com.lantafen.providers.downloads.DownloadService;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /**
     * Activities are reached by implicit actions made from this prefix and the class name.
     */
    private static final String PKG = "com.lantafen.meshrep.appmarket.Activities.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file UpdateInfoService writes its answer to and whose age decides whether the main page
     * asks again.
     */
    private final File cache = new File(CacheContants.ABS_DATA_PATH, "updateInfo.json");

    @Before
    public void device() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // CacheContants fixes its path once per class loader, so an earlier test's answer may be there.
        cache.delete();
        install("com.example.starrunner", "Star Runner", 10, 0); // the store has versionCode 12
        install("com.example.notinstore", "Not In Store", 3, 0);  // the store lacks it
        install("com.example.weathernow", "Weather Now", 1, ApplicationInfo.FLAG_SYSTEM); // never sent nor listed
    }

    @Test
    public void mainPageStartsUpdateInfoServiceWhichCachesAnswerAndCount() throws Exception {
        TestApp.open(new Intent(PKG + "MainPageActivity"));
        // Takes the service start the main page recorded and runs it by hand.
        Intent service = nextService(UpdateInfoService.class.getName());
        Robolectric.buildService(UpdateInfoService.class, service).create().startCommand(0, 1);
        // -1 means no count has been stored yet; the wait ends once the service stores one.
        Wait.until(() -> PreferencesUtils.getInt(app, "updatecount", -1) >= 0);

        // The cached answer is a JSON array whose APPID fields hold package names.
        JSONArray answer = new JSONArray(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
        Set<String> packages = new HashSet<>();
        for (int i = 0; i < answer.length(); i++) {
            packages.add(answer.getJSONObject(i).getString("APPID"));
        }
        // The store also holds a newer build (versionCode 2) of the market itself (versionCode 1).
        assertEquals(Set.of("com.example.starrunner", "com.lantafen.meshrep.appmarket"), packages);
        // The count equals the two entries the answer holds.
        assertEquals(2, PreferencesUtils.getInt(app, "updatecount", -1));
    }

    @Test
    public void mainPageAsksForUpdatesOnlyOnceADay() throws Exception {
        cache.getParentFile().mkdirs();
        // A fresh "[]" cache makes the main page skip the service.
        Files.write(cache.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        TestApp.open(new Intent(PKG + "MainPageActivity"));
        assertNull(nextService(UpdateInfoService.class.getName()));

        // Backdating the file by one day makes the next open start the service again.
        assertTrue(cache.setLastModified(System.currentTimeMillis() - Duration.ofDays(1).toMillis()));
        TestApp.open(new Intent(PKG + "MainPageActivity"));
        assertNotNull(nextService(UpdateInfoService.class.getName()));
    }

    @Test
    public void updatesPageListsOlderPackageWhoseButtonDownloadsAndInstallsNewVersion() throws Exception {
        // The count is stored directly instead of running the service, and the badge must show it
        // as "2".
        PreferencesUtils.putInt(app, "updatecount", 2);
        PreferencesUtils.putBoolean(app, "auto_install", false);
        TestApp.open(new Intent(PKG + "MainPageActivity"));
        // The main page has also started DownloadService; running it here is what lets the
        // download below reach the finished state.
        Robolectric.buildService(DownloadService.class, nextService(DownloadService.class.getName())).create().startCommand(0, 1);
        Activity control = TestApp.open(new Intent(PKG + "ControlPageActivity"));
        TextView badge = control.findViewById(R.id.control_page_UpdateBadge_TextView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        control.findViewById(R.id.control_page_updates_RelativeLayout).performClick();
        // openNext checks the action of the started intent, then opens it.
        Activity updates = openNext(PKG + "UpdateListActivity");

        ListView list = list(updates);
        Wait.until(() -> button(list, "com.example.starrunner") != null);
        // The package the store lacks gets no row.
        assertNull(button(list, "com.example.notinstore"));
        View row = row(list, "com.example.starrunner");
        DownLoadButton star = row.findViewById(R.id.downLoadButton);
        // The shown name starts with a right-to-left mark before the label.
        assertEquals("\u200fStar Runner", ((TextView) row.findViewById(R.id.appNames)).getText().toString());
        // This row's appAuthors field holds the store's version name, 1.2.
        assertEquals("1.2", ((TextView) row.findViewById(R.id.appAuthors)).getText().toString());
        // The state before any download, compared as the number it is.
        assertEquals(128, star.getState());

        star.performClick();
        // The click enqueues the download; getDownID gives its id in the download table.
        assertEquals(1, star.getState());
        DownloadManager dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(star.getDownID()))) {
            assertTrue(c.moveToFirst());
            assertEquals("http://appstore.example/files/apk/com.example.starrunner-12.apk",
                    c.getString(c.getColumnIndexOrThrow("uri")));
            assertEquals("Star Runner", c.getString(c.getColumnIndexOrThrow("title")));
        }
        // Finished, the new version installs (the installed older one must not count as this version).
        Wait.until(() -> button(list, "com.example.starrunner").getState() == 8);
        // Clears earlier starts so the next one is the install.
        shadowOf(app).clearNextStartedActivities();
        button(list, "com.example.starrunner").performClick();
        // The install intent carries the apk MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void installedPageListsUserPackagesWhoseButtonUninstalls() throws Exception {
        Activity control = TestApp.open(new Intent(PKG + "ControlPageActivity"));
        control.findViewById(R.id.control_page_RelativeLayout_Installed).performClick();
        Activity installed = openNext(PKG + "InstalledAppList");

        ListView list = list(installed);
        Wait.until(() -> button(list, "com.example.notinstore") != null);
        assertNotNull(button(list, "com.example.starrunner"));
        // The market's own package is listed among user packages.
        assertNotNull(button(list, app.getPackageName()));
        // A package with FLAG_SYSTEM set is left out.
        assertNull(button(list, "com.example.weathernow"));
        assertEquals("Star Runner", ((TextView) row(list, "com.example.starrunner").findViewById(R.id.appNames)).getText().toString());

        DownLoadButton star = button(list, "com.example.starrunner");
        // The installed list's button state, compared as it is; clicking it asks to uninstall.
        assertEquals(256, star.getState());
        star.performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent names the package in a package: URI.
        assertEquals(Uri.parse("package:com.example.starrunner"), uninstall.getData());
    }

    @Test
    public void installedAndUpdatesPagesRecreatedShowTheirListsAgain() throws Exception {
        for (String page : new String[] {"InstalledAppList", "UpdateListActivity"}) {
            Intent intent = new Intent(PKG + page);
            // The controller is kept so the same page can be recreated.
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(Class.forName(
                    app.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class), intent).setup();
            Wait.until(() -> shown.get().findViewById(R.id.layout_loading).getVisibility() == View.GONE);
            // A rotation keeps the loader, which hands its list to the new page before it resumes.
            shown.recreate();
            // After recreation the loading layout must hide again, so the new page has its list.
            Wait.until(() -> shown.get().findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        }
    }

    @Test
    public void deviceWithNoUpdatesShowsEmptyPage() throws Exception {
        // With the market at versionCode 2, equal to the store's build, and Star Runner removed,
        // nothing installed has a newer build.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        shadowOf(app.getPackageManager()).deletePackage("com.example.starrunner");
        Activity updates = TestApp.open(new Intent(PKG + "UpdateListActivity"));
        View empty = updates.findViewById(R.id.layout_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, updates.findViewById(R.id.layout_loading).getVisibility());
        // The adapter holds only header rows, so no data row exists.
        assertEquals(list(updates).getHeaderViewsCount(), list(updates).getAdapter().getCount());
    }

    // ---- device and pages

    private void install(String packageName, String label, int versionCode, int flags) throws Exception {
        // Builds the package as the shadow package manager stores it, with its label and flags set
        // on its ApplicationInfo.
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.versionCode = versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        File apk = RuntimeEnvironment.getTempDirectory().create(packageName).resolve("base.apk").toFile();
        // Writes a 3 KB zero-filled file so the package's sourceDir points at a file that exists.
        Files.write(apk.toPath(), new byte[3 * 1024]);
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private Intent nextService(String className) {
        // Drains the recorded service starts; starts of other services are consumed and lost.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static ListView list(Activity a) {
        // Runs pending looper work before the lookup, so the list reflects answers already
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) a.findViewById(R.id.temp_app_show_listView_PullToRefreshListView))
                .getRefreshableView();
    }

    /** The shown row whose download button is for this package, or null. */
    private static View row(ListView list, String packageName) {
        // Only laid-out children are searched, so a row scrolled off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            DownLoadButton b = list.getChildAt(i).findViewById(R.id.downLoadButton);
            if (b != null && packageName.equals(b.getPackageName())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static DownLoadButton button(ListView list, String packageName) {
        View row = row(list, packageName);
        return row == null ? null : row.findViewById(R.id.downLoadButton);
    }

    private Activity openNext(String action) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A missing start fails with the expected action in the message.
        assertNotNull("nothing started, expected " + action, intent);
        assertEquals(action, intent.getAction());
        return TestApp.open(intent);
    }
}
