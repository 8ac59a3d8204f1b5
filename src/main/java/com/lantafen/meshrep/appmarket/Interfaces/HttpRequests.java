/*
 * Declares how a page gets its HTTP helper and starts or restarts a request whose JSON results go
 * to a ParseJSON callback.
 */
package com.lantafen.meshrep.appmarket.Interfaces;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;

public interface HttpRequests {
    //return a HttpRequestUtil
    HttpRequestUtil getHttpUtil();
    //request start
    void sendRequest(ParseJSON jsonInterface,RequestParams requestParams);
    //reconnect
    void reconnect(ParseJSON jsonInterface,RequestParams requestParams);
}
