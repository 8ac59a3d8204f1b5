/*
 * Grid adapter for app icon, name and rating cells, built from a list of maps with object values
 * that arrives as a plain Object. It uses the LayoutInflater supplied by the caller and caches
 * each cell's child views in a holder kept as the cell's tag. ICON URLs go to the shared image
 * loader, and the ID is stored on the icon view.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Widgets.ContainIdImageView;

import java.util.List;
import java.util.Map;

public class MainPageIconAdapter extends BaseAdapter {

    private List<Map<String, Object>> appInfoList = null;
    private Context context = null;
    /**
     * 布局初始化解析对象
     **/
    private LayoutInflater layoutInflater = null;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MainPageIconAdapter(Context context, Object appinfo, LayoutInflater layoutInflater) {
        super();
        this.context = context;
        // At runtime the cast checks only that appinfo is a List. Element and value types are
        // unchecked, so a wrong element type surfaces later in getView as a ClassCastException.
        this.appInfoList = (List<Map<String, Object>>) appinfo;
        this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return appInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;

		if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_main_page_gridview, null);
			viewHoler = new ViewHoler();
			viewHoler.setAppIcon(convertView
					.findViewById(R.id.item_main_page_app_icon_UyTextView));
			viewHoler.setAppName(convertView
					.findViewById(R.id.item_main_page_app_name_UyTextView));
			viewHoler.setAppRating(convertView.findViewById(R.id.appRatings));
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		/** set App Name **/
		viewHoler.getAppName().setText(
				String.valueOf(appInfoList.get(position).get("APPNAME")));
		// String.valueOf accepts any value type here and turns a missing one into the text "null".
		imageLoader.displayImage(String.valueOf(appInfoList.get(position).get("ICON")), viewHoler.getAppIcon());
        // ID is converted with toString, so a missing ID throws NullPointerException. STARNUM
        // below must be a String holding a number, or the cast or the parse throws.
        viewHoler.getAppIcon().setAppId(appInfoList.get(position).get("ID").toString());
		/** set App Rating **/
        viewHoler.getAppRating().setRating(Float.valueOf((String) appInfoList.get(position).get("STARNUM")));
		
		return convertView;
	}

	static private class ViewHoler {

		/** AppIconSite **/
		private ContainIdImageView appIcon = null;
		/** AppName **/
		private TextView appName = null;
		/** AppRating **/
		private RatingBar appRating = null;

		public ContainIdImageView getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(View appIcon) {
			this.appIcon = (ContainIdImageView) appIcon;
		}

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

	}
}
