/*
 * Runs on a background thread: it fetches the given URL over HttpURLConnection and streams the
 * body into a temporary file next to the cache target. It then renames that file over the target,
 * so a reader never finds a half-written image under the final name. The result goes to
 * onPostExecute on the main thread, which records the second argument as a long preference only
 * when the rename succeeded.
 */
package com.lantafen.meshrep.appmarket.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the welcome page's splash image into the media cache, under the name SplashActivity
 * reads (the MD5 name of "splash"). execute(url, addDate): once the image is stored, addDate is
 * kept as the "splash_date" preference so the same splash is not fetched again.
 */
public class DownloadFileTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = DownloadFileTask.class.getSimpleName();
    private final Context context;
    private String addDate = null;

    public DownloadFileTask(Context context) {
        // The application context is kept, so a finished task holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // addDate is kept in a field because onPostExecute receives only the result; with one
        // argument it stays null and no date is saved.
        addDate = params.length > 1 ? params[1] : null;
        File file = new File(CacheContants.ABS_MEDIA_CACHE_PATH, new Md5FileNameGenerator().generate("splash"));
        // Writing to .tmp first keeps a failed or partial download from replacing the image
        // already in place.
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // Any response other than 200 counts as a failure and leaves the existing file
            // untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "splash image not fetched: " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo returns false when it cannot move the file, and the caller then treats the
            // image as not stored.
            return tmp.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "splash image not fetched", e);
            return false;
        } finally {
            // After a successful rename the .tmp path no longer exists, so this only removes what
            // is left of a failed fetch or rename.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        if (stored && addDate != null) {
            try {
                // A value that is not a decimal long is logged and dropped; the image stays
                // stored, but the date is not recorded.
                PreferencesUtils.putLong(context, "splash_date", Long.parseLong(addDate));
            } catch (NumberFormatException e) {
                Log.e(TAG, "bad ADDDATE " + addDate);
            }
        }
    }
}
