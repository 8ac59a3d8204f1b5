/*
 * Builds query parameters for a JSON market API and sends GET requests through the inherited get
 * method, passing each response to one of two handlers that the caller sets beforehand. Each mode
 * argument picks the handler: 0 uses the JsonHttpResponseHandler, 1 uses the
 * AsyncHttpResponseHandler, and any other value falls back to the JSON handler. Paged requests
 * send start and end offsets derived from a one-based page number. Several of these advance a
 * shared currentPage counter after each send, so the next call fetches the following page.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.ParseJSON.LantafenHttpHelper;

public class HttpRequestUtil extends LantafenHttpHelper {
  private static final String TAG = HttpRequestUtil.class.getSimpleName();
  /**
   * Returned by getSearchHistory. searchContent(key, mode) compares it with the new key to choose
   * between sending the request and showing a toast.
   */
  private String searchHistory = null;
  private RequestParams params = null;
  private JsonHttpResponseHandler jsonResponseHandler = null;
  private AsyncHttpResponseHandler httpResponseHandler = null;
  private Context context = null;
  /**
   * Page length used only by the two getMoreData overloads that take a search key. setPageSize
   * changes it, while the other paging overloads use a literal 20.
   */
  private int pageSize = 20;
  /**
   * One-based page cursor, so page 1 maps to start 0 and end 20. getMoreData(action),
   * getMoreData(action, mode) and getMoreData(params, page) advance it after a request is sent.
   */
  private int currentPage = 1;
  private int mode = -1;

  /**
   * Mode values accepted by getHttpData, searchContent and getMoreData. Any other value takes the
   * default branch, which uses the JSON handler.
   */
  private static final int JSONHTTP_REPONSE = 0; //jsonResponseHandler
  private static final int HTTP_ACYNC_REPONSE = 1; //httpResponseHandler
  
  
  public HttpRequestUtil(Context context) {
    super();
    this.context = context;
  }

  public HttpRequestUtil(Context context, RequestParams params) {
    super();
    this.context = context;
    this.params = params;
  }

 
  /**
   * Sends the given params unchanged. Mode 1 needs httpResponseHandler, while mode 0 or any other
   * value needs jsonResponseHandler. If that handler or params is null, only an error is logged
   * and nothing is sent.
   */
  public void getHttpData(RequestParams params, int mode) {
	  switch (mode) {
	case JSONHTTP_REPONSE:
	    if (getJsonResponseHandler() != null && params != null){
	      get("http://market-api.example/api.php", params, getJsonResponseHandler());
	    } else {
	      Log.e(TAG, "params or handler no given");
	    }
		break;
	case HTTP_ACYNC_REPONSE:
		if (getHttpResponseHandler() != null && params != null){
	        get("http://market-api.example/api.php", params, getHttpResponseHandler());
	      } else {
	        Log.e(TAG, "params or handler no given");
	      }
		break;

	default:
		if (getJsonResponseHandler() != null && params != null){
		      get("http://market-api.example/api.php", params, getJsonResponseHandler());
		    } else {
		      Log.e(TAG, "params or handler no given");
		    }
		break;
	}
  }
  
  /**
   * Uses the params stored by the constructor or setParams, together with the JSON handler. If
   * either is null, it returns without sending or logging.
   */
  public void getHttpData() {
	    if (getJsonResponseHandler() != null && getParams() != null){
	      get("http://market-api.example/api.php", getParams(), getJsonResponseHandler());
	    } 
	  }

  /**
   * Builds a search request with m=json, a=search and key. No start or end is added, so no paging
   * applies.
   */
  public void searchContent(String searchKey, int mode) {
    RequestParams params = new RequestParams();
      params.put("m", "json");
      params.put("a", "search");
      params.put("key", searchKey);
      switch (mode) {
	case JSONHTTP_REPONSE:

	      // When the key matches the stored history, the request is skipped and a toast is shown
	      // instead. The break inside the else leaves the switch just as the outer break does.
	      if (getSearchHistory() != searchKey) {
		        get("http://market-api.example/api.php", params, getJsonResponseHandler());
		      }else {
		        ToastUtils.show(context, "you already search for this keyword");
		        break;
		      }
		break;
	case HTTP_ACYNC_REPONSE:

	      // Same history check as above, but the response goes to the async handler.
	      if (getSearchHistory() != searchKey) {
		        get("http://market-api.example/api.php", params, getHttpResponseHandler());
		      }else {
		        ToastUtils.show(context, "you already search for this keyword");
		        break;
		      }
		break;

	default:
	      if (getSearchHistory() != searchKey) {
		        get("http://market-api.example/api.php", params, getJsonResponseHandler());
		      }else {
		        ToastUtils.show(context, "you already search for this keyword");
		        break;
		      }
		break;
	}
  }
 
  
  /**
   * Goes through getMoreData(action, searchKey), so the search is paged by the current page and does
   * not advance it.
   */
  public void searchContent(String searchKey) {
	    getMoreData("search", searchKey);
	  }

  /**
   * Pages with a fixed size of 20, so currentPage 3 gives start 40 and end 60. The counter
   * advances only after a send. If the JSON handler is missing, the page stays the same and a
   * retry asks for the same range.
   */
  public void getMoreData(String action) {
      int start = (currentPage -1) *20;
      int end = currentPage * 20;
      RequestParams params = new RequestParams();
        params.put("m", "json");
        params.put("a", action);
        params.put("start", String.valueOf(start));
        params.put("end", String.valueOf(end));
        if (getJsonResponseHandler() != null && params !=null) {
          get("http://market-api.example/api.php", params, getJsonResponseHandler());
          currentPage++;
        } else {
          Log.e(TAG, "search key already exsist or response handler not given");
          return;
        }
  }
  
  /**
   * Same paging as getMoreData(action). Each successful branch advances currentPage by one.
   */
  public void getMoreData(String action,int mode) {
	      int start = (currentPage -1) *20;
	      int end = currentPage * 20;
	      RequestParams params = new RequestParams();
	        params.put("m", "json");
	        params.put("a", action);
	        params.put("start", String.valueOf(start));
	        params.put("end", String.valueOf(end));
	        switch (mode) {
			case JSONHTTP_REPONSE:
				if (getJsonResponseHandler() != null && params !=null) {
			          get("http://market-api.example/api.php", params, getJsonResponseHandler());
			          currentPage++;
			        } else {
			          Log.e(TAG, "search key already exsist or response handler not given");
			          break;
			        }
				break;
			case HTTP_ACYNC_REPONSE:
				if (getHttpResponseHandler() != null && params !=null) {
			          get("http://market-api.example/api.php", params, getHttpResponseHandler());
			          currentPage++;
			        } else {
			          Log.e(TAG, "search key already exsist or response handler not given");
			          break;
			        }
				break;

			// The default branch falls back to the JSON handler. Putting start and end again
			// writes the same values already set above.
			default:
				 if (getJsonResponseHandler() != null && params !=null) {
				          params.put("start", String.valueOf(start));
				          params.put("end", String.valueOf(end));
				          get("http://market-api.example/api.php", params, getJsonResponseHandler());
				          currentPage++;
				        } else {
				          Log.e(TAG, "search key already exsist or response handler not given");
				          break;
				        }

				break;
			}
	  }
  

  
  /**
   * Uses the passed page, which shadows the field, with the configurable pageSize, and never
   * advances the cursor, so the caller owns the page number. With pageSize 10 and page 2, start is
   * 10 and end is 20.
   */
  public void getMoreData(String action,String searchKey, int currentPage) {
    int start = (currentPage-1)*pageSize;
    int end = currentPage * pageSize;
    RequestParams params = new RequestParams();
      params.put("m", "json");
      params.put("a", action);
      params.put("key", searchKey);
      params.put("start", String.valueOf(start));
      params.put("end", String.valueOf(end));
      if (getJsonResponseHandler() != null) {
        get("http://market-api.example/api.php", params, getJsonResponseHandler());
      } else {
        Log.e(TAG, "search key already exsist or response handler not given");
        return;
      }
  }
  
  /**
   * Reads the currentPage field but does not advance it. Repeated calls therefore request the same
   * range until another method moves the cursor.
   */
  public void getMoreData(String action,String searchKey) {
	    int start = (currentPage -1) *pageSize;
	    int end = currentPage * pageSize;
	    RequestParams params = new RequestParams();
	      params.put("m", "json");
	      params.put("a", action);
	      params.put("key", searchKey);
	      params.put("start", String.valueOf(start));
	      params.put("end", String.valueOf(end));
	      if (getJsonResponseHandler() != null) {
	        get("http://market-api.example/api.php", params, getJsonResponseHandler());
	      } else {
	        Log.e(TAG, "search key already exsist or response handler not given");
	        return;
	      }
	  }
  
  /**
   * Writes start and end into the caller's own params object, using a local size of 20 and a start
   * offset one above the other overloads: page 2 gives start 21 and end 40. After sending, it
   * advances the field currentPage, not the page that was passed in.
   */
  public void getMoreData(RequestParams params, int currentPage) {
    int pageSize = 20;
    int start = (currentPage-1)*pageSize +1;
    int end = currentPage * pageSize;
      params.put("start", String.valueOf(start));
      params.put("end", String.valueOf(end));
        if (getJsonResponseHandler() != null) {
          get("http://market-api.example/api.php", params, getJsonResponseHandler());
          this.currentPage++;
        } else {
          Log.e(TAG, "search key already exsist or response handler not given");
          return;
        }
  }

  public String getSearchHistory() {
    return searchHistory;
  }
  
  public RequestParams getParams() {
	    return params;
	  }

  public void setParams(RequestParams params) {
    this.params = params;
  }

  public JsonHttpResponseHandler getJsonResponseHandler() {
    return jsonResponseHandler;
  }

  public void setJsonResponseHandler(JsonHttpResponseHandler jsonResponseHandler) {
    this.jsonResponseHandler = jsonResponseHandler;
  }

  public AsyncHttpResponseHandler getHttpResponseHandler() {
    return httpResponseHandler;
  }

  public void setHttpResponseHandler(AsyncHttpResponseHandler httpResponseHandler) {
    this.httpResponseHandler = httpResponseHandler;
  }

  public int getMode() {
	return mode;
}

public void setMode(int mode) {
	this.mode = mode;
}

/**
 * Read only by the two getMoreData overloads that take a search key. A value of 0 makes both start
 * and end 0.
 */
public void setPageSize(int pageSize) {
	this.pageSize = pageSize;
}

}
