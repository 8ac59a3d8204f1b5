/*
 * Reads and writes user settings and clears local data. The auto-install and extended-mode
 * switches load from stored preferences and write each change straight back. The theme, cache and
 * package rows are handled in onClick. Deleting packages removes the download folder, and only
 * when that succeeds, removes successful and failed records from the download provider.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.FileUtils;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.SwitchButton;
import com.lantafen.providers.DownloadManager;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	int threadpoolsize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_settings);
		setTitleBar(R.id.title_bar, getResources().getString(R.string.control_page_text_settings));
		setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
		SwitchButton switchAutoInstall = (SwitchButton) super.findViewById(R.id.settings_page_switch_auto_install_SwitchButton);
		SwitchButton switchdExtend = (SwitchButton) super.findViewById(R.id.settings_page_switch_decode_encode_SwitchButton);
		// 获取配置文件中自动安装数据
		switchAutoInstall.setChecked(PreferencesUtils.getBoolean(this, "auto_install", true));
		// Defaults to 3 when no value is stored.
		threadpoolsize = PreferencesUtils.getInt(getApplicationContext(), "threadpoolsize",3);
		// 主题
		View lytTheme = findViewById(R.id.settings_page_theme_RelativeLayout);
		lytTheme.setOnClickListener(this);
		// 清除缓存
		View lytDeleteCache = findViewById(R.id.settings_page_delete_cache_LinearLayout);
		lytDeleteCache.setOnClickListener(this);
		// 删除软件包文件
		View lytDeletePackage = findViewById(R.id.settings_page_delete_package_LinearLayout);
		lytDeletePackage.setOnClickListener(this);
		// 自动安装
		switchAutoInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every toggle, so leaving the page needs no separate save step.
				PreferencesUtils.putBoolean(SettingsActivity.this, "auto_install", isChecked);
			}
		});
		//中文坑位展开/编码模式
		switchdExtend.setChecked((PreferencesUtils.getBoolean(getApplicationContext(), "isExtended", false)));
		switchdExtend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferencesUtils.putBoolean(SettingsActivity.this, "isExtended", isChecked);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_page_theme_RelativeLayout:
			startActivity(ThemeActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.ThemeActivity"));
			break;
		case R.id.settings_page_delete_package_LinearLayout:
			// 删除SD卡下下载的软件包
			if(FileUtils.deleteFile(CacheContants.ABS_DOWNLOADS_PATH)){
				ToastUtils.show(this, getResources().getString(R.string.icon_correct), getResources().getString(R.string.toast_delete_packages_succeed));
				// 清除DownloadList数据库中的数据
				clearDownloadList();
			}else{
				ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.text_error));
			}
			break;
		case R.id.settings_page_delete_cache_LinearLayout:
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Only the image loader's disc cache is cleared, and the success toast follows without
			// checking a result.
			imageLoader.clearDiscCache();
			ToastUtils.show(this, getResources().getString(R.string.icon_correct), getResources().getString(R.string.toast_delete_cache_succeed));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Removes download records whose status is successful or failed, and keeps records in any
	 * other state. An exception during the query or the loop stops the pass and shows a warning
	 * toast; records removed before it stay removed.
	 */
	public void clearDownloadList(){
		try{
			DownloadManager downloadManager = new DownloadManager(getContentResolver(),getPackageName());
			downloadManager.setAccessAllDownloads(true);
			// Only downloads visible in the downloads UI are queried, so only those can be
			// removed.
			DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
			Cursor cursor = downloadManager.query(baseQuery);
			// On an empty cursor isAfterLast is already true, so the loop does nothing.
			cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	        	// Columns are read at fixed indexes from DataBaseColumnIds, which must match the
	        	// query's column order.
	        	int state = cursor.getInt(DataBaseColumnIds.mStatusColumnId);
	        	// 按下载状态删除下载信息
	        	if (state == DownloadManager.STATUS_SUCCESSFUL || state == DownloadManager.STATUS_FAILED) {
	        		downloadManager.remove(cursor.getLong(DataBaseColumnIds.mIdColumnId));
				}
	        	cursor.moveToNext();
	        }
	        cursor.close();
		}catch(Exception e){
			ToastUtils.show(this, getResources().getString(R.string.icon_warning), getResources().getString(R.string.text_warning));
		}
	}
}
