/*
 * Shows one category's apps as a pull-to-refresh list that grows by one page per pull. The
 * category id and title come from the launching Intent. onCreate sends the first request and
 * onRefresh sends each later one, using currentPage. Parsed rows go into morePageList, which the
 * adapter displays. The list's size decides whether a response or error swaps the whole page
 * (loading, content, empty, error) or only shows a toast. A content observer, registered only
 * between onResume and onPause, keeps each row's download state current.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.ListViewAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Interfaces.onDataChangeListener;
import com.lantafen.meshrep.appmarket.Listeners.AppOnItemClickListner;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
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

public class MorePageActivity extends StateChangeActivity implements ParseJSON,onDataChangeListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private List<Map<String, String>> morePageList = new ArrayList<Map<String, String>>();
	private PullToRefreshListView morePageListView = null;
	private ListViewAdapter adapter = null;
	/**
	 * Next page number for onRefresh. It starts at 1 and advances only after a non-empty page, so
	 * an empty page is asked for again on the next pull.
	 */
	private int currentPage = 1;
	private LayoutInflater layoutInflater = null;
	private String catId = null;
	private String pageTitle = null;
	
	@Override
	public void onPause(){
		super.onPause();
		// The observer is tied to visibility: onResume registers it and this removes it, both
		// behind the same haveCursors check.
		if(haveCursors()){
			unRegsiterContentObserver();
		}	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(haveCursors()){
			registerContentObserver();
			// Downloads may have changed while the page was paused, so the download list is
			// re-read and handed to the adapter before redrawing.
			refreshDownInfo();
			adapter.setDownloadList(getDownloadsList());
			adapter.notifyDataSetChanged();
		}	
	}
	
	// 重载onCreate方法，在该方法中可以就行界面的初始化操作
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 调用父类的onCreater
		setContentView(R.layout.page_more_page_main);// 创建布局文件
		initContentObserver(this);
		// Must run before setTitleBar and getRequestParams, which read pageTitle and catId.
		getExtras();
		setTitleBar(R.id.title_bar, pageTitle);
		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
		morePageListView = (PullToRefreshListView) super.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
		initException();
		initContentPage(R.id.temp_app_show_listView_PullToRefreshListView);
		getRetryButton().setOnClickListener(new RefreshOnClickListener(MorePageActivity.this));
		adapter = new ListViewAdapter(MorePageActivity.this, morePageList);
		morePageListView.setAdapter(adapter);
		morePageListView.getRefreshableView().setOnItemClickListener(new AppOnItemClickListner(adapter,this));
		morePageListView.setOnRefreshListener(this);
		// Requests the first page; later pages come from onRefresh.
		sendRequest(this,getRequestParams());
	}
	
	public void getExtras(){
		Intent intent = this.getIntent();
		// The caller must put a string array extra "info" laid out as {category id, title}.
		pageTitle = intent.getStringArrayExtra("info")[1];
		catId = intent.getStringArrayExtra("info")[0];
	}
	
	private RequestParams getRequestParams(){
		RequestParams params = new RequestParams();
		// The same params go out on every page request; only the page number passed to getMoreData
		// changes.
		params.put("a", catId);
		params.put("m", "json");
		return params;
	}
	
	// 数据解析
	@Override
	public void returnParseJSON(JSONArray jsonArray) {
		// An empty array prints as "[]". For example, an empty page 3 after two full pages keeps
		// the rows and only shows a toast, while an empty first page switches to the empty page.
		if(!"[]".equals(String.valueOf(jsonArray))){
			// Fills morePageList, the list the adapter was built on, so notifying the adapter is
			// enough to show the new rows.
			MeshrepParseJSONUtil.ParsePublicJSON(this,morePageList,jsonArray);
			adapter.notifyDataSetChanged();
			dimissLoadingPage();
			showContentPage();
			adapter.notifyDataSetChanged();
			// Advancing only here keeps the next pull on the page after the last one that had
			// data.
			currentPage++ ;
		}else{
			if(morePageList.size()>0){
				ToastUtils.show(MorePageActivity.this, "مەلۇمات يوق!");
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
		if(morePageList.size()==0){
			showLoadingPage();
		}
	}

	@Override
	public void onError() {
		// If rows are already shown, a failure only shows a toast and the loaded list stays
		// usable. With no rows, the error page replaces the loading page.
		if(morePageList.size()>0){
			ToastUtils.show(MorePageActivity.this, "خاتالىق كۆرۈلدى!");
		}else{
			dimissLoadingPage();
			showErrorPage();
			RETRY_FLAG = true;
		}
	}

	@Override
	public void onFinish() {
		// Stops the pull indicator so the list can be pulled again.
		morePageListView.onRefreshComplete();
	}

	@Override
	public void onChange() {
		refreshDownInfo();
		adapter.setDownloadList(getDownloadsList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new handler built on this activity is set on the HTTP helper before each page request,
		// so the reply is handled for this page.
		getHttpUtil().setJsonResponseHandler(new MeshrepAppStoreJSONHandler(MorePageActivity.this));
		getHttpUtil().getMoreData(getRequestParams(),currentPage);
	}
}
