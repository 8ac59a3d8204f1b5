/*
 * Places its cache entries on external storage under one fixed folder, and passes the optional
 * next cache on to FileCache.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import java.io.File;

/**
 * Keeps its files on external storage, in path relative to CacheContants.abs_sdcardPath, the
 * root every absolute cache path of the app starts with: "meshrep/data" is ABS_DATA_PATH.
 */
public class ExternalFileCache extends FileCache {

    private final File dir;

    public ExternalFileCache(String path) {
        this(path, null);
    }

    /**
     * next is asked for entries this cache lacks, and keeps the data when storage can't be written.
     */
    public ExternalFileCache(String path, FileCache next) {
        super(next);
        dir = new File(CacheContants.abs_sdcardPath, path);
    }

    @Override
    public File getFile(String url) {
        // The url is resolved under that folder: path "meshrep/data" with url "a.json" gives
        // abs_sdcardPath/meshrep/data/a.json.
        return new File(dir, url);
    }
}
