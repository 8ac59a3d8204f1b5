/*
 * Picks one backing cache at construction and forwards each call to it. With external storage
 * mounted it builds an ExternalFileCache on the given path, with an InternalFileCache passed in.
 * Otherwise it uses an InternalFileCache alone. The choice is fixed for the object's life, so a
 * later change in storage state is not seen.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;

public class SDCardPreferedCache extends FileCache {

    FileCache fileCache = null;

    public SDCardPreferedCache(Context context, String path) {
        if (this.hasSDCard()) {
            fileCache = new ExternalFileCache(path, new InternalFileCache(
                    context));
        } else {
            fileCache = new InternalFileCache(context);
        }

    }

    // 判断是否有SD卡
    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including a read-only mount, counts as no SD card.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSelfExist(String url) {

        // Answers through the delegate's isExist.
        return fileCache.isExist(url);

    }

    @Override
    public void delete(String url) {

        fileCache.delete(url);

    }

    @Override
    public void put(String url, byte[] data) {
        fileCache.put(url, data);
    }

    @Override
    public String get(String url) {

        return fileCache.get(url);
    }

    @Override
    public File getFile(String url) {

        return fileCache.getFile(url);

    }

    @Override
    public void put(String localPath, InputStream in, long lastUpdateTime) {

        fileCache.put(localPath, in, lastUpdateTime);

    }
}
