/*
 * Runs the HTTP transfers for download rows with status 1 or 2 on a fixed thread pool and writes
 * their progress and outcome back through DownloadProvider. A content observer and every finished
 * task post one coalesced scan onto a private HandlerThread; the scan compares the queued rows
 * with mTasks, starts a Task for each new row and cancels tasks whose rows left the queue. mTasks
 * is shared by the scan thread and the pool threads and is only touched under its own lock. A Task
 * claims its row, resumes an existing partial file with a Range request, and after success may
 * open the installer for a package.
 */
package com.lantafen.providers.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the pending downloads of DownloadProvider over HTTP on "threadpoolsize" threads. It
 * watches the provider: a paused or removed row stops its transfer, a pending row starts one.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Progress is written at most once per 65536 bytes, because each write notifies every observer
     * and causes a rescan.
     */
    private static final int PROGRESS_STEP = 64 * 1024;
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /** The media type the app's download buttons take for an installable package. */
    private static final String PACKAGE_TYPE = "application/octet-stream";

    /**
     * Row id to its running or cancelling Task; a cancelled task stays here until its run() ends,
     * which keeps scan from starting a second task on the same row.
     */
    private final Map<Long, Task> mTasks = new HashMap<Long, Task>();
    /**
     * Written on the main thread in onStartCommand and read by scan on mThread, hence volatile.
     */
    private volatile ExecutorService mExecutor;
    private HandlerThread mThread;
    private Handler mHandler;
    private ContentObserver mObserver;
    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            scan();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                scheduleScan();
            }
        };
        getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The pool is built once, from the first start's extra or the preference (3 by default)
        // and with at least one thread; later starts only rescan.
        if (mExecutor == null) {
            // A START_STICKY restart can deliver a null intent, which falls through to the
            // preference.
            int size = intent == null ? 0 : intent.getIntExtra("threadpoolsize", 0);
            if (size <= 0) {
                size = PreferencesUtils.getInt(this, "threadpoolsize", 3);
            }
            mExecutor = Executors.newFixedThreadPool(Math.max(1, size));
        }
        scheduleScan();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no new scans are scheduled while the tasks are being
        // cancelled.
        getContentResolver().unregisterContentObserver(mObserver);
        mThread.quit();
        synchronized (mTasks) {
            for (Task task : mTasks.values()) {
                task.cancel();
            }
        }
        if (mExecutor != null) {
            // shutdownNow also drops tasks still waiting in the queue; their rows were never
            // claimed, keep status 1 and are picked up when the service next starts.
            mExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    private void scheduleScan() {
        // Removing before posting folds a burst of changes, such as a progress write from each
        // task, into at most one pending scan, and all scans run one at a time on mThread.
        mHandler.removeCallbacks(mScan);
        mHandler.post(mScan);
    }

    /** Starts a task for each pending row and stops the tasks whose rows are no longer queued. */
    private void scan() {
        ExecutorService executor = mExecutor;
        // The pool is not built yet, or onDestroy has shut it down.
        if (executor == null || executor.isShutdown()) {
            return;
        }
        boolean roaming = CommonUtil.isNetworkRoaming(this);
        Set<Long> queued = new HashSet<Long>();
        // download() claims a row only while its status is 1 or 2 and finishes it only while it is
        // 2, so these are the rows a task may work on.
        Cursor cursor = getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"_id", "allow_roaming"},
                "status IN (?,?)", new String[]{"1", "2"}, null);
        if (cursor == null) {
            return;
        }
        synchronized (mTasks) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    queued.add(id);
                    // a download not allowed over roaming waits for the next scan
                    if (!mTasks.containsKey(id) && !(roaming && cursor.getInt(1) == 0)) {
                        Task task = new Task(id);
                        mTasks.put(id, task);
                        executor.execute(task);
                    }
                }
            } finally {
                cursor.close();
            }
            // Tasks whose rows were deleted or moved out of status 1 and 2 since they started are
            // told to stop.
            for (Task task : mTasks.values()) {
                if (!queued.contains(task.mId)) {
                    task.cancel();
                }
            }
            // Stops only when nothing runs and nothing waits; a row held back by roaming keeps the
            // service alive so a later scan can start it.
            if (mTasks.isEmpty() && queued.isEmpty()) {
                stopSelf();
            }
        }
    }

    private class Task implements Runnable {
        final long mId;
        final String[] mIdArg;
        /**
         * Set from the scan thread and read by the pool thread before each request and between
         * reads.
         */
        volatile boolean mCancelled = false;
        volatile HttpURLConnection mConnection;
        /**
         * Bytes in the local file so far, starting at the resume offset; run() records it as
         * progress after a cancel.
         */
        long mDone = 0;
        /**
         * Used as the failure reason unless a response other than 200 or 206 replaces it with its
         * HTTP code, e.g. 404.
         */
        int mReason = 1000;

        Task(long id) {
            mId = id;
            mIdArg = new String[]{String.valueOf(id)};
        }

        void cancel() {
            // The flag is set before the disconnect while download() publishes the connection
            // before reading the flag, so either this sees the connection or the task sees the
            // flag; disconnecting makes a blocked read throw, which lands in run()'s cancelled
            // branch.
            mCancelled = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            try {
                download();
            } catch (Exception e) {
                ContentValues values = new ContentValues();
                // A cancel means the row was changed elsewhere, so only the progress is saved and
                // the status is left alone.
                if (mCancelled) {
                    values.put("bytes_so_far", mDone);
                    update(values, "_id=?");
                } else {
                    Log.w(TAG, "download " + mId + " failed", e);
                    values.put("status", DownloadManager.STATUS_FAILED);
                    values.put("reason", mReason);
                    // Matching status 2 keeps a row paused during the failure from being marked
                    // failed.
                    update(values, "_id=? AND status=2");
                }
            } finally {
                synchronized (mTasks) {
                    mTasks.remove(mId);
                }
                // The rescan lets a row resumed while its old task was still cancelling get a new
                // task, and lets scan stop the service after the last task.
                scheduleScan();
            }
        }

        private int update(ContentValues values, String where) {
            return getContentResolver().update(DownloadProvider.CONTENT_URI, values, where, mIdArg);
        }

        private void download() throws IOException {
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(DownloadProvider.CONTENT_URI, new String[]{"uri", "destination", "local_uri"},
                    "_id=?", mIdArg, null);
            String url, destination, local;
            try {
                // A row deleted before the task ran ends without any write.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                url = cursor.getString(0);
                destination = cursor.getString(1);
                local = cursor.getString(2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues();
            values.put("status", DownloadManager.STATUS_RUNNING);
            // Matching only status 1 or 2 means a task never overrides a status set after scan
            // queued it.
            if (mCancelled || update(values, "_id=? AND status IN (1,2)") == 0) {
                return; // paused or removed meanwhile
            }
            File file = local == null ? null : new File(Uri.parse(local).getPath());
            // A partial file from an earlier run sets the resume point, e.g. 500 kept bytes send
            // Range bytes=500-.
            long offset = file != null && file.exists() ? file.length() : 0;
            HttpURLConnection connection;
            int code;
            while (true) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                mConnection = connection;
                // Checked after publishing mConnection, so a cancel that came before this point
                // still stops the task.
                if (mCancelled) {
                    throw new IOException("cancelled");
                }
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                code = connection.getResponseCode();
                // The loop runs at most twice: a 416 with a resume offset retries once with offset
                // 0 and no Range header, and any other code, or a 416 on a whole-file request,
                // goes on.
                if (code != 416 || offset == 0) {
                    break;
                }
                connection.disconnect(); // the range no longer fits the file: fetch it whole
                offset = 0;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                mReason = code;
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            // A server that ignores Range answers 200 with the whole body, so the offset drops to
            // 0 and the file is written again from the start.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            // Only a first run creates a file; local_uri is saved below, so a retried or resumed
            // row reuses the same file.
            if (file == null) {
                file = newFile(destination, connection);
            }
            String type = mediaType(connection.getContentType(), file.getName());
            // Either the resolved type or a .apk name marks a package, which is stored as
            // PACKAGE_TYPE and may be installed after success.
            boolean apk = APK_TYPE.equals(type) || file.getName().toLowerCase().endsWith(".apk");
            long length = connection.getContentLength();
            mDone = offset;
            values.clear();
            // The content length covers only the bytes still to come, so a 300-byte 206 reply
            // after 500 kept bytes records 800, and an unknown length (-1) stays -1.
            values.put("total_size", length < 0 ? -1 : length + offset);
            values.put("bytes_so_far", offset);
            values.put("local_uri", Uri.fromFile(file).toString());
            values.put("media_type", apk ? PACKAGE_TYPE : type);
            update(values, "_id=?");

            InputStream in = null;
            OutputStream out = null;
            try {
                in = connection.getInputStream();
                file.getParentFile().mkdirs();
                // Appends only when resuming; an offset of 0 truncates any earlier content.
                out = new FileOutputStream(file, offset > 0);
                byte[] buffer = new byte[8192];
                long saved = offset;
                int n;
                while (!mCancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    mDone += n;
                    // With the 8192-byte buffer this writes about once every eight full reads.
                    if (mDone - saved >= PROGRESS_STEP) {
                        saved = mDone;
                        values.clear();
                        values.put("bytes_so_far", mDone);
                        update(values, "_id=?");
                    }
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                connection.disconnect();
            }
            // A read loop stopped by the flag rather than by end of stream goes through run()'s
            // cancelled branch, which keeps the partial progress.
            if (mCancelled) {
                throw new IOException("cancelled");
            }
            values.clear();
            values.put("status", DownloadManager.STATUS_SUCCESSFUL);
            values.put("bytes_so_far", mDone);
            // total_size becomes the byte count actually written, which also replaces -1 when the
            // length was unknown.
            values.put("total_size", mDone);
            // Installs only when this call moved the row out of status 2, so a row paused or
            // deleted at the last moment is not installed; auto_install defaults to true.
            if (update(values, "_id=? AND status=2") > 0 && apk
                    && PreferencesUtils.getBoolean(DownloadService.this, "auto_install", true)) {
                install(file);
            }
        }
    }

    /** A new file in the destination folder, named by the server or the URL ("-1", "-2"... when taken). */
    private static File newFile(String destination, HttpURLConnection connection) throws IOException {
        // A destination without a trailing slash is a full file path and is returned without the
        // name search below.
        if (destination != null && !destination.endsWith("/")) {
            File file = new File(destination);
            file.getParentFile().mkdirs();
            return file;
        }
        // Otherwise it is a folder, CacheContants.ABS_DOWNLOADS_PATH when none is given.
        File dir = new File(destination == null ? CacheContants.ABS_DOWNLOADS_PATH : destination);
        dir.mkdirs();
        String name = null;
        String disposition = connection.getHeaderField("Content-Disposition");
        if (disposition != null) {
            // Takes the filename value up to a quote or semicolon; getName then drops any folders
            // in it, so dir/app.apk gives app.apk.
            Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
            if (m.find()) {
                name = new File(m.group(1).trim()).getName();
            }
        }
        if (name == null || name.length() == 0) {
            // Falls back to the last segment of the connection's URL path.
            name = new File(connection.getURL().getPath()).getName();
        }
        if (name.length() == 0) {
            name = "download";
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot in the base, so .config has no extension.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        // createNewFile tests and claims the name in one step, so two tasks never get the same
        // file; with app.apk taken the next tries are app-1.apk, then app-2.apk.
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(dir, base + "-" + i + extension);
        }
        return file;
    }

    /** The response's Content-Type, or the one the file's extension gives when that says nothing. */
    private static String mediaType(String contentType, String name) {
        // Parameters and case are dropped, so "Text/HTML; charset=utf-8" becomes "text/html".
        String type = contentType == null ? "" : contentType.split(";")[0].trim().toLowerCase();
        // A missing or generic type is replaced by MimeTypeMap's type for the extension, or stays
        // PACKAGE_TYPE when there is none.
        if (type.length() == 0 || PACKAGE_TYPE.equals(type)) {
            int dot = name.lastIndexOf('.');
            String guess = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            type = guess != null ? guess : PACKAGE_TYPE;
        }
        return type;
    }

    /** The installer is opened from the main thread; a service context needs a new task for it. */
    private void install(final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PackageUtil.InstallApk(Uri.fromFile(file), new ContextWrapper(getApplicationContext()) {
                    @Override
                    public void startActivity(Intent intent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        super.startActivity(intent);
                    }
                });
            }
        });
    }
}
