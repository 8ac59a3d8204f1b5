/*
 * Shows a splash image for three seconds, then opens the main page and finishes itself. A cached
 * splash image is loaded only when external storage is mounted and the file exists; otherwise the
 * ImageView keeps what the layout gives it.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;

import java.io.File;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {
	// 每天的毫秒数
	private static final long ONEDAY_MILLIS = 24 * 60 * 60 * 1000;
	private ImageView splashImage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_splash);
		splashImage = (ImageView) super.findViewById(R.id.splash_page_splash_image_ImageView);
		// 显示欢迎界面图片
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The file is looked up in the media cache folder under the Md5FileNameGenerator name
			// for the key "splash".
			File splashImageFile = new File(CacheContants.ABS_MEDIA_CACHE_PATH + File.separator + new Md5FileNameGenerator().generate("splash"));
			if (splashImageFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(splashImageFile.toString());
				splashImage.setImageBitmap(bm);
			}
		}
		PreferencesUtils.getString(this, "user_id", "0");
		PreferencesUtils.getLong(this, "first_login_millis", 0);
		
		// Posts to a handler on the main thread. Calling finish() after startActivity removes the
		// splash from the back stack, so Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = MainPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.MainPageActivity");
		    	SplashActivity.this.startActivity(intent);
		        SplashActivity.this.finish();
			}
		}, 3000);
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
