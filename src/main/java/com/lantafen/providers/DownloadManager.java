/*
 * Turns Request, Query and id arrays into ContentResolver calls on DownloadProvider's URI. enqueue
 * inserts a pending row, and query builds a where clause with one ? per argument. pauseDownload,
 * resumeDownload and restartDownload move rows between status values by updates guarded on the
 * current status. Files on disk are removed by reading local_uri from the matching rows before
 * those rows are deleted or reset, while the paths are still known.
 */
package com.lantafen.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.lantafen.providers.downloads.DownloadProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own download manager: a client of DownloadProvider, whose rows DownloadService fetches.
 * Every query returns the columns of DownloadProvider.COLUMNS in that order, so column indexes read
 * once (DataBaseColumnIds) hold for every cursor.
 */
public class DownloadManager {
    /**
     * The status values are distinct bits: 1, 2, 4, 8 and 16. The guards in pauseDownload,
     * resumeDownload and restartDownload write them as literals, so a change here must be repeated
     * there.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private final ContentResolver mResolver;
    private final String mPackageName;
    /**
     * Read only by query; remove and the status updates match rows by id alone, whatever this flag
     * says.
     */
    private boolean mAccessAllDownloads = false;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    /** true: queries see every package's downloads; false (default): only this package's. */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
        mAccessAllDownloads = accessAllDownloads;
    }

    /** Adds a pending download and returns its id (-1 when the provider refused it). */
    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        // mUri is never null, because the Request constructor rejects a null URI.
        values.put("uri", request.mUri.toString());
        // A missing title or description is stored as SQL NULL, not as the text null.
        values.put("title", request.mTitle == null ? null : request.mTitle.toString());
        values.put("description", request.mDescription == null ? null : request.mDescription.toString());
        values.put("app_id", request.mAppId);
        values.put("package", mPackageName);
        // The destination ends with '/' when it names a folder; a null destination is stored as
        // NULL.
        values.put("destination", request.mDestination);
        values.put("allow_roaming", request.mRoamingAllowed ? 1 : 0);
        values.put("status", STATUS_PENDING);
        Uri uri = mResolver.insert(DownloadProvider.CONTENT_URI, values);
        // parseId reads the number at the end of the returned URI, which is the new row's _id.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /** Newest first; the cursor is notified on every change of the downloads. */
    public Cursor query(Query query) {
        List<String> args = new ArrayList<String>();
        // The clause starts with 1 so every later condition can be added with AND, and an
        // unfiltered query is still valid SQL.
        StringBuilder where = new StringBuilder("1");
        // Without access to all downloads, rows are limited to this package through a bound
        // argument rather than text pasted into the SQL.
        if (!mAccessAllDownloads) {
            where.append(" AND package=?");
            args.add(mPackageName);
        }
        // A filter of three ids adds _id IN (?,?,?) and appends three string arguments in the same
        // order as the placeholders.
        if (query.mIds != null) {
            where.append(" AND ").append(idsWhere(query.mIds));
            args.addAll(Arrays.asList(idsArgs(query.mIds)));
        }
        return mResolver.query(DownloadProvider.CONTENT_URI, DownloadProvider.COLUMNS, where.toString(),
                args.toArray(new String[args.size()]), "_id DESC");
    }

    /** Deletes the downloads and their files; a running transfer stops. Returns the rows removed. */
    public int remove(long... ids) {
        // Files are deleted first, while the rows still hold their local_uri; the same clause and
        // arguments then delete the rows.
        deleteFiles(idsWhere(ids), idsArgs(ids));
        return mResolver.delete(DownloadProvider.CONTENT_URI, idsWhere(ids), idsArgs(ids));
    }

    /** A pending or running download stops and keeps its bytes for resumeDownload. */
    public void pauseDownload(long id) {
        // The guard status IN (1,2) leaves paused, successful and failed rows unchanged, so
        // pausing twice or pausing a finished download does nothing.
        setStatus(id, STATUS_PAUSED, "status IN (1,2)");
    }

    /** A paused download is queued again and continues where it stopped. */
    public void resumeDownload(long id) {
        // Only a paused row (status 4) goes back to pending; rows in any other state are left as
        // they are.
        setStatus(id, STATUS_PENDING, "status=4");
    }

    /** A finished (successful or failed) download starts again from nothing. */
    public void restartDownload(long... ids) {
        // Only rows with status 8 or 16 have their files deleted and are reset; ids of pending,
        // running or paused rows are ignored.
        String where = idsWhere(ids) + " AND status IN (8,16)";
        deleteFiles(where, idsArgs(ids));
        ContentValues values = new ContentValues();
        values.put("status", STATUS_PENDING);
        // The reset clears all progress: bytes_so_far is 0, total_size is -1 for an unknown size,
        // and local_uri and media_type are NULL, so the next run starts a new file.
        values.put("reason", 0);
        values.put("bytes_so_far", 0);
        values.put("total_size", -1);
        values.putNull("local_uri");
        values.putNull("media_type");
        mResolver.update(DownloadProvider.CONTENT_URI, values, where, idsArgs(ids));
    }

    private void setStatus(long id, int status, String condition) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // The id is a bound argument and the status condition is a fixed literal from this class,
        // so no text from the caller enters the SQL.
        mResolver.update(DownloadProvider.CONTENT_URI, values, "_id=? AND " + condition,
                new String[]{String.valueOf(id)});
    }

    private void deleteFiles(String where, String[] args) {
        // Only local_uri is read; a null cursor means the provider returned nothing, and no file
        // is touched.
        Cursor cursor = mResolver.query(DownloadProvider.CONTENT_URI, new String[]{"local_uri"}, where, args, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String local = cursor.getString(0);
                if (local != null) {
                    // local_uri is a file URI and getPath drops its scheme. The result of delete
                    // is ignored, so a missing file does not stop the loop.
                    new File(Uri.parse(local).getPath()).delete();
                }
            }
        } finally {
            cursor.close();
        }
    }

    private static String idsWhere(long[] ids) {
        // For ids {5, 9} this builds _id IN (?,?), which idsArgs fills with "5" and "9".
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return where.append(")").toString();
    }

    private static String[] idsArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        return args;
    }

    public static class Query {
        /**
         * null means no id filter; setFilterById keeps the caller's own array.
         */
        private long[] mIds = null;

        public Query setFilterById(long... ids) {
            mIds = ids;
            return this;
        }

        /** Every download enqueued through Request is shown in the downloads UI, so this keeps all rows. */
        public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
            return this;
        }
    }

    public static class Request {
        private final Uri mUri;
        private CharSequence mTitle;
        private CharSequence mDescription;
        /**
         * Roaming is allowed unless the caller turns it off.
         */
        private boolean mRoamingAllowed = true;
        private String mDestination;
        /**
         * Stored as app_id; it is 0 when setAppId is never called.
         */
        private int mAppId;

        public Request(Uri uri) {
            String scheme = uri == null ? null : uri.getScheme();
            // Anything but http or https, including a null URI or one without a scheme, is
            // rejected here, so every Request carries an http or https URI.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            mUri = uri;
        }

        public Request setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** The callers keep the app's icon URL here. */
        public Request setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Request setAllowedOverRoaming(boolean allowed) {
            mRoamingAllowed = allowed;
            return this;
        }

        /**
         * The file goes to dirType/subPath under external storage; a subPath that is empty or ends
         * with '/' names a folder, and the file then takes its name from the server or the URL.
         */
        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            if (subPath == null || subPath.length() == 0 || subPath.endsWith("/")) {
                // For dirType Download and subPath apps/, the result is the external storage root
                // followed by /Download/apps/. File drops the trailing slash, and it is added back
                // so the path still names a folder.
                mDestination = new File(dir, subPath == null ? "" : subPath).getPath() + "/";
            } else {
                // A subPath without a trailing slash is taken as the file name itself.
                mDestination = new File(dir, subPath).getPath();
            }
            return this;
        }

        public Request setAppId(int appId) {
            mAppId = appId;
            return this;
        }
    }
}
