/*
 * Shows a paged, pull-to-refresh list of apps and keeps download information on the rows current.
 * onCreateView sends the first request. Each pull calls getMoreData with currentPage. Each
 * non-empty reply is parsed into publicFragmentList by MeshrepParseJSONUtil.ParsePublicJSON and
 * moves currentPage forward by one. A content observer set up in onCreate is registered in
 * onResume and unregistered in onPause when haveCursors() holds. Each observed change reloads
 * download info into the adapter.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantafen.meshrep.appmarket.Adapters.ListViewAdapter;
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

public class ClassPageMainFragment extends StateChangeFragment implements onDataChangeListener, ParseJSON, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView publicFragemntListView;// 公用的ListView
    private ListViewAdapter adapter = null; // 列表适配器
    /**
     * Created in the constructor so it exists before onCreateView builds the adapter over it. Its
     * size decides between a toast and a full-page state on empty replies and errors.
     */
    private List<Map<String, String>> publicFragmentList = null;

    private static final String TAG = ClassPageMainFragment.class.getSimpleName();// tag
    /**
     * Page number for the next getMoreData call. It starts at 1 and rises by one only after a
     * non-empty reply, so after two successful loads a pull asks for page 3.
     */
    private int currentPage = 1;// 当前分页

    public ClassPageMainFragment() {
        publicFragmentList = new ArrayList<Map<String, String>>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause sit under the same haveCursors check,
        // which keeps the two calls paired.
        if (haveCursors()) {
            registerContentObserver();
            refreshDownInfo();
            // The adapter is created in onCreateView, which runs before onResume, so it is set by
            // this point.
            adapter.setDownloadList(getDownloadsList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only prepared here, with this fragment as the change listener; registration waits for
        // onResume.
        initContentObserver(this, getActivity().getContentResolver(), getActivity().getPackageName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup mainLayout = (ViewGroup) inflater.inflate(
                R.layout.temp_app_show_listview, null);
        publicFragemntListView = (PullToRefreshListView) mainLayout
                .findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
        // 初始化异常页面
        initException(mainLayout);
        initContentPage(publicFragemntListView);
        // 为Retry button绑定对象
        getRetryButton().setOnClickListener(new RefreshOnClickListener(this));

        sendRequest(this, getRequestParams());
        adapter = new ListViewAdapter(getActivity(), publicFragmentList);
        publicFragemntListView.getRefreshableView().setAdapter(adapter);
        publicFragemntListView.getRefreshableView().setOnItemClickListener(
                new AppOnItemClickListner(adapter, getActivity()));
        // 设置页面刷新监听
        publicFragemntListView.setOnRefreshListener(this);

        return mainLayout;
    }


    /**
     * Left empty: reloading goes through onRefresh, which pages with currentPage.
     */
    @Override
    public void onPageRefresh() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (haveCursors()) {
            unRegsiterContentObserver();
        }
    }

    @Override
    public void onChange() {
        // Runs the same download refresh as onResume for each observed change.
        refreshDownInfo();
        adapter.setDownloadList(getDownloadsList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {

        // 首先检查页面是否为空

        try {
            // A NullPointerException anywhere in this block skips the remaining steps and goes to
            // onError.
            if (!"[]".equals(String.valueOf(jsonArray))) {
                // Only this branch advances currentPage, so after an empty reply the next pull
                // asks for the same page again.
                MeshrepParseJSONUtil.ParsePublicJSON(getActivity(),
                        publicFragmentList, jsonArray);
                dismissLoadingPage();
                showContentPage();
                adapter.notifyDataSetChanged();
                currentPage++;
            } else {
                // With rows already listed, an empty page only shows a toast. With none, the empty
                // page replaces the loading and content pages.
                if (publicFragmentList.size() > 0) {
                    ToastUtils.show(
                            getActivity(),
                            getResources().getString(R.string.icon_warning),
                            getResources().getString(R.string.toast_empty));
                } else {
                    dismissLoadingPage();
                    dimissContentPage();
                    showEmptyPage();
                }

            }
        } catch (NullPointerException e) {
            onError();
        }


    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void onRequestStart() {
        // Only a first page shows the loading page; a later one keeps the rows on screen.
        if(publicFragmentList.size()==0){
            showLoadingPage();
        }
    }

    @Override
    public void onError() {
        // Keeps the loaded rows and shows a toast when any exist. Otherwise it switches to the
        // error page and sets RETRY_FLAG, only in that branch.
        if (publicFragmentList.size() > 0) {
            ToastUtils.show(getActivity(),
                    getResources().getString(R.string.icon_warning),
                    getResources().getString(R.string.text_error));
        } else {
            dismissLoadingPage();
            showErrorPage();
            RETRY_FLAG = true;
        }
    }

    @Override
    public void onFinish() {
        // Ends the pull-to-refresh indicator when a request finishes.
        publicFragemntListView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulls go through getHttpUtil with a new MeshrepAppStoreJSONHandler around this fragment,
        // not through sendRequest, and ask for page currentPage with the base parameters.
        getHttpUtil().setJsonResponseHandler(
                new MeshrepAppStoreJSONHandler(this));
        getHttpUtil().getMoreData(getRequestParams(), currentPage);

    }
}
