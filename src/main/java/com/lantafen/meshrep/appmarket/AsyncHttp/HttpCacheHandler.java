/*
 * A Handler subclass whose handleMessage only defers to Handler's default handling.
 */
package com.lantafen.meshrep.appmarket.AsyncHttp;

import android.os.Handler;
import android.os.Message;

public class HttpCacheHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
    }

}
