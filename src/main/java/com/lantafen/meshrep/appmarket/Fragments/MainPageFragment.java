/*
 * Builds the home page: an ad banner on top of up to three category blocks of app icons, all in a
 * vertical layout inside a scroll view that serves as the content page. onCreate makes the three
 * category adapters, the ad image options and the container views. onCreateView assembles these,
 * shows the loading page and sends the home request. The reply reaches
 * returnParseJSON(JSONObject), which parses "applist" into catList and the adapters, then "focus"
 * into adList before starting the banner. Whether catList or adList has entries decides whether an
 * error only toasts and whether onResume restarts the banner.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lantafen.meshrep.appmarket.AdView.ScrollImage;
import com.lantafen.meshrep.appmarket.Adapters.AppIconGridViewAdapter;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.AdViewListener;
import com.lantafen.meshrep.appmarket.Listeners.MainPageMoreAppsOnClickListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.FileUtils;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.AppShowGridView;
import com.lantafen.meshrep.appmarket.Widgets.ContainIdImageView;
import com.lantafen.meshrep.appmarket.Widgets.MainPageScrollView;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends StateChangeFragment implements ParseJSON {

	private static final String TAG = MainPageFragment.class.getSimpleName();

	private LinearLayout mainPageView = null;

	/**
	 * Each entry maps "CATNAME" and "location" to the category's values and "Data" to its list of
	 * app maps, each holding APPNAME, ICON, STARNUM and ID.
	 */
	private List<Map<String, Object>> catList = new ArrayList<Map<String, Object>>();
	/**
	 * parseAdJSON fills this list. initAd reads each entry's "URL", and the same list is handed to
	 * AdViewListener.
	 */
	private List<Map<String, String>> adList = new ArrayList<Map<String, String>>();
	private ScrollImage scrollImage = null;

	private GridView showAppIcons = null;
	private UyTextView category = null;
	private LinearLayout appIconShow = null;
	private UyTextView moreApps = null;
	private LayoutInflater layoutInflater = null;

	private MainPageScrollView scrollView = null;

	private AppIconGridViewAdapter firstCategoryAdapter = null;
	private AppIconGridViewAdapter secondCategoryAdapter = null;
	private AppIconGridViewAdapter thirdCategoryAdapter = null;

	private ViewGroup mainFragmentLayout = null;
	private DisplayImageOptions adOptions = null;

	/**
	 * Gives each ad entry its own cropped ImageView, filled from its URL with adOptions. The
	 * banner height is then sized from the screen width.
	 */
	private void initAd() {
		List<ImageView> adImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(adList.get(i).get("URL"), imageView, adOptions);
			adImageViews.add(imageView);
		}
		DisplayMetrics displayMetrics = getActivity().getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Keep the banner at a 600x350 aspect ratio
		scrollImage.setHeight((int) (1d * width * 350 / 600));
		scrollImage.setBitmapList(adImageViews);
		// The banner scrolls only when it has at least one image.
		if (adImageViews.size() > 0) {
			scrollImage.start(5000);
		}
	}

	/**
	 * Category i (0 to 2) also fills firstCategoryAdapter to thirdCategoryAdapter. Every category
	 * that parses is kept in catList, but initMainPage shows at most three. A JSONException skips
	 * only that category, and the loop goes on.
	 */
	private void parseContentJSON(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject;
			// Each category gets a fresh list, so apps from different categories never mix.
			List<Map<String, String>> appinfoList = new ArrayList<Map<String, String>>();
			try {
				jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> catItem = new HashMap<String, Object>();
				catItem.put("CATNAME",
						jsonObject.getString("CATNAME"));
				catItem.put("location",
						jsonObject.get("location"));
				JSONArray dataArray = jsonObject
						.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject jsonAppinfo = dataArray.getJSONObject(j);
					Map<String, String> appinfo = new HashMap<String, String>();
					appinfo.put("APPNAME",
							jsonAppinfo.getString("APPNAME"));
					appinfo.put("ICON",
							jsonAppinfo.getString("ICON"));
					appinfo.put("STARNUM",
							jsonAppinfo.getString("STARNUM"));
					appinfo.put("ID",
							jsonAppinfo.getString("ID"));
					appinfoList.add(appinfo);
					
					// This add call runs once per app, each time with the same list that has just
					// grown by one. A first category with three apps therefore calls add three
					// times, with sizes 1, 2 and 3.
					switch (i) {
					case 0:
						firstCategoryAdapter.add(appinfoList);
						break;
					case 1:
						secondCategoryAdapter.add(appinfoList);
						break;
					case 2:
						thirdCategoryAdapter.add(appinfoList);
						break;
					}
				}
				catItem.put("Data",
						appinfoList);
				catList.add(catItem);
			} catch (JSONException e) {
				FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
				// The message is logged only when the exception carries one.
				if (e.getMessage() != null) {
					Log.e(TAG, e.getMessage());
				}
				e.printStackTrace();
			}
		}
		// The page switches to content after the loop however many categories parsed, including
		// none.
		dimissErrorPage();
		dismissLoadingPage();
		showContentPage();
		// Each adapter is notified once, after all categories have been added.
		firstCategoryAdapter.notifyDataSetChanged();
		secondCategoryAdapter.notifyDataSetChanged();
		thirdCategoryAdapter.notifyDataSetChanged();
		// The category blocks are appended to mainPageView below the banner that onCreateView put
		// there first.
		initMainPage();
	}

	/**
	 * Inflates one block for each of the first three categories and sets its title, its more-apps
	 * button (location and title) and the adapter matching its index. Five categories give three
	 * blocks, and one category gives a single block.
	 */
	public void initMainPage() {
		for (int i = 0; i < 3 && i < catList.size(); i++) {
			appIconShow = (LinearLayout) layoutInflater.inflate(
					R.layout.temp_main_page_gridview, null);
			showAppIcons = (AppShowGridView) appIconShow
					.findViewById(R.id.temp_app_shows_gridview_AppShowGridView);
			showAppIcons.setSelector(R.drawable.selector_list_background);
			showAppIcons
					.setOnItemClickListener(new MainPageOnAppItemClickListener());
			category = (UyTextView) appIconShow
					.findViewById(R.id.temp_app_category_UyTextView);
			category.setText(String.valueOf(catList.get(i).get(
					"CATNAME")));

			moreApps = (UyTextView) appIconShow
					.findViewById(R.id.temp_app_category_moreButton_UyTextView);
			moreApps.setAppId(String.valueOf(catList.get(i).get(
					"location")));
			moreApps.setCategoryTitle(catList.get(i).get("CATNAME")
					.toString());
			moreApps.setOnClickListener(new MainPageMoreAppsOnClickListener(
					getActivity()));
			switch (i) {
			case 0:
				showAppIcons.setAdapter(firstCategoryAdapter);
				break;
			case 1:
				showAppIcons.setAdapter(secondCategoryAdapter);
				break;
			case 2:
				showAppIcons.setAdapter(thirdCategoryAdapter);
				break;
			}
			mainPageView.addView(appIconShow);
		}
	}

	public MainPageFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters exist before any view, so parseContentJSON can fill them whenever the reply
		// arrives.
		firstCategoryAdapter = new AppIconGridViewAdapter(getActivity());
		secondCategoryAdapter = new AppIconGridViewAdapter(getActivity());
		thirdCategoryAdapter = new AppIconGridViewAdapter(getActivity());
		// Ads show a placeholder while loading and a failure image for a missing URI or a failed
		// load. They are cached on disk but not in memory.
		adOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_ad)
				.showImageForEmptyUri(R.drawable.def_app_icon_failed)
				.showImageOnFail(R.drawable.def_app_icon_failed)
				.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
				.build();

		mainPageView = new LinearLayout(getActivity());
		scrollImage = new ScrollImage(getActivity());
		scrollView = new MainPageScrollView(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// This inflater is stored because initMainPage uses it later to inflate the category
		// blocks.
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mainFragmentLayout = (ViewGroup) layoutInflater.inflate(
				R.layout.temp_main_ad, null);
		initException(mainFragmentLayout);
		initContentPage(scrollView);
		getRetryButton().setOnClickListener(new RefreshOnClickListener(this));

		mainPageView.setLayoutParams(params);
		mainPageView.setOrientation(LinearLayout.VERTICAL);
		mainPageView.addView(scrollImage);
		scrollView.addView(mainPageView);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// The banner starts at a fixed height of 300 pixels, and initAd resizes it once ads are
		// parsed.
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 300));
		scrollImage.setClickListener(new AdViewListener(
				getActivity(), adList, scrollImage));
		mainFragmentLayout.addView(scrollView);

		// The loading page is shown before the request goes out, and onRequestStart shows it
		// again.
		showLoadingPage();
		sendMainPageContentRequest();

		return mainFragmentLayout;
	}

	@Override
	public void onPause() {
		// The banner stops scrolling while the fragment is paused.
		scrollImage.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner stopped in onPause scrolls again once its ads are there.
		if (adList.size() > 0) {
			scrollImage.start(5000);
		}
	}

	private void sendMainPageContentRequest() {
		RequestParams params = new RequestParams();
		// The home request carries a=home and m=json.
		params.put("a", "home");
		params.put("m", "json");
		sendRequest(this, params);
	}

	@Override
	public void returnParseJSON(JSONArray jsonArray) {

	}

	@Override
	public void onRequestStart() {
		showLoadingPage();
	}

	@Override
	public void onError() {
		// Categories already on screen stay put, and only a toast reports the failure.
		if (catList.size() > 0) {
			ToastUtils.show(getActivity(),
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
	public void returnParseJSON(JSONObject jsonObject) {
		try {
			// Both keys are required, and a reply missing either one shows the empty page. A
			// JSONException from getJSONArray is only printed.
			if (jsonObject.has("applist")
					&& jsonObject.has("focus")) {
				JSONArray content = jsonObject
						.getJSONArray("applist");
				// Content is parsed and shown before the ads, so the category blocks appear even
				// when no ads follow.
				parseContentJSON(content);
				JSONArray ad = jsonObject
						.getJSONArray("focus");
				MeshrepParseJSONUtil.parseAdJSON(
						getActivity(),
						adList,
						ad);
				// With no ads, initAd is skipped and the banner keeps its initial height with no
				// images.
				if (adList.size() > 0) {
					initAd();
				}
			} else {
				dismissLoadingPage();
				showEmptyPage();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onPageRefresh() {
		// Reports a page resume to Baidu mobile statistics before handing the refresh to the
		// superclass.
		StatService.onResume(this);
		super.onPageRefresh();
	}

	private class MainPageOnAppItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The app id is read from the icon view inside the tapped cell. A cell whose icon has
			// no id opens nothing, and a non-numeric id makes Long.parseLong throw.
			ContainIdImageView appIcon = (ContainIdImageView) view
					.findViewById(R.id.item_main_page_app_icon_UyTextView);
			if (appIcon.getAppId() != null) {
				Intent intent = new Intent(
						"com.lantafen.meshrep.appmarket.Activities.AppContentActivity");
				intent.putExtra("isFromMainPage", true);
				intent.putExtra("appId",
						Long.parseLong(appIcon.getAppId()));
				getActivity().startActivity(intent);
			}

		}
	}
}
