/*
 * A base fragment for screens that show download state and fetch JSON. It wraps HttpRequestUtil
 * behind sendRequest and reconnect, with a refresh listener that retries only while RETRY_FLAG is
 * set. It also owns a cursor over the DownloadManager table and an observer that reports changes
 * to a listener. initContentObserver must run first; it creates the cursor that
 * registerContentObserver, refreshDownInfo and onDestroy rely on. refreshDownInfo copies every
 * cursor row into a static list that getDownloadsList returns. A small helper reports the active
 * network type, or -1 when there is none.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Interfaces.HttpRequests;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.Tasks.MeshrepContentObserver;
import com.lantafen.meshrep.appmarket.Util.Constants;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;

public class StateChangeFragment extends BaseFragment implements HttpRequests {
    private static final String TAG = StateChangeFragment.class.getSimpleName();
    /**
     * The list is static, so every instance shares it. Each refresh replaces it with a new list
     * instead of editing it in place.
     */
    private static ArrayList<AppDownLoadInfo> downloadsList = null;
    private MeshrepContentObserver mContentObserver = null; //监听器，负责观察下载状态
    private DownloadManager mDownloadManager = null;
    private Cursor mCursor = null;
    private HttpRequestUtil httpUtil = null;
    /**
     * This static flag is shared by all subclasses. While it is false, the refresh listener
     * ignores clicks.
     */
    protected static boolean RETRY_FLAG = false;
	
	/**
	 * A new HttpRequestUtil is made on each call, bound to the given callback and params, and kept
	 * for reconnect.
	 */
	@Override
	public void sendRequest(ParseJSON parseJSON, RequestParams params) {
		httpUtil = new HttpRequestUtil(getActivity());
		httpUtil.setJsonResponseHandler(new MeshrepAppStoreJSONHandler(parseJSON));
		httpUtil.setParams(params);
		httpUtil.getHttpData();	
	}	
	
	@Override
	public HttpRequestUtil getHttpUtil() {
		if(httpUtil == null){
			httpUtil = new HttpRequestUtil(getActivity());
		}
		return httpUtil;
	}
	
	/**
	 * Retries the last request from the error page. It swaps the error page for the loading page
	 * and then calls reconnect.
	 */
	protected class RefreshOnClickListener implements View.OnClickListener{
		private ParseJSON parseJSON = null;
		public RefreshOnClickListener(ParseJSON parseJSON){
			this.parseJSON = parseJSON;
		}
		@Override
		public void onClick(View view) {
			if(RETRY_FLAG){
				dimissErrorPage();
				showLoadingPage();
				reconnect(parseJSON, null);	
			}
			
		}
	}
	
	
	@Override
	public void onPageRefresh() {
		
	}

	/**
	 * Both arguments are ignored. Reuse replays the handler and params set by the last
	 * sendRequest, while a fresh HttpRequestUtil gets neither.
	 */
	@Override
	public void reconnect(ParseJSON parseJSON,RequestParams params) {
		if(httpUtil != null){
			
			httpUtil.getHttpData();
		}else{
			httpUtil = new HttpRequestUtil(getActivity());
			httpUtil.getHttpData();
			
		}	
		
	}
	
	/**
	 * Requires initContentObserver first; until then mCursor and mContentObserver are null.
	 */
	public void registerContentObserver(){
		mCursor.registerContentObserver(mContentObserver);
		
	}
	public void unRegsiterContentObserver(){
		mCursor.unregisterContentObserver(mContentObserver);
	}

	/**
	 * Closes the download cursor only when initContentObserver created one.
	 */
	@Override
	public void onDestroy() {
		if (haveCursors()) {
			mCursor.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the observer and a DownloadManager allowed to see all downloads. It then opens a
	 * cursor limited to rows visible in the downloads UI.
	 */
	public void initContentObserver(onDataChangeListener listener , ContentResolver resolver, String packageName){
		mContentObserver = new MeshrepContentObserver();
		mContentObserver.setOnDataChageListener(listener);
		mDownloadManager  = new DownloadManager(resolver, packageName);
        mDownloadManager.setAccessAllDownloads(true);
	    DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
	    mCursor = mDownloadManager.query(baseQuery); 
	    
	}
	
	public boolean haveCursors(){

		return mCursor != null;
	}
	
	/**
	 * Builds a fresh list from every cursor row, reading columns at the indices held in
	 * DataBaseColumnIds. An empty cursor yields an empty list.
	 */
	public synchronized void refreshDownInfo() {
		downloadsList = new ArrayList<AppDownLoadInfo>();
		// Rewinds first, because a previous call leaves the cursor after the last row.
		mCursor.moveToFirst();
		while(!mCursor.isAfterLast()){
			AppDownLoadInfo downloadInfo = new AppDownLoadInfo();
			downloadInfo.setDownloadStatus(mCursor.getInt(DataBaseColumnIds.mStatusColumnId));
			downloadInfo.setDownloadId(mCursor.getLong(DataBaseColumnIds.mIdColumnId));
			downloadInfo.setDownLoadUri(mCursor.getString(DataBaseColumnIds.mUriColumnId));
			downloadInfo.setDownloadItemTitle(mCursor.getString(DataBaseColumnIds.mTitleColumnId));
			downloadInfo.setCurrentBytes(mCursor.getLong(DataBaseColumnIds.mCurrentBytesColumnId));
			downloadInfo.setTotalBytes(mCursor.getLong(DataBaseColumnIds.mTotalBytesColumnId));
			downloadInfo.setLocalUri(mCursor.getString(DataBaseColumnIds.mLocalUriColumnId));
			downloadInfo.setAppId(mCursor.getInt(DataBaseColumnIds.mAppIdColumnId));	
			downloadsList.add(downloadInfo);
			mCursor.moveToNext();
		}
		// Requeries after reading, so the next call sees the current table contents.
		mCursor.requery();
	}	
	
	public ArrayList<AppDownLoadInfo> getDownloadsList(){
		return downloadsList;
	}
	
	/**
	 * Returns a ConnectivityManager network type constant, or -1 when no network is active or the
	 * service is unavailable.
	 */
	public int checkCanUseNetwork(Context context) {
		Integer networkType = getActiveNetworkType(context);
		if (networkType != null) {
			return networkType.intValue();
		}
		
		return -1;
	}
	
	public Integer getActiveNetworkType(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.w("DownloadManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        // No active network is reported as null, which checkCanUseNetwork turns into -1.
        if (activeInfo == null) {
            if (Constants.LOGVV) {
                Log.v("DownloadManager", "network is not available");
            }
            return null;
        }
        return activeInfo.getType();
    }
	
}
