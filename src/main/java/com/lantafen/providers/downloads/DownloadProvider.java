/*
 * Keeps the download rows in one SQLite table behind a single content URI and announces every
 * write on that URI. Queries register their cursors for that notification, so open cursors and
 * DownloadService's observer both see each insert, update or delete that touches rows. Inserts,
 * and updates that set status to 1, also try to start DownloadService, while deletes and other
 * updates only notify.
 */
package com.lantafen.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table. Every change is notified on CONTENT_URI; a new or re-queued (pending) row
 * starts DownloadService.
 */
public class DownloadProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lantafen.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");
    /** The columns of DownloadManager.query, in this order. */
    public static final String[] COLUMNS = {"_id", "title", "description", "uri", "status", "reason",
            "total_size", "bytes_so_far", "local_uri", "media_type", "app_id"};
    private static final String TABLE = "downloads";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The defaults give a row inserted with only a uri a status of 1, allow_roaming 1
                // and total_size -1; DownloadService reads allow_roaming while roaming and writes
                // -1 back when the server sends no length.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " title TEXT, description TEXT, app_id INTEGER DEFAULT 0, package TEXT,"
                        + " destination TEXT, allow_roaming INTEGER DEFAULT 1, status INTEGER DEFAULT 1,"
                        + " reason INTEGER DEFAULT 0, total_size INTEGER DEFAULT -1,"
                        + " bytes_so_far INTEGER DEFAULT 0, local_uri TEXT, media_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Notification is tied to CONTENT_URI, which check has already made equal to the caller's
        // URI, so changed() reaches every cursor returned here.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        // SQLiteDatabase.insert returns -1 on failure, so nothing is announced and the caller gets
        // null.
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        // Every successful insert counts as pending, whatever status the values carry.
        changed(true);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        int count = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            // Only a write that sets status to 1, such as a re-queue, starts the service; progress
            // writes from DownloadService carry no status, give null here and just notify.
            changed(Integer.valueOf(1).equals(values.getAsInteger("status")));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        int count = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            // The service's observer rescans, and a task whose row is gone is cancelled.
            changed(false);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.lantafen.download";
    }

    private void changed(boolean pending) {
        Context context = getContext();
        context.getContentResolver().notifyChange(CONTENT_URI, null);
        if (pending) {
            try {
                context.startService(new Intent(context, DownloadService.class));
            } catch (IllegalStateException e) {
                // not allowed from the background: a running service sees the change through its observer
            }
        }
    }

    private static void check(Uri uri) {
        // Only the exact table URI passes; an item URI such as the one insert returns (table URI
        // plus /id) is rejected, so single rows are addressed with an _id selection.
        if (!CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
