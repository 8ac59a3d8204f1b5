package com.lantafen.meshrep.appmarket.AsyncHttp;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.CacheUtil.SDCardPreferedCache;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Runs one conditional GET on its own thread. Text that parses as a JSONArray or JSONObject is
 * passed to the handler; other text is logged, and a failed request reaches the handler's onFailure.
 */
public class HttpCacheTask extends Thread {

    private Context context = null;
    private String url = null;
    private JsonHttpResponseHandler responseHandler = null;
    private SDCardPreferedCache preferedCache = null;
    private static final String TAG = HttpCacheTask.class.getSimpleName();

    public HttpCacheTask(Context context, String url,
                         JsonHttpResponseHandler jsonHttpResponseHandler) {
        this.context = context;
        this.url = url;
        this.responseHandler = jsonHttpResponseHandler;
        // The cache is rooted at meshrep/data, the same directory BaseFragment reads its JSON
        // caches from.
        preferedCache = new SDCardPreferedCache(this.context,
                CacheContants.MAIN_PATH + File.separator + CacheContants.DATA_PATH);
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url); // load the url to the URL object
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();// create HttpURLConnection

            File file = new File(new File(url.getPath()).getName());
            // use the cached copy's lastModified time as etag
            long cachedTime = preferedCache.getFile(file.toString()).lastModified();
            String eTag = String.format("W/\"24355-%s\"", cachedTime);
            urlConnection.setRequestProperty("If-None-Match", eTag);
            urlConnection.setIfModifiedSince(cachedTime);

            // get lastmodified time from server response
            long lastModified = urlConnection.getLastModified();

            // On 304 the result comes from the cache entry under the same key. The response body
            // is not read and nothing is written back.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // the request resource has not been modified from the specify
                // time
                String cacheData = preferedCache.get(file.toString());
                chekJSON(cacheData);
                return;
            }
            // the request resource has been modified
            InputStream in = urlConnection.getInputStream();
            String responseJSON = CommonUtil.convertInputStreamToString(in);
            chekJSON(responseJSON);
            if (responseJSON != null) {
                // the stream is read to its end above, so the cache gets the text read from it
                preferedCache.put(file.toString(), new ByteArrayInputStream(responseJSON.getBytes()), lastModified);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            responseHandler.onFailure(e, (JSONObject) null);
        } catch (IOException e) {
            e.printStackTrace();
            responseHandler.onFailure(e, (JSONObject) null);
        }
        super.run();
    }

    /**
     * A JSONArray or JSONObject, or text that parses as one, reaches the handler. Null or any other
     * type is only logged, and a JSONException is printed and dropped.
     */
    private void chekJSON(Object chekingObject) {
        try {
            if (chekingObject instanceof String) {
                chekingObject = new JSONTokener((String) chekingObject).nextValue();
            }
            if (chekingObject instanceof JSONArray) {
                responseHandler.onSuccess(new JSONArray(chekingObject.toString()));
            } else if (chekingObject instanceof JSONObject) {
                responseHandler.onSuccess(new JSONObject(chekingObject.toString()));
            } else {
                Log.e(TAG, "invaild object type!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
