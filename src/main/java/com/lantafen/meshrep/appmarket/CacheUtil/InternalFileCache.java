/*
 * Resolves every entry under the app's private files directory. It has no next cache, so misses
 * and failed writes end here.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import android.content.Context;

import java.io.File;

/**
 * Keeps its files in the app's own files directory (Context#getFilesDir).
 */
public class InternalFileCache extends FileCache {

    private final Context context;

    public InternalFileCache(Context context) {
        this.context = context;
    }

    @Override
    public File getFile(String url) {
        return new File(context.getFilesDir(), url);
    }
}
