/*
 * Grid adapter that binds app entries to recycled cells showing an icon, a name and a rating,
 * where each entry is a map of string fields. add replaces the whole list and clear empties it.
 * For a position, getView reads the ID, DOWNLOADURL, APPNAME, STARNUM and ICON keys and hands the
 * icon URL to the shared image loader. Child views are looked up once per inflated cell and cached
 * in a holder stored as the cell's tag, so recycled cells skip the lookups.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.ContainIdImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppIconGridViewAdapter extends BaseAdapter {

	private final String TAG = getClass().getSimpleName();

	private String inflater = "layout_inflater";
	private LayoutInflater layoutInflater = null;
	private Context context = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * This field is only ever assigned here and in add, so it stays non-null and the null check in
	 * getCount never triggers from this class.
	 */
	private List<Map<String, String>> appList = new ArrayList<Map<String, String>>();

	public AppIconGridViewAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(inflater);
	}

	/**
	 * Replaces the contents with a fresh copy of appinfoList. The one change notice is sent while
	 * the list is still empty, before the copy is made.
	 */
	public void add(List<Map<String, String>> appinfoList) {
		appList.clear();
		notifyDataSetChanged();
		appList = new ArrayList<Map<String, String>>();
		appList.addAll(appinfoList);
	}

	@Override
	public int getCount() {
		return appList == null ? 0 : appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		if (appList != null) {
			appList.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing key makes String.valueOf produce the text "null", but parseFloat and toString
		// below throw on it.
		Map<String  , String> appItem = appList.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_main_page_gridview, null);
			holder.setAppIcon(convertView
					.findViewById(R.id.item_main_page_app_icon_UyTextView));
			holder.setAppName(convertView
					.findViewById(R.id.item_main_page_app_name_UyTextView));
			holder.setAppRating(convertView
					.findViewById(R.id.widget_rating_RatingBar));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any failure ends binding early, for example when STARNUM is missing (parseFloat(null)
		// throws) or not numeric. The cell keeps the id, URL and name already set, the rating and
		// image keep whatever they held, and the cell is still returned.
		try {
			holder.getAppIcon().setAppId(
					String.valueOf(appItem.get("ID")));
			holder.getAppIcon().setDownUrl(
					String.valueOf(appItem.get("DOWNLOADURL")));
			holder.getAppName().setText(
					String.valueOf(appItem.get("APPNAME")));
			holder.getAppRating().setRating(
					Float.parseFloat(appItem.get("STARNUM")));
			holder.getAppIcon().setAppId(appItem.get("ID"));
			imageLoader.displayImage(appItem.get("ICON").toString(),
					holder.getAppIcon());
		} catch (Exception e) {
			// Exceptions that carry no message are not logged.
			if (e.getMessage() != null)
				Log.e(TAG, e.getMessage());
			return convertView;
		}
		Log.d(TAG, "getView ok!!!");
		return convertView;
	}

	/**
	 * Holds the three child views found at inflation. The setters cast, so a layout view of the
	 * wrong type fails when the cell is first inflated.
	 */
	static private class ViewHolder {
		/** AppIconSite **/
		private ContainIdImageView appIcon = null;
		/** AppName **/
		private TextView appName = null;
		/** AppRating **/
		private RatingBar appRating = null;

		public TextView getAppName() {
			return appName;
		}

		public void setAppName(View appName) {
			this.appName = (TextView) appName;
		}

		public RatingBar getAppRating() {
			return appRating;
		}

		public void setAppRating(View appRating) {
			this.appRating = (RatingBar) appRating;
		}
		public ContainIdImageView getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(View appIcon) {
			this.appIcon = (ContainIdImageView) appIcon;
		}
	}
}
