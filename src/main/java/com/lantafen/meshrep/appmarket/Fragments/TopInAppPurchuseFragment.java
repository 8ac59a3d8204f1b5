/*
 * Shows a paged, pull-to-refresh list built from JSON arrays fetched over HTTP, and keeps each
 * row's download state current. onCreateView binds the adapter to the shared topList, and
 * onRefresh asks for page currentPage with this fragment as the response handler. returnParseJSON
 * parses each non-empty array into topList and advances the page counter. onRequestStart, onError
 * and onFinish switch between loading, content, empty and error pages, depending on whether rows
 * are already shown. The download content observer is registered in onResume and unregistered in
 * onPause, and onChange reloads download info into the adapter.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantafen.meshrep.appmarket.Adapters.TopInAppPurchaseAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.Listeners.AppOnItemClickListner;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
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

public class TopInAppPurchuseFragment extends StateChangeFragment implements onDataChangeListener,ParseJSON,PullToRefreshBase.OnRefreshListener<ListView>
{
    private static final String TAG= TopInAppPurchuseFragment.class.getSimpleName();
    private TopInAppPurchaseAdapter adapter=null;
    private List<Map<String,String>> topList= new ArrayList<Map<String,String>>();
    private PullToRefreshListView topListView= null;
    /**
     * Starts at 1 and rises only after a non-empty page is parsed, so an empty or failed response
     * leaves it unchanged and the next pull asks for the same page again; after pages 1 and 2 load
     * it is 3.
     */
    private int currentPage=1;

    @Override
    public void onResume() {
        super.onResume();
        if(haveCursors()){
            registerContentObserver();
            // Download state is reloaded before redrawing, because changes made while paused
            // reached no observer.
            refreshDownInfo();
            adapter.setDownloadList(getDownloadsList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init ContentObserver
        initContentObserver(this,getActivity().getContentResolver(),getActivity().getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainLayout = (ViewGroup)inflater.inflate(R.layout.temp_app_show_listview,null);
        topListView= (PullToRefreshListView)mainLayout.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        //init exceptions
        initException(mainLayout);
        // This is how you add the 'loading','empty' views to the ListView.
        initContentPage(topListView);
        getRetryButton().setOnClickListener(new StateChangeFragment.RefreshOnClickListener(this));
        //init Adapter
        adapter=new TopInAppPurchaseAdapter(getActivity(),topList);
        // The adapter holds the same topList instance that returnParseJSON fills, so new rows
        // appear after notifyDataSetChanged without passing a new list.
        ListView topRefreshableView= topListView.getRefreshableView();
        topRefreshableView.setSelector(R.drawable.selector_list_background);
        topRefreshableView.setAdapter(adapter);
        topRefreshableView.setOnItemClickListener(new AppOnItemClickListner(adapter,getActivity()));
        topListView.setOnRefreshListener(this);
        return mainLayout;
    }

    @Override
    public void onPageRefresh() {
        // A refresh does nothing until request parameters exist; the request reports back to this
        // fragment through ParseJSON.
        if(getRequestParams()!=null)
            this.sendRequest(this,getRequestParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(haveCursors()){
            // Matches the registration in onResume, so the observer is only active while the page
            // is visible.
            unRegsiterContentObserver();
        }
    }

    @Override
    public void onChange() {
        refreshDownInfo();
        adapter.setDownloadList(getDownloadsList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {

        try{
            // An empty array marks the end of the data; its string form is compared with "[]". For
            // example, with 20 rows shown it only toasts, but with none it shows the empty page.
            if(!"[]".equals(String.valueOf(jsonArray))){
                MeshrepParseJSONUtil.parseTopInAppPurchseJSON(getActivity(),topList,jsonArray);
                dismissLoadingPage();
                showContentPage();
                adapter.notifyDataSetChanged();
                currentPage++;
            }else{
                if(topList.size()>0)
                    ToastUtils.show(getActivity(),getResources().getString(R.string.icon_warning),getResources().getString(R.string.text_empty));
                else{
                    dismissLoadingPage();
                    dimissContentPage();
                    showEmptyPage();
                }
            }
        }catch (NullPointerException npe){
        }
    }

    @Override
    public void onRequestStart() {
        // Only a first page shows the loading page; a later one keeps the rows on screen.
        if(topList.size()==0){
            showLoadingPage();
        }
    }

    @Override
    public void onError() {
        // Rows already on screen stay visible and only a toast appears; with no rows the error
        // page replaces the loading page.
        if(topList.size()>0)
            ToastUtils.show(getActivity(),getResources().getString(R.string.icon_warning),getResources().getString(R.string.text_error));
        else{
            dismissLoadingPage();
            showErrorPage();
            //set Retry Flag
            RETRY_FLAG=true;
        }
    }

    @Override
    public void onFinish() {
        // topListView is null until onCreateView runs.
        if(topListView!=null)
            topListView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The JSON handler is set again before each page request, so the response is routed back
        // to this fragment's returnParseJSON.
        getHttpUtil().setJsonResponseHandler(new MeshrepAppStoreJSONHandler(this));
        getHttpUtil().getMoreData(getRequestParams(),currentPage);
    }
}
