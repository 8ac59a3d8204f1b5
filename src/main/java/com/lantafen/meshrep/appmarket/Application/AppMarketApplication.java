/*
 * Sets up the shared ImageLoader once per process, when the application is created and before any
 * component such as ScreenShotAdapter shows an image through it. Images are cached on disk with no
 * size limit in the media cache folder, with no reserve folder, and each file is named by an MD5
 * hash of the image's key.
 */
package com.lantafen.meshrep.appmarket.Application;

import android.app.Application;

import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 配置ImageLoader：图片缓存在CacheContants.ABS_MEDIA_CACHE_PATH，文件名由Md5FileNameGenerator生成
 */
public class AppMarketApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(CacheContants.ABS_MEDIA_CACHE_PATH), null, new Md5FileNameGenerator()))
				.build();
		ImageLoader.getInstance().init(config);
	}
}
