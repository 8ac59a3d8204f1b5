/*
 * Lists the media entries of one category, passed in the "info" extra, in a pull-to-refresh list
 * that loads page by page. onCreate sends the first request, and later pulls call getMoreData with
 * currentPage. Each non-empty JSONArray reply is appended to mMediaList by MeshrepParseJSONUtil
 * and advances the page. The request callbacks switch StateChangeActivity's loading, content,
 * empty and error views depending on whether rows already exist. While the activity is resumed, a
 * content observer on the download cursor pushes fresh download state into the adapter through
 * onChange.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.MediaAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.pulltorefresh.library.PullToRefreshBase;
import com.lantafen.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaActivity extends StateChangeActivity implements ParseJSON, onDataChangeListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * The next page number to request; it starts at 1 and only a non-empty reply moves it on, so
     * an empty or failed pull asks for the same page again.
     */
    private int currentPage = 1;
    private String catId = null;
    private String pageTitle = null;
    private PullToRefreshListView mMediaListView = null;
    private MediaAdapter adapter = null;
    /**
     * MediaAdapter is given this list in onCreate; parsed rows are appended here, and the adapter
     * is then notified.
     */
    private List<Map<String, String>> mMediaList = new ArrayList<Map<String, String>>();

    @Override
    public void onPause() {
        super.onPause();
        // The observer exists only between onResume and onPause, and only when a download cursor
        // is present.
        if (haveCursors()) {
            unRegsiterContentObserver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (haveCursors()) {
            registerContentObserver();
            // Download state may have changed while the activity was paused, so the adapter gets a
            // fresh list before redrawing.
            refreshDownInfo();
            adapter.setDownloadList(getDownloadsList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_app_show_listview);
        initContentObserver(this);
        getIntentExtra();
        setTitleBar(R.id.title_bar, pageTitle == null ? " " : pageTitle);
        setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
        mMediaListView = (PullToRefreshListView) super.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        mMediaListView.setOnRefreshListener(this);
        adapter = new MediaAdapter(this, mMediaList);
        mMediaListView.setAdapter(adapter);
        initException();
        initContentPage(R.id.temp_app_show_listView_PullToRefreshListView);
        // The retry button goes through RefreshOnClickListener with this activity.
        getRetryButton().setOnClickListener(new RefreshOnClickListener(this));
        sendRequest(this, getRequestParams());
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            // The extra is read as [catId, title]. Without it, catId stays null and the title bar
            // shows a single space.
            String[] info = intent.getStringArrayExtra("info");
            if (null != info) {
                catId = info[0];
                pageTitle = info[1];
            }
        }
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("catid", catId);
        params.put("a","list");
        params.put("m", "json");

        return params;
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        if(!"[]".equals(String.valueOf(jsonArray))){
            // Rows are appended, not replaced, so after the first page and one pull mMediaList
            // holds both pages and currentPage is 3.
            MeshrepParseJSONUtil.parseMediaJSON(this, mMediaList, jsonArray);
            adapter.notifyDataSetChanged();
            dimissLoadingPage();
            showContentPage();
            adapter.notifyDataSetChanged();
            currentPage++;
        }else{
            // An empty reply with rows already shown only raises a toast and keeps the list; with
            // no rows, the empty page replaces the content.
            if(mMediaList.size()>0){
                ToastUtils.show(this, "\u0645\u06d5\u0644\u06c7\u0645\u0627\u062a \u064a\u0648\u0642!");
            }else{
                dimissLoadingPage();
                dimissContentPage();
                showEmptyPage();
            }
        }
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void onRequestStart() {
        // Only a first page shows the loading page; a later one keeps the rows on screen.
        if(mMediaList.size()==0){
            showLoadingPage();
        }
    }

    @Override
    public void onError() {
        // The same split applies to errors. RETRY_FLAG is set only when the error page is shown.
        if (mMediaList.size() > 0) {
            ToastUtils.show(this, "خاتالىق كۆرۈلدى!");
        } else {
            dimissLoadingPage();
            showErrorPage();
            RETRY_FLAG = true;
        }
    }

    @Override
    public void onFinish() {
        // Stops the pull-to-refresh indicator once the handler reports the request finished.
        mMediaListView.onRefreshComplete();
    }

    @Override
    public void onChange() {
        refreshDownInfo();
        adapter.setDownloadList(getDownloadsList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new handler bound to this activity is set before each pull; then the current page is
        // requested with the same catid parameters.
        getHttpUtil().setJsonResponseHandler(new MeshrepAppStoreJSONHandler(this));
        getHttpUtil().getMoreData(getRequestParams(), currentPage);
    }
    /**
     * Reads a whole asset file into a String using the platform default charset. An IOException is
     * swallowed, and the method returns tContents as it was first set.
     */
    public String LoadData(String inFile) {
        String tContents = "";
        try {
            InputStream stream = getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (IOException e) {
        }
        return tContents;
    }
}
