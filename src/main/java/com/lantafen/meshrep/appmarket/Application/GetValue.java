/*
 * Holds two values for other components: a download list kept in a static field, so every GetValue
 * instance sees the same list, and a selected AppInfo kept per instance. Setters store the given
 * reference as is, and getters return it unchanged.
 */
package com.lantafen.meshrep.appmarket.Application;

import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.ValueHolder.AppInfo;

import java.util.ArrayList;

public class GetValue {

    /**
     * Starts as an empty list, so getDownloadList returns a list, not null, until a caller sets
     * another.
     */
    private static ArrayList<AppDownLoadInfo> mDownloadList = new ArrayList<AppDownLoadInfo>();

    private AppInfo appInfo = null;

    public synchronized void setDownLoadList(ArrayList<AppDownLoadInfo> downloadList) {
        GetValue.mDownloadList = downloadList;
    }

    public synchronized ArrayList<AppDownLoadInfo> getDownloadList() {
        return mDownloadList;
    }

    /**
     * 保存要管理的AppInfo
     *
     * @param appInfo
     */
    public void setSelectedAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 获取Activity所要管理的AppInfo
     *
     * @return
     */
    public AppInfo getSelectedAppInfo() {
        return appInfo;
    }

}
