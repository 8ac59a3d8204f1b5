/*
 * Binds a list of app records, each a map of string fields, to ranked rows with icon, name,
 * rating, author, size, rank badge and a DownLoadButton. getView reuses row views through a
 * ViewHolder kept in the view tag. It then resets the button and sets its state in three steps: a
 * default of 64, the install check from PackageUtil, and any matching entry in the list given
 * through setDownloadList. Each step may overwrite the last, so their order decides what the
 * button shows.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.Listeners.DownLoadButtonOnClickListener;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopInAppPurchaseAdapter extends BaseAdapter  {
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context = null;
	List<Map<String, String>> appInfoList = new ArrayList<Map<String, String>>();
	private LayoutInflater layoutInflater = null;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private List<AppDownLoadInfo> downLoadInfo = null;
	
	/**
	 * The list is stored by reference, not copied, so outside changes show when rows are next
	 * bound.
	 */
	public TopInAppPurchaseAdapter(Context context, List<Map<String, String>> appInfoList) {
		this.appInfoList = appInfoList;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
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
		// Each map needs a numeric ID string, because Long.valueOf throws NumberFormatException on
		// a missing or non-numeric value.
		return Long.valueOf(appInfoList.get(position).get("ID"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holder views are looked up only when a row is first inflated. Recycled rows take them
		// from the tag, and the status label stays linked to the button.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.temp_top_app_info, null);
			holder = new ViewHolder();
			holder.setAppIcon(convertView.findViewById(R.id.appIcons));
			holder.setAppName(convertView.findViewById(R.id.appNames));
			holder.setAppRating(convertView.findViewById(R.id.appRatings));
			holder.setDownloadButton(convertView.findViewById(R.id.downLoadButton));
			holder.setAppAuthor(convertView.findViewById(R.id.appAuthors));
			holder.setAppSize((TextView)convertView.findViewById(R.id.txtAppSize));
			holder.setAppAuthor(convertView.findViewById(R.id.appAuthors));
			holder.setDownState(convertView.findViewById(R.id.downState));
			holder.setAppRank(convertView.findViewById(R.id.top_page_rank));
			holder.getDownloadButton().setDownStatusLabel(
					holder.getDownState());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DownLoadButton downLoadButton = holder.getDownloadButton();
		Map<String, String> app = appInfoList.get(position);
		// PRICE must be an integer string. "0" marks the app as free through setPriceState(true),
		// and any other number marks it as paid.
		int appPrice = Integer.parseInt(app.get("PRICE"));
		if (appPrice == 0) {
			downLoadButton.setPriceState(true);
		} else {
			downLoadButton.setPriceState(false);
		}
		// Cleared explicitly so a recycled button does not keep the previous row's URL.
		if (app.containsKey("DOWNLOADURL")) {
			downLoadButton.setDownLoadUrl(app.get("DOWNLOADURL"));
		} else {
			downLoadButton.setDownLoadUrl(null);
		}
		downLoadButton.setPackageName(app.get("APPID"));
		downLoadButton.setIconUrl(app.get("ICON"));
		downLoadButton.setAppName(app.get("APPNAME"));
		downLoadButton.setAppId(Integer.valueOf(app.get("ID")));
		String packageName = app.get("APPID");
		holder.getAppAuthor().setText(app.get("AUTHOR"));
		holder.getAppRank().setText(appInfoList.get(position).get("RANK"));
		// Positions 0 to 2 get a red rounded badge and later rows get gray, e.g. position 3 shows
		// gray whatever its RANK text says.
		if (position < 3) {
			holder.getAppRank().setBackgroundDrawable(rankView(Color.RED));
		}else{
			holder.getAppRank().setBackgroundDrawable(rankView(Color.GRAY));
		}
		int versioncode = Integer.valueOf(app.get("VERSIONCODE"));
		downLoadButton.setOnClickListener(new DownLoadButtonOnClickListener(context));
		// Prepends the Unicode right-to-left mark so the name starts in right-to-left direction.
		holder.getAppName().setText("\u200f"+ app.get("APPNAME"));
		float appRating = Float.parseFloat(app.get("STARNUM"));
		holder.getAppRating().setRating(appRating);
		float appsize = Float.parseFloat(app.get("APPSIZE"));
		// APPSIZE is multiplied by 1024 and truncated before formatting, e.g. "2.5" gives 2560 and
		// "0.3" gives 307.
		holder.getAppSize().setText(CommonUtil.getSizeText(context, (long)(appsize*1024)));
		// Resets the state and download id on every bind, since a recycled button would otherwise
		// keep the last row's values. The two calls below may then overwrite the state.
		downLoadButton.setState(64);
		downLoadButton.setDownID(0);
		downLoadButton.setDownloadType("application");
		downLoadButton.setVersionCode(versioncode);
		checkInstallState(downLoadButton, packageName, versioncode);
		refreshDownState(downLoadButton);
		imageLoader.displayImage(app.get("ICON"), holder.getAppIcon());
		return convertView;
	}
	
	private static class ViewHolder {
		private ImageView appIcon = null;
		private TextView appName = null;
		private RatingBar appRating = null;
		private DownLoadButton downloadButton = null;
		private UyTextView appAuthor = null;
		private UyTextView downState = null;
		private TextView appSize = null;
		private TextView appRank = null;
		
		public ImageView getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(View view) {
			this.appIcon = (ImageView) view;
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

		public DownLoadButton getDownloadButton() {
			return downloadButton;
		}

		public void setDownloadButton(View downloadButton) {
			this.downloadButton = (DownLoadButton) downloadButton;
		}

		public TextView getAppAuthor() {
			return appAuthor;
		}

		public void setAppAuthor(View appAuthor) {
			this.appAuthor = (UyTextView) appAuthor;
		}
		
		public UyTextView getDownState() {
			return downState;
		}
		
		public void setDownState(View downState) {
			this.downState = (UyTextView)downState;
		}
		
		public TextView getAppSize() {
			return appSize;
		}

		public void setAppSize(TextView appSize) {
			this.appSize = appSize;
		}

		public TextView getAppRank() {
			return appRank;
		}

		public void setAppRank(View appRank) {
			this.appRank = (TextView)appRank;
		}
	}
	
	/**
	 * 检测应用的安装状态
	 */
	private void checkInstallState(DownLoadButton downLoadButton,
			String packageName, int versioncode) {
		// Only INSTALLED (32) and UPDATE (128) change the state; any other result keeps the state
		// already set.
		Enums.appStatus state = PackageUtil.appInstalledOrNot(
				packageName, versioncode, context);
		switch(state){
		case INSTALLED:
			downLoadButton
			.setState(32);
			break;
		case UPDATE:
			downLoadButton.setState(128);
			break;
		}
	}
	
	/**
	 * Two equal colour stops give a flat fill, here with 5px rounded corners.
	 */
	public GradientDrawable rankView(int color) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { color, color });
		gd.setCornerRadius(5.0f);
		return gd;
	}
	
	/**
	 * 刷新指定应用的下载状态
	 */
	private void refreshDownState(DownLoadButton downButton) {
		// While the list is null, for example before setDownloadList is called, the button keeps
		// what the install check set.
		if(downLoadInfo != null ){
			for(AppDownLoadInfo downInfo : downLoadInfo){
				// Every matching entry is applied without breaking out of the loop, so with
				// duplicate app ids the last entry wins.
				if(downButton.getAppId() == downInfo.getAppId()){
					int status = downInfo.getDownloadStatus();
					downButton.setLocalUri(downInfo.getLocalUri());
					downButton.setState(status);
					downButton.setDownID(downInfo.getDownloadId());
					// A finished download is shown as installed (32) only if the package manager
					// knows the package. Otherwise the exception is printed and the download
					// status stays.
					if(status == DownloadManager.STATUS_SUCCESSFUL){
						try {
							PackageManager pm = context.getPackageManager();
							pm.getPackageInfo(downButton.getPackageName(), PackageManager.GET_ACTIVITIES);
							downButton.setState(32);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					if(status == DownloadManager.STATUS_RUNNING){
						// With an unknown total of zero or less, a fixed running text is shown
						// instead of progress.
						if(downInfo.getTotalBytes() <= 0){
							downButton.getDownStatusLabel().setText(context.getResources().getString(R.string.download_running));
						}else{
							downButton.getDownStatusLabel()
							.setText(
									CommonUtil.getDownloadingText(
											downInfo.getTotalBytes(),
											downInfo.getCurrentBytes()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * 设置下载管理对象的引用
	 */
	public void setDownloadList(List<AppDownLoadInfo> downLoadInfos){
		// Stored by reference; rows read it only when getView binds them.
		this.downLoadInfo = downLoadInfos;
	}
}
