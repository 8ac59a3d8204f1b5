/*
 * Shows link items from a JSON array in a grid, and tapping an item opens the ad view activity
 * with that item's URL. Page switching and request sending come from StateChangeFragment. This
 * class supplies the ParseJSON callbacks: onRequestStart shows the loading page,
 * returnParseJSON(JSONArray) fills linkItems and shows the content or empty page, and onError
 * either toasts or shows the error page. The retry button goes through RefreshOnClickListener to
 * onPageRefresh, which resends the stored request params.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lantafen.meshrep.appmarket.Activities.AdViewActivity;
import com.lantafen.meshrep.appmarket.Adapters.LinkViewAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.ValueHolder.LinkItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinksPageFragment extends StateChangeFragment implements
		ParseJSON {

	private GridView linkGridView;
	private LinkViewAdapter linkViewAdapter;
	/**
	 * The same list is handed to the adapter and to parseLinksJSON, and the click listener indexes
	 * it by grid position.
	 */
	private List<LinkItem> linkItems = new ArrayList<LinkItem>();

	public LinksPageFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup linkPage = (ViewGroup) inflater.inflate(
				R.layout.fragment_links_page, null);
		linkGridView = (GridView) linkPage
				.findViewById(R.id.fragment_linksPage_GridView);

		// A plain white selector replaces the default highlight drawn behind a pressed cell.
		linkGridView.setSelector(new ColorDrawable(Color.WHITE));

		linkViewAdapter = new LinkViewAdapter(getActivity(), linkItems);
		linkGridView.setAdapter(linkViewAdapter);
		linkGridView.setOnItemClickListener(new LinkOnClickListener());

		initException(linkPage);
		initContentPage(linkGridView);
		getRetryButton().setOnClickListener(new RefreshOnClickListener(this));
		return linkPage;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (linkItems != null) {
			linkViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void returnParseJSON(JSONArray jsonArray) {
		try {
			// Only an array that serializes exactly to "[]" counts as empty. String.valueOf(null)
			// gives "null", so a null array takes the parse branch, whose failure goes to onError.
			if (!"[]".equals(String.valueOf(jsonArray))) {
				MeshrepParseJSONUtil.parseLinksJSON(getActivity(),
						linkItems,
						jsonArray);

				if (linkItems.size() > 0) {
					linkViewAdapter.addAll(linkItems);
					linkViewAdapter.notifyDataSetChanged();
				}

				dismissLoadingPage();
				showContentPage();
			} else {
				dismissLoadingPage();
				dimissContentPage();
				showEmptyPage();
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
		showLoadingPage();
	}

	@Override
	public void onError() {
		// Items already on screen are kept, and a failed refresh only raises a toast. With no
		// items yet, the error page replaces the loading page.
		if (linkItems.size() > 0) {
			ToastUtils.show(getActivity(), getString(R.string.icon_warning),
					getString(R.string.toast_text_network_error));
		} else {
			dismissLoadingPage();
			showErrorPage();
			RETRY_FLAG = true;
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onPageRefresh() {
		// Without stored request params there is nothing to resend, so a refresh does nothing.
		if (getRequestParams() != null) {
			sendRequest(this, getRequestParams());
		}
	}

	private class LinkOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> paren, View view, int position,
				long id) {

			// The tapped grid position is used directly as an index into linkItems, so grid cells
			// have to line up one to one with that list. The intent is built from the activity
			// action string and the item's URL.
			Intent intent = AdViewActivity
					.makeIntent("com.lantafen.meshrep.appmarket.Activities.AdViewActivity",
							linkItems
									.get(position)
									.getUrl()
					);
			startActivity(intent);
		}
	}
}
