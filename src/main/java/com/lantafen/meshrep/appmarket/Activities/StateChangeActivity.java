/*
 * Keeps the download list in step with the download database and switches the loading, error,
 * empty, search and content pages of a screen, and subclasses build on it. initContentObserver
 * opens a cursor on the downloads table and attaches a listener. registerContentObserver and
 * unRegsiterContentObserver then bind that listener to the cursor, and refreshDownInfo copies the
 * cursor's rows into downloadsList. Page handling has two paths: the no-argument initException
 * fills the page fields that the show and dismiss methods use, while the other overloads fill a
 * ProgressState object. sendRequest configures httpUtil, and reconnect later resends through that
 * same httpUtil.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Interfaces.ExceptionViews;
import com.lantafen.meshrep.appmarket.Interfaces.HttpRequests;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.ProgressState.ProgressState;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Tasks.MeshrepContentObserver;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;

/***
 * this Activity is designed specifically for appication specific purpose. because it contains
 * handling database changes, This class is designed to handle external dbase changes and update
 * Appication UI according to that changes.
 * this activity also handles webservice connection errors.
 * also this activity has a views to prompt users
 * such as loading cycle, empty page and error page.
 * every classes which want's to use this class as a parent class must call initException method
 * at the first place.
 * check initException method for more detail.
 ***/
public class StateChangeActivity extends BaseActivity implements ExceptionViews, HttpRequests {

    private static final String TAG = "StateChangeActivity";

    /**
     * variable which can hold externally database's changes observer
     */
    private MeshrepContentObserver mContentObserver = null;

    /**
     * Externally download manager variable which is application's themed download manager.
     * it is appication specific and it is not a android system's download manager
     */
    private DownloadManager mDownloadManager = null;

    /***
     * Cursor object which will hold cursors.
     */
    private Cursor mCursor;

    /**
     * ArrayList to hold download information read from the download database
     */
    private ArrayList<AppDownLoadInfo> downloadsList = null;

    /***
     * this abstraction is used for handling transparent http connections to a server
     */
    private HttpRequestUtil httpUtil = null;

    /**
     * search page layout instance
     */
    private View searchPage = null;

    /**
     * empty page layout instance
     */
    private View emptyPage = null;

    /**
     * error page layout instance
     */
    private View errorPage = null;

    /**
     * loading page layout instance
     */
    private View loadingPage = null;

    /**
     * main content page layout instance
     */
    private View contentPage = null;

    /**
     * progress state pages holder
     */
    private ProgressState state = null;

    /**
     * is a flag which have a true value if the the page may be reloaded
     * from the error page's retry button
     */
    protected boolean RETRY_FLAG = false;
    /*
     *  Methods for handling externally database changes section
     */

    /**
     * this method will add contentObserver which
     * changes data in thys cursor and it will asynchronously
     * handle any changes in Database and notify's Activity live.<br>
     * <b>note</b> {@code initContentObserver} must be called first
     */
    public void registerContentObserver() {
        // Requires initContentObserver to have run first, because mCursor and mContentObserver
        // both start out null. Subclasses pair this call with unRegsiterContentObserver in their
        // pause and resume callbacks.
        mCursor.registerContentObserver(mContentObserver);
    }

    /**
     * this method will unregister content observer for external database.
     * this is very important to remove an observer
     */
    public void unRegsiterContentObserver() {
        // Detaches the listener from the same cursor, so it also depends on initContentObserver
        // having created mCursor.
        mCursor.unregisterContentObserver(mContentObserver);
    }

    @Override
    protected void onDestroy() {
        // The cursor exists only if initContentObserver ran, so activities that never call it
        // reach onDestroy with a null cursor and skip the close.
        if (haveCursors()) {
            mCursor.close();
        }
        super.onDestroy();
    }

    /**
     * this method should initialise observer variable on applications onCreate method
     * this method also set on change listner for the cursor which is used to
     * cursor database
     *
     * @param listener which had implemnetation of onChange method
     */
    public void initContentObserver(onDataChangeListener listener) {

        // The observer and its listener are created before the cursor, so registerContentObserver
        // can bind them later. The listener's onChange is what triggers a subclass to refresh.
        mContentObserver = new MeshrepContentObserver();

        mContentObserver.setOnDataChageListener(listener);

        mDownloadManager = new DownloadManager(getContentResolver(),
                this.getPackageName());

        mDownloadManager.setAccessAllDownloads(true);

        DownloadManager.Query baseQuery = new DownloadManager.Query()
                .setOnlyIncludeVisibleInDownloadsUi(true);
        // This cursor is the single one that registerContentObserver, refreshDownInfo and
        // onDestroy all work on, and it stays open until onDestroy closes it.
        mCursor = mDownloadManager.query(baseQuery);
    }

    /**
     * with this method activity will be able to check whether this field is null or not
     * if this method return 'false' mean cursor is not initialiased
     *
     * @return {@code boolean} ture if cursor is initialised. otherwise false
     */
    public boolean haveCursors() {
        return mCursor != null;
    }

    /**
     * this method will refresh downloads information if there is any
     * it will basically update download list with new value which can be
     * obtained from externally database
     */
    public void refreshDownInfo() {
        // A new list replaces the old one on every call, so a list fetched earlier through
        // getDownloadsList keeps the older snapshot. Columns are read by fixed index from
        // DataBaseColumnIds, so those indexes must match the query's column order. With an empty
        // cursor, moveToFirst fails and isAfterLast is already true, so the loop is skipped and
        // the list stays empty.
        downloadsList = new ArrayList<AppDownLoadInfo>();
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            AppDownLoadInfo downloadInfo = new AppDownLoadInfo();
            downloadInfo.setDownloadStatus(mCursor
                    .getInt(DataBaseColumnIds.mStatusColumnId));
            downloadInfo.setDownloadId(mCursor
                    .getLong(DataBaseColumnIds.mIdColumnId));
            downloadInfo.setDownLoadUri(mCursor
                    .getString(DataBaseColumnIds.mUriColumnId));
            downloadInfo.setDownloadItemTitle(mCursor
                    .getString(DataBaseColumnIds.mTitleColumnId));
            downloadInfo.setCurrentBytes(mCursor
                    .getLong(DataBaseColumnIds.mCurrentBytesColumnId));
            downloadInfo.setTotalBytes(mCursor
                    .getLong(DataBaseColumnIds.mTotalBytesColumnId));
            downloadInfo.setLocalUri(mCursor
                    .getString(DataBaseColumnIds.mLocalUriColumnId));
            downloadInfo.setAppId(mCursor
                    .getInt(DataBaseColumnIds.mAppIdColumnId));

            downloadsList.add(downloadInfo);
            mCursor.moveToNext();
        }
        // Re-runs the cursor's query after reading it, so the next refresh sees rows changed since
        // then. The list built by this call still holds the data from before the requery.
        mCursor.requery();
    }

    /***
     * override to send http requests to server
     *
     * @param parseJSON is an interface that receives the parsed response
     * @param params    default param holder instance
     */
    @Override
    public void sendRequest(ParseJSON parseJSON, RequestParams params) {
        // Each call builds a new HttpRequestUtil and replaces any instance that getHttpUtil
        // created. The caller's ParseJSON is wrapped in MeshrepAppStoreJSONHandler, and the params
        // stay on httpUtil, where reconnect reuses them.
        httpUtil = new HttpRequestUtil(this);
        httpUtil.setJsonResponseHandler(new MeshrepAppStoreJSONHandler(parseJSON));
        httpUtil.setParams(params);
        httpUtil.getHttpData();
    }

    /***
     * get default http util instance
     * @return default instance of Http {@link HttpRequestUtil} object
     */
    @Override
    public HttpRequestUtil getHttpUtil() {
        // Created lazily and reused until sendRequest replaces it.
        if (httpUtil == null) {
            httpUtil = new HttpRequestUtil(this);
        }
        return httpUtil;
    }

    /***
     * gives downloads information packaged in a {ArrayList} object
     *
     * @return download information which particulary represented by ArrayList object
     */
    public ArrayList<AppDownLoadInfo> getDownloadsList() {
        return downloadsList;
    }

    /**
     * initializes the progress state pages (loading, error and empty)
     * inside the given view group
     */
    @Override
    public void initException(ViewGroup mainView) {
        // This overload and the int overload put the pages into ProgressState only, leaving the
        // page fields null. The show and dismiss methods below therefore work only after the
        // no-argument initException.
        state = new ProgressState(mainView);
        state.initLoadingPage(R.id.layout_loading);
        state.initErrorPage(R.id.layout_error);
        state.initEmptyPage(R.id.layout_empty);
    }

    /***
     * initializes the progress state pages even though a page was not a
     * {@link ViewGroup} instance.
     * @param viewId the content view id
     */
    @Override
    public void initException(int viewId) {
        state = new ProgressState(viewId, this);
        state.initLoadingPage(R.id.layout_loading);
        state.initErrorPage(R.id.layout_error);
        state.initEmptyPage(R.id.layout_empty);
    }

    /**
     * method implemented from Exception interface to initializes
     * exception such as loading pages, error pages, etc
     */
    @Override
    public void initException() {
        // Finds the four pages by fixed ids in the current content view and hides each one, so it
        // must run after setContentView. The layout must contain layout_loading, layout_error,
        // layout_search and layout_empty, because each lookup is used straight away.
        initLoadingPage(R.id.layout_loading);
        initErrorPage(R.id.layout_error);
        initSearchPage(R.id.layout_search);
        initEmptyPage(R.id.layout_empty);
    }

    /**
     * method implemented from Exception class set's the application's
     * current content page view and save this view's instance to the
     * using method
     *
     */
    @Override
    public void initContentPage(int viewId) {
        // Only this int overload fills contentPage for showContentPage and dimissContentPage. The
        // content starts hidden, so it stays invisible until a caller shows it.
        contentPage = super.findViewById(viewId);
        contentPage.setVisibility(View.GONE);
    }

    /***
     * initializes the content page in the progress state object
     * @param view actual content view
     */
    @Override
    public void initContentPage(View view){
        // state is non-null only after one of the initException overloads that take an argument.
        // Otherwise the call only logs an error and the view is not recorded.
        if (state != null) {
            state.initContentPage(view);
        } else {
            Log.e(TAG, "state is not initialized please initialize the ProgressState object first");
        }
    }

    /***
     * initializes the search page in the progress state object
     * @param view actual search page view
     */
    @Override
    public void initSearchPage(View view) {
        if (state != null) {
            state.initSearchPage(view);
        } else {
            Log.e(TAG, "state is not initialized please initialize the ProgressState object first");
        }
    }

    /***
     * this method initializes the loading page and hides it.
     * @param viewId
     */
    public void initLoadingPage(int viewId) {
        loadingPage = super.findViewById(viewId);
        loadingPage.setVisibility(View.GONE);
    }

    /***
     * this method is internal method invoked by {@link #initException()} to
     *  initiliase error pages and displays as a basically buston for
     *  reconnecting the activity
     * @param viewId
     */
    public void initErrorPage(int viewId) {
        errorPage = super.findViewById(viewId);
        errorPage.setVisibility(View.GONE);
    }

    /***
     * initializing search page with appropriate usage
     * @param viewId search page view id
     */
    @Override
    public void initSearchPage(int viewId) {
        searchPage = super.findViewById(viewId);
        searchPage.setVisibility(View.GONE);
    }

    /***
     * initializes the empty page which is shown when there is no data
     * @param viewId
     */
    public void initEmptyPage(int viewId) {
        emptyPage = super.findViewById(viewId);
        emptyPage.setVisibility(View.GONE);
    }

    /***
     * show content page
     */
    @Override
    public void showContentPage() {
        // Each show or dismiss method changes a single page and never hides the others, so callers
        // pair them, for example dimissLoadingPage followed by showContentPage.
        contentPage.setVisibility(View.VISIBLE);
    }

    /***
     * show search   page
     */

    @Override
    public void showSearchPage() {
        searchPage.setVisibility(View.VISIBLE);
    }

    /**
     * show error page
     */
    @Override
    public void showErrorPage() {
        errorPage.setVisibility(View.VISIBLE);
    }

    /***
     *  show loading page
     */
    @Override
    public void showLoadingPage() {
        loadingPage.setVisibility(View.VISIBLE);
    }

    /***
     * show empty page
     */
    public void showEmptyPage() {
        emptyPage.setVisibility(View.VISIBLE);
    }

    /***
     *  dismiss content page
     */
    @Override
    public void dimissContentPage() {
        contentPage.setVisibility(View.GONE);
    }

    /**
     * dismiss search page
     */
    @Override
    public void dismissSearchPage() {
        searchPage.setVisibility(View.GONE);
    }

    /**
     * dismiss loading page
     */
    @Override
    public void dimissLoadingPage() {
        loadingPage.setVisibility(View.GONE);
    }

    /**
     * dismiss empty page
     */
    public void dimissEmptyPage() {
        emptyPage.setVisibility(View.GONE);
    }

    /**
     * dismiss error page
     */
    @Override
    public void dimissErrorPage() {
        errorPage.setVisibility(View.GONE);
    }

    /**
     * [WARNING] don't overwrite this method if this Exception module intialised correctly this
     * mehod will return retry view which is used on Errorpage, or null if the error page
     * is not initialized.
     * this button can be used then button listeners is set for this button
     */
    @Override
    public View getRetryButton() {
        // Looks up the retry view inside the error page, so it returns null until initException()
        // has filled errorPage.
        return errorPage != null ? errorPage.findViewById(R.id.temp_btn_retry_UyTextView) : null;
    }

    /***
     * [WARNING] don't overwrite this method if this Exception module intialised correctly this
     * mehod will return the view with the given id on the error page.
     * this button can be used then button listeners is set for this button
     */
    @Override
    public View getRetryButton(int viewId) {
        return errorPage.findViewById(viewId);
    }

    /***
     * sending a reconnection request to server or a non responding server's
     * @param parseJSON  JSON variable to handle Parsing JSON
     * @param params     request Params
     */
    @Override
    public void reconnect(ParseJSON parseJSON, RequestParams params) {

        // Resends through the HttpRequestUtil that sendRequest last configured, so the earlier
        // params and response handler apply again. sendRequest or getHttpUtil must have run before
        // this, or httpUtil is still null.
        httpUtil.getHttpData();
    }

    /***
     * Click listener for the error page's retry button which
     * reconnects to the server when retrying is allowed
     */
    protected class RefreshOnClickListener implements View.OnClickListener {

        /**
         * The callback passed on to reconnect when the retry button is pressed.
         */
        private ParseJSON parseJSON = null;

        /***
         * setting parsing json class for execution
         * @param parseJSON
         */
        public RefreshOnClickListener(ParseJSON parseJSON) {
            this.parseJSON = parseJSON;
        }

        @Override
        public void onClick(View v) {

            // RETRY_FLAG starts false and a subclass sets it, as UpdateListActivity does when a
            // first load fails, so clicks before that do nothing. When it is set, the click hides
            // the error page, shows the loading page and resends the last request.
            if (RETRY_FLAG == true) {
                dimissErrorPage();
                showLoadingPage();
                // client Reconnection will occur
                reconnect(parseJSON, null);
            }

        }
    }
}
