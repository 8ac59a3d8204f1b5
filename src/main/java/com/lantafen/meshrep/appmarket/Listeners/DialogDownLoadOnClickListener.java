/*
 * Downloads a new app version when the update dialog's button is clicked: the click reads the
 * user's cellular-data preference, builds a download request from the version info map and
 * enqueues it with the package's DownloadManager.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.providers.DownloadManager;

import java.io.File;
import java.util.Map;

/**
 * 版本更新提示的OnClickListener
 */
public class DialogDownLoadOnClickListener implements View.OnClickListener {
	
	/**
	 * 新版本信息
	 */
	private Map<String, String> newVersionInfo=null;
	
	/**
	 * 上下文
	 */
	private Context context=null;
	
	private Dialog dialog=null;
	
	/**
	 * 这里是构造器，主要得到上下文对象与新版本信息
	 * @param context 上下文
	 * @param newVersionInfo 新版本信息
	 */
	public DialogDownLoadOnClickListener(Context context,Map<String, String> newVersionInfo) {
		this.newVersionInfo=newVersionInfo;
		this.context=context;
	}

	/*
	 * (non-Javadoc)
	 * 在这里用下载管理器去下载新版本
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Defaults to false when the "cellular_data" preference was never saved.
		boolean isDownLoadViaOperatorNetWork=PreferencesUtils.getBoolean(context, "cellular_data", false);
		
		DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
		// newVersionInfo must hold a "downurl" entry with the update's address.
		Uri uri=Uri.parse(newVersionInfo.get("downurl"));
		
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The cellular-data preference is what decides whether the download may run while roaming.
		request.setAllowedOverRoaming(isDownLoadViaOperatorNetWork);
		request.setTitle("مەشرەپ");
		// The "icon" entry of the version info is what the download shows as its description.
		request.setDescription(newVersionInfo.get("icon"));
		request.setDestinationInExternalPublicDir("meshrep"+File.separator+"downloads", "/");
		downloadManager.enqueue(request);
		
	}

}
