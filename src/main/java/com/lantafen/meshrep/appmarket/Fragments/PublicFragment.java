/*
 * Shows a paged app list in a pull-to-refresh list, along with download status taken from a
 * content observer. Requests go through StateChangeFragment: onPageRefresh resends the stored
 * params, and each pull calls getMoreData with currentPage. A non-empty page is parsed into
 * publicFragmentList and advances currentPage. When haveCursors is true, the observer is
 * registered in onResume and unregistered in onPause, and both onResume and onChange push fresh
 * download info to the adapter.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicFragment extends StateChangeFragment implements
		onDataChangeListener, ParseJSON,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = PublicFragment.class
			.getSimpleName();

	private ListViewAdapter adapter = null;

	private ArrayList<Map<String, String>> publicFragmentList = new ArrayList<Map<String, String>>();

	private PullToRefreshListView publicFragemntListView = null;

	/**
	 * Goes up by one after each non-empty page. After one such page it is 2, so the next pull asks
	 * getMoreData for page 2.
	 */
	private int currentPage = 1;

	public PublicFragment() {
		super();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume the observer is registered again and the download info reloaded, so the list
		// catches up with changes made while paused.
		if (haveCursors()) {
			registerContentObserver();
			refreshDownInfo();
			adapter.setDownloadList(getDownloadsList());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment as the listener whose onChange runs when the observed download
		// data changes.
		initContentObserver(this, getActivity().getContentResolver(),
				getActivity().getPackageName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup mainLayout = (ViewGroup) inflater.inflate(
				R.layout.temp_app_show_listview, null);
		publicFragemntListView = (PullToRefreshListView) mainLayout
				.findViewById(R.id.temp_app_show_listView_PullToRefreshListView);

		initException(mainLayout);
		initContentPage(publicFragemntListView);
		getRetryButton().setOnClickListener(new RefreshOnClickListener(this));

		adapter = new ListViewAdapter(getActivity(), publicFragmentList);
		publicFragemntListView.setAdapter(adapter);

		ListView refreshableView = publicFragemntListView.getRefreshableView();
		refreshableView.setOnItemClickListener(new AppOnItemClickListner(
				adapter, getActivity()));
		refreshableView.setSelector(R.drawable.selector_list_background);

		// Pulling the list calls onRefresh, which loads the next page.
		publicFragemntListView.setOnRefreshListener(this);

		return mainLayout;
	}

	@Override
	public void onPageRefresh() {
		if (getRequestParams() != null) {
			sendRequest(this, getRequestParams());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (haveCursors())
			unRegsiterContentObserver();
	}

	@Override
	public void onChange() {
		refreshDownInfo();
		adapter.setDownloadList(getDownloadsList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void returnParseJSON(JSONArray jsonArray) {

		try {
			// An array that serializes to exactly "[]" is a page with no rows. Any other array is
			// parsed into the list the adapter shows.
			if (!"[]".equals(String.valueOf(jsonArray))) {
				MeshrepParseJSONUtil.ParsePublicJSON(
						getActivity(),
						publicFragmentList,
						jsonArray);

				dismissLoadingPage();
				showContentPage();
				adapter.notifyDataSetChanged();
				currentPage++;
			} else if (publicFragmentList.size() > 0) {
				ToastUtils.show(getActivity(),
						getResources().getString(R.string.icon_warning),
						getResources().getString(R.string.text_empty));
			} else {
				dismissLoadingPage();
				dimissContentPage();
				showEmptyPage();
			}
		} catch (NullPointerException e) {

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

		// Once rows are shown a failure only toasts. With no rows the error page replaces the
		// loading page.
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
		// Ends the pull indicator after each request. The null check covers a request finishing
		// before onCreateView has built the list.
		if (publicFragemntListView != null) {
			publicFragemntListView.onRefreshComplete();
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new handler bound to this fragment is installed before each request, so the next
		// page's reply comes back through this fragment's ParseJSON callbacks.
		getHttpUtil().setJsonResponseHandler(new MeshrepAppStoreJSONHandler(this));
		getHttpUtil().getMoreData(getRequestParams(), currentPage);
	}

}
