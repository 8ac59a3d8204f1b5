/*
 * Robolectric tests that drive the download manager, provider, service and list screen together,
 * against rows the provider really stores. Each test enqueues through a DownloadManager, starts
 * DownloadService with a pool of two threads, and polls the row by id while idling the paused main
 * looper until the status it expects appears. Content observers on the provider URI re-read the
 * row from the threads that change it. This lets a test prove a state was passed through, such as
 * RUNNING or PENDING, even when polling only ever sees the final one. The size and media-type
 * assertions rely on the two URLs answering as their field comments say.
 */
package com.lantafen.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.providers.downloads.DownloadProvider;
import com.lantafen.providers.downloads.DownloadService;
import com.lantafen.providers.downloads.ui.DownloadList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;


@RunWith(RobolectricTestRunner.class)
public class DownloadProviderTest {
    /** 48 KB, served as application/octet-stream */
    private static final String APK = "http://appstore.example/files/apk/com.example.starrunner-12.apk";
    /** 120 KB, served as video/mp4 */
    private static final String MP4 = "http://appstore.example/files/media/102.mp4";

    private Application app;
    private DownloadManager dm;
    private ServiceController<DownloadService> service;
    /**
     * Observers built with a null handler call onChange on the service threads that change rows,
     * while the test thread reads the list, so it is a copy-on-write list rather than a plain
     * ArrayList.
     */
    private final List<Integer> seen = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        dm.setAccessAllDownloads(true);
    }

    @After
    public void tearDown() {
        // The list-screen test never starts the service, so this stays null there.
        if (service != null) {
            service.destroy();
        }
    }

    private long enqueue(String url) {
        // With "/" as the subpath under meshrep/downloads, the stored file takes the URL's last
        // segment as its name, as the first test asserts; the title is what the list test reads
        // back.
        return dm.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("Star Runner")
                .setDescription("http://appstore.example/files/icon/1.png")
                .setDestinationInExternalPublicDir("meshrep/downloads", "/").setAppId(1));
    }

    private void startService() {
        // Tests start the service before or after enqueueing, so it must both pick up rows already
        // pending and notice rows inserted while it runs.
        service = Robolectric.buildService(DownloadService.class, new Intent().putExtra("threadpoolsize", 2))
                .create().startCommand(0, 1);
    }

    private ContentValues row(long id) {
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(id))) {
            // A missing row gives null, which is how the remove test proves the row is gone.
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            // Copies every column, so callers read status, local_uri, total_size, bytes_so_far and
            // media_type by name.
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    private ContentValues await(long id, int status) throws InterruptedException {
        // 200 tries of 50 ms give about ten seconds; idling before each read lets main-thread work
        // posted by the service run first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ContentValues values = row(id);
            if (values != null && values.getAsInteger("status") == status) {
                return values;
            }
            Thread.sleep(50);
        }
        // The last row read goes into the message to show where the download stopped; fail throws,
        // so the return below is never reached.
        fail("download " + id + " never reached " + status + ": " + row(id));
        return null;
    }

    /** Records the row's status on every change, on the thread that made it. */
    private void record(final long id) {
        // The true argument makes changes to any row under CONTENT_URI count, and re-reading the
        // row at each change catches passing states that await would skip.
        app.getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                ContentValues values = row(id);
                if (values != null) {
                    seen.add(values.getAsInteger("status"));
                }
            }
        });
    }

    private Intent startedActivity(long waitMs) throws InterruptedException {
        // Checks every 50 ms until waitMs, so 500 allows ten checks; getNextStartedActivity
        // removes each intent it returns.
        for (long t = 0; t < waitMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static File file(ContentValues values) {
        // local_uri holds a file URI, and its path is the downloaded file.
        return new File(Uri.parse(values.getAsString("local_uri")).getPath());
    }

    @Test
    public void enqueuedApkIsFetchedAndInstalledWhenAutoInstallIsOn() throws Exception {
        long id = enqueue(APK);
        // Recording starts before the service, so the switch to RUNNING is not missed.
        record(id);
        startService();
        ContentValues done = await(id, DownloadManager.STATUS_SUCCESSFUL);
        // Only the observer can show RUNNING, because await may first read the row after it has
        // finished.
        assertTrue(seen.contains(DownloadManager.STATUS_RUNNING));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "meshrep/downloads/com.example.starrunner-12.apk"),
                file(done));
        // 48 * 1024 = 49152 bytes on disk, in total_size and in bytes_so_far alike.
        assertEquals(48 * 1024, file(done).length());
        assertEquals(48 * 1024, (long) done.getAsLong("total_size"));
        assertEquals(48 * 1024, (long) done.getAsLong("bytes_so_far"));
        assertEquals("application/octet-stream", done.getAsString("media_type"));
        // No auto_install value is written here, so this relies on installing being on by default.
        Intent install = startedActivity(2000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file(done)), install.getData());
    }

    @Test
    public void finishedApkIsNotInstalledWhenAutoInstallIsOff() throws Exception {
        // The preference is written before the service starts, so the finished download already
        // sees it.
        PreferencesUtils.putBoolean(app, "auto_install", false);
        startService();
        await(enqueue(APK), DownloadManager.STATUS_SUCCESSFUL);
        // A null after 500 ms means no install screen was started.
        assertNull(startedActivity(500));
    }

    @Test
    public void pauseStopsTheTransferAndResumeContinuesWithARange() throws Exception {
        // The 120 KB file is large enough for the transfer to be caught between its first progress
        // report and its end.
        final long id = enqueue(MP4);
        final AtomicBoolean paused = new AtomicBoolean();
        final AtomicBoolean fromZero = new AtomicBoolean();
        app.getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                ContentValues v = row(id);
                // Only RUNNING updates count, so the PAUSED and SUCCESSFUL notifications are
                // ignored.
                if (v == null || v.getAsInteger("status") != DownloadManager.STATUS_RUNNING) {
                    return;
                }
                long bytes = v.getAsLong("bytes_so_far");
                // After the pause, a RUNNING row with 0 bytes would mean the resumed transfer
                // began again from the start.
                if (paused.get() && bytes == 0) {
                    fromZero.set(true);
                } else if (bytes > 0 && paused.compareAndSet(false, true)) {
                    // first progress update: pause, and hold the transfer until the service stops it
                    dm.pauseDownload(id);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        startService();
        await(id, DownloadManager.STATUS_PAUSED);
        // The extra second lets a write still in progress end before the file length is compared
        // with bytes_so_far.
        Thread.sleep(1000);
        ContentValues stopped = row(id);
        assertEquals(DownloadManager.STATUS_PAUSED, (int) stopped.getAsInteger("status"));
        // Under 122880 bytes proves the transfer really stopped partway.
        assertTrue(file(stopped).length() < 120 * 1024);
        assertEquals(file(stopped).length(), (long) stopped.getAsLong("bytes_so_far"));

        dm.resumeDownload(id);
        ContentValues done = await(id, DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(fromZero.get());
        assertEquals("video/mp4", done.getAsString("media_type"));
        // A fresh fetch of the whole file is compared byte for byte, so resuming at a wrong offset
        // would fail here even if the size matched.
        try (InputStream in = new URL(MP4).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file(done).toPath()));
        }
    }

    @Test
    public void restartFetchesAgainAndRemoveDeletesRowAndFile() throws Exception {
        // Here the service runs before the row exists, so it has to notice the new insert.
        startService();
        long id = enqueue(APK);
        File file = file(await(id, DownloadManager.STATUS_SUCCESSFUL));
        // Recording only after the first success means seen holds just the statuses caused by the
        // restart.
        record(id);
        dm.restartDownload(id);
        // The restart writes to the same path instead of a second file.
        assertEquals(file, file(await(id, DownloadManager.STATUS_SUCCESSFUL)));
        assertTrue(seen.contains(DownloadManager.STATUS_PENDING));
        assertEquals(48 * 1024, file.length());

        // remove reports one row removed, then both the row and its file must be gone.
        assertEquals(1, dm.remove(id));
        assertNull(row(id));
        assertFalse(file.exists());
    }

    @Test
    public void downloadListShowsTheRowAndFollowsItsState() throws Exception {
        long id = enqueue(APK);
        Intent intent = new Intent("com.lantafen.providers.downloads.ui.DownloadList");
        // The action string must resolve through the manifest to DownloadList.
        assertEquals(DownloadList.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(DownloadList.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.download_list_page_size_ordered_list_ListView);
        // The list has no child views until populateItems builds them from its adapter, so
        // getChildAt(0) would be null without this call.
        shadowOf(list).populateItems();
        View item = list.getChildAt(0);
        assertEquals("Star Runner", text(item, R.id.temp_download_list_item_download_title_UyTextView));
        // No service runs in this test, so the row stays waiting.
        assertEquals("Waiting", text(item, R.id.temp_download_list_item_status_UyTextView));

        // A separate manager makes the pause, so the list can learn of it only through the
        // provider's change notification, which the idle below delivers.
        new DownloadManager(app.getContentResolver(), app.getPackageName()).pauseDownload(id);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).populateItems();
        assertEquals("Paused", text(list.getChildAt(0), R.id.temp_download_list_item_status_UyTextView));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
