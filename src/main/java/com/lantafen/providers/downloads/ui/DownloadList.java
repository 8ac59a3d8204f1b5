/*
 * Lists the downloads the manager query returns, one row each with title, state word, percentage,
 * size, progress bar and icon. The adapter observes its cursor and answers every change with a
 * fresh query, so the progress writes from DownloadService keep the rows current until the
 * activity closes the last cursor.
 */
package com.lantafen.providers.downloads.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.providers.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The downloads with their state and progress, refreshed on every change.
 */
public class DownloadList extends Activity {
    private DownloadManager mManager;
    private CursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_download_list);
        mManager = new DownloadManager(getContentResolver(), getPackageName());
        mManager.setAccessAllDownloads(true);
        // The flag makes the adapter observe its cursor; onContentChanged is overridden so each
        // change runs a new query.
        mAdapter = new CursorAdapter(this, query(), CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return getLayoutInflater().inflate(R.layout.temp_download_list_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bind(view, cursor);
            }

            @Override
            protected void onContentChanged() {
                // changeCursor closes the previous cursor.
                changeCursor(query());
            }
        };
        ListView list = (ListView) findViewById(R.id.download_list_page_size_ordered_list_ListView);
        list.setEmptyView(findViewById(R.id.download_list_page_no_download_UyTextView));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor, which also drops its observer.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    private Cursor query() {
        return mManager.query(new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true));
    }

    /**
     * Every status not listed, failures and unknown values alike, shows as Failed.
     */
    private static String stateText(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "Waiting";
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Complete";
            default:
                return "Failed";
        }
    }

    private void bind(View view, Cursor cursor) {
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
        long done = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        // Without a title the last segment of the download's uri is shown, e.g. a path ending in
        // /files/app.apk gives app.apk.
        if (title == null) {
            title = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("uri"))).getLastPathSegment();
        }
        ((TextView) view.findViewById(R.id.temp_download_list_item_download_title_UyTextView)).setText(title);
        ((TextView) view.findViewById(R.id.temp_download_list_item_status_UyTextView)).setText(stateText(status));
        ((TextView) view.findViewById(R.id.temp_download_list_item_percent_UyTextView))
                .setText(CommonUtil.getDownloadingText(total, done));
        ((TextView) view.findViewById(R.id.temp_download_list_item_app_size_TextView)).setText(total > 0
                ? CommonUtil.getSizeText(this, done) + " / " + CommonUtil.getSizeText(this, total)
                : CommonUtil.getSizeText(this, done));
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.temp_downLoad_list_progressbar_ProgressBar);
        bar.setMax(100);
        // Computed in long before the cast so large files do not overflow: 300 of 1200 bytes gives
        // 25, and an unknown total gives 0.
        bar.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
        // A finished download hides its bar.
        bar.setVisibility(status == DownloadManager.STATUS_SUCCESSFUL ? View.GONE : View.VISIBLE);
        // The description column is used as the icon's image URI, loaded only once ImageLoader has
        // been set up.
        String icon = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        if (icon != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(icon,
                    (ImageView) view.findViewById(R.id.temp_download_list_item_download_app_icon_ImageView));
        }
    }

}
