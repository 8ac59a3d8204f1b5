/*
 * Shows the installed apps that have updates, and keeps their download progress live. onCreate
 * opens the download cursor, sets up the state pages and the list, and sends the installed-package
 * list to the server. The server's answer comes back through the ParseJSON callbacks, which fill
 * updatePageList and switch between the loading, content, empty and error pages. The content
 * observer is registered in onResume and removed in onPause. Its onChange callback and onResume
 * both reload download rows into the adapter.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.UpdatePageListViewAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.Listeners.AppOnItemClickListner;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.pulltorefresh.library.PullToRefreshBase;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An Activity which is display an update list
 * this Activity displays Updates information
 * benefits for this Activity has:<br>
 * <ol>
 * <li>Url requests:
 * since this Activity specific purpose to show update information
 * it only requires to send a {@link RequestParams}
 * to the http utility which then
 * tries to connect the webservice automatically and</li>
 * <li>UI changes:
 * this Activity uses {@code initException}
 * which provide the Application UI
 * as a standard pages will be produced
 * which are loading page,emptyPage,
 * connection error etc.</li>
 * </ol>
 *
 * @see #returnParseJSON(JSONArray)
 * @see #onRequestStart()
 * @see #onFinish()
 */
public class UpdateListActivity extends StateChangeActivity implements
        ParseJSON, onDataChangeListener {

    /**
     * is an arrayList which will hold the downloaded
     * update information entries
     */
    private List<Map<String, String>> updatePageList = new ArrayList<Map<String, String>>();

    /**
     * this is {@link PullToRefreshListView}
     * used in this Activity
     */
    private PullToRefreshListView updatePageListView = null;

    /**
     * adapter for ListView
     */
    private UpdatePageListViewAdapter adapter = null;

    /**
     * default page starts from 1
     */
    private int currentPage = 1;

    /**
     * Title Text
     */
    private String pageTitle = null;

    @Override
    public void onPause() {
        // Stops database change callbacks while the activity is not in the foreground. onResume
        // re-registers them.
        super.onPause();
        // unregister - mContentObserver.
        if (haveCursors()) {
            unRegsiterContentObserver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already run initContentObserver, so the cursor exists here. The download
        // list is reloaded on every resume to pick up changes that happened while the observer was
        // unregistered.
        if (haveCursors()) {
            registerContentObserver();
            refreshDownInfo();
            // using recent downloads information to update UI
            adapter.setDownloadList(getDownloadsList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.temp_app_show_listview);

        // initialize downloadManager
        initContentObserver(this);

        setTitleBar(R.id.title_bar, getString(R.string.update_list_page_updates));
        setRightSideIcon(R.id.right_side_icon, getResources().getString(
                R.string.icon_back), new BackClickOnClickListener());

        updatePageListView = (PullToRefreshListView) super
                .findViewById(R.id.temp_app_show_listView_PullToRefreshListView);

        // The no-argument initException fills the page fields that the show and dismiss methods
        // and getRetryButton use. It must come before initContentPage and before getRetryButton,
        // which would otherwise return null.
        initException();
        initContentPage(R.id.temp_app_show_listView_PullToRefreshListView);

        // retry button reloads the update list
        getRetryButton().setOnClickListener(new RefreshOnClickListener(this));

        adapter = new UpdatePageListViewAdapter(this, updatePageList);
        updatePageListView.setAdapter(adapter);
        // setting OnItemClickListener for ListView
        updatePageListView.getRefreshableView().setOnItemClickListener(
                new AppOnItemClickListner(adapter, this));
        // disable the refresh on the top of the list
        updatePageListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The adapter must exist before this point, because the response callbacks call
        // notifyDataSetChanged on it.
        sendRequest(this, getRequestParams());

    }

    /***
     * update activity will make an app configuration and send that configuration
     * to server which will then compare with it's own package data base.
     * @return request which contains installed package information packaged in json
     */
    private RequestParams getRequestParams() {
        // The request carries the installed-package list as a JSON string under "updateinfo",
        // built by PackageUtil.getAppListJsonArray, together with the "m" and "a" selectors.
        RequestParams params = new RequestParams();
        params.put("m", "json");
        params.put("a", "getupdateinfo");
        params.put("updateinfo", PackageUtil.getAppListJsonArray(this)
                .toString());

        return params;
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {

        // An empty result is detected by comparing the array's text with "[]". A non-empty result
        // is parsed into updatePageList, and the page switches from loading to content.
        if (!"[]".equals(String.valueOf(jsonArray))) {

            MeshrepParseJSONUtil.ParseUpdateJSON(this, updatePageList, jsonArray);

            adapter.notifyDataSetChanged();

            //------------------UI Updating area----------------------

            dimissLoadingPage();
            showContentPage();
            adapter.notifyDataSetChanged();

            currentPage++;

        } else if (updatePageList.size() > 0) {
            // Data is already on screen, so a later empty result only shows a toast and the pages
            // stay as they are.
            ToastUtils.show(this, "مەلۇمات يوق!");
        } else {
            // no update information at all: show the empty page
            dimissLoadingPage();
            dimissContentPage();
            showEmptyPage();
        }
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void onRequestStart() {
        showLoadingPage();

    }

    @Override
    public void onError() {
        //------------------Ui Updating and Toast Area ----------------------

        if (updatePageList.size() > 0) {
            // If entries are already listed, a failure only shows a toast. Otherwise the error
            // page appears and RETRY_FLAG is set, so RefreshOnClickListener will resend the
            // request.
            ToastUtils.show(this, "خاتالىق كۆرۈلدى!");
        } else {

            /**
             * this will display the error page which
             * lets users reconnect to server
             */

            dimissLoadingPage();
            showErrorPage();
            RETRY_FLAG = true;
        }

    }

    @Override
    public void onFinish() {
        // Ends any refresh indicator on the list after each request, whether it succeeded or
        // failed.
        updatePageListView.onRefreshComplete();

    }

    /**
     * this method is called from the content observer
     * whenever the download database changes
     */
    @Override
    public void onChange() {

        // Called through MeshrepContentObserver whenever the download database changes, so
        // progress shown in the list follows the cursor.
        refreshDownInfo();
        adapter.setDownloadList(getDownloadsList());
        adapter.notifyDataSetChanged();
    }
}
