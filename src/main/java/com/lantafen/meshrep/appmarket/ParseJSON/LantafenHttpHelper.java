package com.lantafen.meshrep.appmarket.ParseJSON;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the market's requests to full URLs over one shared AsyncHttpClient. The handler's
 * callbacks run on the thread that sent the request (the main thread for the pages).
 */
public class LantafenHttpHelper {

    private static final AsyncHttpClient client = new AsyncHttpClient();
    /** Clients with their own timeout, one for each timeout asked for. */
    private static final Map<Integer, AsyncHttpClient> timedClients = new HashMap<Integer, AsyncHttpClient>();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    /**
     * Like get, but the connection and socket timeouts are timeoutSeconds instead of the default.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler,
                           int timeoutSeconds) {
        AsyncHttpClient timed;
        synchronized (timedClients) {
            timed = timedClients.get(timeoutSeconds);
            if (timed == null) {
                timed = new AsyncHttpClient();
                timed.setTimeout(timeoutSeconds * 1000);
                timedClients.put(timeoutSeconds, timed);
            }
        }
        timed.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
