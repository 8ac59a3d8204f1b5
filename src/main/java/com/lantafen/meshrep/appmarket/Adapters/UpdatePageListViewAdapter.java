/*
 * Binds app records for the updates page to rows with icon, name, rating, version, size and a
 * DownLoadButton. Rows are reused through a holder kept in the view tag. The button is filled from
 * the map, reset to state 64, then given PackageUtil's install result, then any matching entry
 * from the download list. Unlike the ranked list there is no price or rank handling, and a
 * finished download keeps its download status rather than being checked against installed
 * packages.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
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

public class UpdatePageListViewAdapter extends BaseAdapter {

	Context context = null;
	List<Map<String, String>> appInfoList = new ArrayList<Map<String, String>>();
	private LayoutInflater layoutInflater = null;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<AppDownLoadInfo> downLoadInfo = null;

	public UpdatePageListViewAdapter(Context context,
			List<Map<String, String>> appInfoList) {
		// Stored by reference, so changes show when rows are next bound.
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
		// ID must be a numeric string, or Long.valueOf throws NumberFormatException.
		return Long.valueOf(appInfoList.get(position).get("ID"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.temp_app_info, null);
			holder = new ViewHolder();
			holder.setAppIcon(convertView.findViewById(R.id.appIcons));
			holder.setAppName(convertView.findViewById(R.id.appNames));
			holder.setAppRating(convertView.findViewById(R.id.appRatings));
			holder.setDownloadButton(convertView.findViewById(R.id.downLoadButton));
			// The version text reuses the view with id appAuthors from temp_app_info.
			holder.setAppVersion(convertView.findViewById(R.id.appAuthors));
			holder.setAppSize((TextView)convertView.findViewById(R.id.txtAppSize));
			holder.setDownState(convertView.findViewById(R.id.downState));
			holder.getDownloadButton().setDownStatusLabel(
					holder.getDownState());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DownLoadButton downLoadButton = holder.getDownloadButton();
		Map<String, String> app = appInfoList.get(position);
		// Cleared explicitly so a recycled button drops the previous row's URL.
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
		holder.getAppVersion().setText(app.get("VERSION"));
		// VERSIONCODE, STARNUM and APPSIZE must be numeric strings. A missing STARNUM or APPSIZE
		// makes Float.parseFloat throw NullPointerException.
		int versioncode = Integer.valueOf(app.get("VERSIONCODE"));
		downLoadButton.setOnClickListener(new DownLoadButtonOnClickListener(context));
		holder.getAppName().setText("\u200f" + app.get("APPNAME"));
		float appRating = Float.parseFloat(app.get("STARNUM"));
		holder.getAppRating().setRating(appRating);
		float appsize = Float.parseFloat(app.get("APPSIZE"));
		// The size is multiplied by 1024 and truncated, e.g. "1.5" gives 1536.
		holder.getAppSize().setText(CommonUtil.getSizeText(context, (long)(appsize*1024)));
		if(downLoadInfo != null ){
		}
		// The default 64 comes first, then the install check, then the download entry, and each
		// can overwrite the last. The reset also clears values left by a recycled row.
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
		private UyTextView downState = null;
		private TextView appSize = null;
		private TextView appVersion = null;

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
		
		public UyTextView getDownState() {
			return downState;
		}
		
		public TextView getAppSize() {
			return appSize;
		}

		public void setAppSize(TextView appSize) {
			this.appSize = appSize;
		}
		public void setDownState(View downState) {
			this.downState = (UyTextView)downState;
		}
		
		public TextView getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(View appVersion) {
			this.appVersion = (TextView) appVersion;
		}
	}
	
	/**
	 * 检测应用的安装状态
	 */
	private void checkInstallState(DownLoadButton downLoadButton,
			String packageName, int versioncode) {
		Enums.appStatus state = PackageUtil.appInstalledOrNot(
				packageName, versioncode, context);
		// Results other than INSTALLED and UPDATE leave 64 in place.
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
	 * 刷新指定应用的下载状态
	 */
	private void refreshDownState(DownLoadButton downButton) {
		if(downLoadInfo != null ){
			for(AppDownLoadInfo downInfo : downLoadInfo){
				// All matching entries are applied, so a duplicate app id ends with the last
				// entry's values.
				if(downButton.getAppId() == downInfo.getAppId()){
					int status = downInfo.getDownloadStatus();
					downButton.setLocalUri(downInfo.getLocalUri());
					downButton.setState(status);
					downButton.setDownID(downInfo.getDownloadId());
					// Only running downloads update the label. Progress text needs a positive
					// total; otherwise the fixed running string is shown.
					if(status == DownloadManager.STATUS_RUNNING){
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
		// Rows pick up this list only when getView next runs for them.
		this.downLoadInfo = downLoadInfos;
	}
}
