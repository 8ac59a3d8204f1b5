/*
 * Runs app searches from a search bar and shows the results as a pull-to-refresh list. Submitting
 * a keyword, by the keyboard action or the search icon, clears the old results and requests the
 * first page. Pulling the list requests later pages by the saved searchKey and currentPage. The
 * adapter's row count decides the page state: with no rows, responses and errors swap the loading,
 * content, empty and error pages; with rows, they only append or show a toast. A content observer
 * registered between onResume and onPause keeps the download state on each row current.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 搜索对话框搜索结果页面
 */

public class SearchPageActivity extends StateChangeActivity implements onDataChangeListener,TextView.OnEditorActionListener,View.OnClickListener,ParseJSON,PullToRefreshBase.OnRefreshListener<ListView>{
	private ListViewAdapter adapter = null;
	private List<Map<String, String>> searchResultInfo = new ArrayList<Map<String, String>>();
	private PullToRefreshListView searchPageListView = null;
	private EditText searchBar = null;
	/**
	 * Page to ask for on the next pull. The first page comes from searchContent, so paging starts
	 * at 2. After a search fills page 1, a pull asks for 2, and if that page returns rows the next
	 * pull asks for 3.
	 */
	private int currentPage = 2;
	private String searchKey = null;
	
	@Override
	public void onPause(){
		super.onPause();
		// Registration follows visibility: onResume registers the observer and this removes it,
		// both behind the same haveCursors check.
		if(haveCursors()){
			unRegsiterContentObserver();
		}	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(haveCursors()){
			registerContentObserver();
			// Re-reads download info on return, since downloads may have progressed while the page
			// was paused.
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
		setTitleBar(R.id.title_bar, getResources().getString(R.string.search_page_text_title_search));
 		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
 		setLeftSideIcon(R.id.left_side_icon, getResources().getString(R.string.icon_search), this);
 		setSearchBar(R.id.searchBar,this);	
 		searchBar = (EditText)this.getSearchBar();
		// The handler is set once here, before any search or paging request can be made from this
		// page.
		getHttpUtil().setJsonResponseHandler(new MeshrepAppStoreJSONHandler(this));
		initException();
		initContentPage(R.id.temp_app_show_listView_PullToRefreshListView);
		// No request is sent when the page opens; it shows the search prompt until a keyword is
		// submitted.
		showSearchPage();
		getRetryButton().setOnClickListener(this);
		searchPageListView = (PullToRefreshListView)super.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);
		adapter = new ListViewAdapter(this, searchResultInfo);
		ListView refreshableView = searchPageListView.getRefreshableView();
		refreshableView.setOnItemClickListener(new AppOnItemClickListner(adapter, this));
		// 设置列表选中图片
		refreshableView.setSelector(R.drawable.selector_list_background);
		refreshableView.setAdapter(adapter);
		refreshableView.setOnItemClickListener(new AppOnItemClickListner(adapter, this));
		searchPageListView.setOnRefreshListener(this);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		boolean ifHandle = false;
		// Search, Done and Next on the keyboard all submit. Returning true for them stops the
		// editor's default handling; other actions return false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			searchKey = v.getText().toString();
			if(!"".equals(v.getText().toString())){
				// 发送请求
				getHttpUtil().searchContent(searchKey);
				// Clearing brings the adapter count to 0. onRequestStart then shows the loading
				// page and returnParseJSON treats the reply as a first page.
				searchResultInfo.clear();
				adapter.notifyDataSetChanged();
				// Reset so the first pull after a new search asks for page 2 of the new keyword.
				currentPage = 2;
			}else{
				ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.search_page_toast_insert_keyword));
			}
			ifHandle = true;
		} 
		return ifHandle;
	}	
	
	@Override
	public void onChange() {
		refreshDownInfo();
		adapter.setDownloadList(getDownloadsList());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重试按钮点击事件 
		case R.id.temp_btn_retry_UyTextView:
			// onError shows the error page only when there are no rows, so nothing needs clearing
			// before the bar's current text is sent again.
			if(!"".equals(searchBar.getText().toString())){
				dimissErrorPage();
				showLoadingPage();
				getHttpUtil().searchContent(searchBar.getText().toString());
			}else{
				ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.search_page_toast_insert_keyword));
			}
			break;
		// 搜索按钮点击事件
		case R.id.left_side_icon:
			searchKey = searchBar.getText().toString();
			if(!"".equals(searchBar.getText().toString())){
				// 发送请求
				getHttpUtil().searchContent(searchKey);
				searchResultInfo.clear();
				adapter.notifyDataSetChanged();
				currentPage = 2;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}else{
				ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.search_page_toast_insert_keyword));
			}
			break;
		default:
			break;
		}
	}
	
	// 返回JSONArray数据
	@Override
	public void returnParseJSON(JSONArray jsonArray) {
		// Three cases by adapter.getCount(). An empty reply with rows shows a toast, and an empty
		// reply with none shows the empty page. A non-empty reply either appends a later page and
		// advances currentPage, or fills the first page and switches to the content page.
		if("[]".equals(jsonArray.toString())){
			if(adapter.getCount()>0){
				ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.text_empty));
			}else{
				dimissLoadingPage();
				showEmptyPage();
			}
		}else if(adapter.getCount() > 0){
			MeshrepParseJSONUtil.parseSearchJSON(this, searchResultInfo, jsonArray);
			adapter.notifyDataSetChanged();
			currentPage++;
		}else {
			// The first page does not advance currentPage, because paging already starts at 2.
			MeshrepParseJSONUtil.parseSearchJSON(this, searchResultInfo, jsonArray);
			dimissLoadingPage();
			showContentPage();
			adapter.notifyDataSetChanged();
		}
	}	

	@Override
	public void returnParseJSON(JSONObject jsonObject) {
		
	}
	
	@Override
	public void onError() {
		// An error while paging keeps the shown results and only shows a toast; only a failed
		// first page switches to the error page.
		if(adapter.getCount()>0){
			ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.toast_text_network_error));
		}else{
			dimissLoadingPage();
			showErrorPage();
			RETRY_FLAG = true;
		}
	}

	@Override
	public void onFinish() {
		// Ends the pull indicator so another pull can start.
		searchPageListView.onRefreshComplete();
	}

	@Override
	public void onRequestStart() {
		// Only a request made with no rows shown hides the other pages for the loading page;
		// paging leaves the list visible.
		if(adapter.getCount()==0){
			dimissContentPage();
			dismissSearchPage();
			dimissEmptyPage();
			showLoadingPage();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages by the keyword that was sent, so text edited without submitting changes nothing.
		getHttpUtil().getMoreData("search",searchKey, currentPage);
	}
}
