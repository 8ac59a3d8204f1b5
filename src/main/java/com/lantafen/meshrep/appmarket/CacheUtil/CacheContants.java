/*
 * Names the app's cache folders and cached JSON files. Relative folder names such as MAIN_PATH and
 * DATA_PATH are joined with File.separator into absolute paths under the external storage
 * directory. Each cached page gets a fixed file name.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import android.os.Environment;

import java.io.File;

public interface CacheContants {

    String MAIN_PATH = "meshrep";// 主目录路径
    String MEDIA_CACHE_PATH = "mediacache";// 媒体内容的缓存
    String MEDIA_PATH = "media";// 媒体文件下载路径
    String DATA_PATH = "data";// 数据缓存路径
    String DOWNLOADS_PATH = "downloads";// 下载的缓存路径
    /**
     * Evaluated once, when the interface's fields are initialized; every ABS_ path below is built
     * from this value and keeps it.
     */
    String abs_sdcardPath = Environment.getExternalStorageDirectory()
            .getPath();// SDCARD路径
    String ABS_MAIN_PATH = abs_sdcardPath + File.separator + MAIN_PATH;
    String ABS_MEDIA_CACHE_PATH = ABS_MAIN_PATH + File.separator + MEDIA_CACHE_PATH;
    String ABS_MEDIA_PATH = ABS_MAIN_PATH + File.separator + MEDIA_PATH;
    String ABS_DATA_PATH = ABS_MAIN_PATH + File.separator + DATA_PATH;
    String ABS_DOWNLOADS_PATH = ABS_MAIN_PATH + File.separator + DOWNLOADS_PATH;

    /**
     * Two flag values for whether a cache exists: 0 when it does, 1 when it does not.
     */
    public static final int FLAG_CACHE_EXISITS = 0;
    public static final int FLAG_CACHE_NOT_EXISITS = 1;

    /**
     * 缓存的数据的文件名
     */
    String MAINPAGEINFO_FILE = "mainpageInfo.json";// 首页信息的缓存
    String CLASSPAGE_FILE = "classPage.json";// 分类信息的缓存
    String LINK_PAGE_FILE = "linkpage.json";
    String UPDATEINFO_FILE = "updateInfo.json";// 更新信息的缓存
    String TOP_IN_APP_PURCHUSE_FILE = "topInAppPurchase.json";
    String MAINPAGE_AD_INFO = "mainPageAdInfo.json";
    String RECOMMANDPAGE_FILE = "recommandPageInfo.json";


}
