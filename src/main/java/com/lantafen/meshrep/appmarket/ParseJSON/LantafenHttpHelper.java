/*
 * Sends GET and POST requests through shared AsyncHttpClient instances, and wraps every response
 * handler in a dynamic proxy before handing it to the library. The wrapper adds the handler to the
 * static pending set and passes every interface call to it unchanged. After sendFinishMessage it
 * posts a removal onto the looper of the thread that sent the request, so the set keeps the
 * handler reachable until that message is handled. The plain get and post use the default client.
 * The timed get reuses one client per timeout value, taken from timedClients.
 */
package com.lantafen.meshrep.appmarket.ParseJSON;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sends the market's requests to full URLs over one shared AsyncHttpClient. The handler's
 * callbacks run on the thread that sent the request (the main thread for the pages).
 */
public class LantafenHttpHelper {

    private static final AsyncHttpClient client = new AsyncHttpClient();
    /** Clients with their own timeout, one for each timeout asked for. */
    private static final Map<Integer, AsyncHttpClient> timedClients = new HashMap<Integer, AsyncHttpClient>();
    /**
     * async-http 1.4.4 reaches a handler from its thread's looper only through a weak reference, so
     * a garbage collection between the end of a request and the handling of its messages drops the
     * answer (the library's issue #453). Each handler is held here until its finish message is handled.
     */
    private static final Set<Object> pending = Collections.synchronizedSet(new HashSet<Object>());

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, held(responseHandler));
    }

    /**
     * Like get, but the connection and socket timeouts are timeoutSeconds instead of the default.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler,
                           int timeoutSeconds) {
        AsyncHttpClient timed;
        // timedClients is a plain HashMap shared by every calling thread, so the lookup and the
        // insert happen under its lock; two callers asking for the same new timeout still end up
        // sharing one client.
        synchronized (timedClients) {
            timed = timedClients.get(timeoutSeconds);
            if (timed == null) {
                timed = new AsyncHttpClient();
                // setTimeout takes milliseconds, so 15 seconds becomes 15000. A client is never
                // removed from the map, so each distinct timeout keeps its client for the life of
                // the process.
                timed.setTimeout(timeoutSeconds * 1000);
                timedClients.put(timeoutSeconds, timed);
            }
        }
        timed.get(url, params, held(responseHandler));
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, held(responseHandler));
    }

    private static ResponseHandlerInterface held(final AsyncHttpResponseHandler handler) {
        pending.add(handler);
        // A thread with no looper, such as a plain worker thread, falls back to the main looper
        // for the release.
        final Handler callerHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        final Runnable release = new Runnable() {
            @Override
            public void run() {
                pending.remove(handler);
            }
        };
        // The proxy implements only ResponseHandlerInterface, so the library sees only the
        // interface methods, and each one is passed through to the real handler.
        return (ResponseHandlerInterface) Proxy.newProxyInstance(ResponseHandlerInterface.class.getClassLoader(),
                new Class<?>[]{ResponseHandlerInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(handler, args);
                        } catch (InvocationTargetException e) {
                            // Reflection wraps whatever the handler throws; rethrowing the cause
                            // gives the library the same exception type as a direct call would.
                            throw e.getCause();
                        } finally {
                            // queued behind the finish message, which the library sends last
                            if ("sendFinishMessage".equals(method.getName())) {
                                // The release is posted rather than run here because the finish
                                // message is still queued at this point; posting to the same
                                // looper puts the removal after it.
                                callerHandler.post(release);
                            }
                        }
                    }
                });
    }
}
