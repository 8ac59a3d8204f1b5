/*
 * Holds the shared read, write, check and delete logic of a file-backed cache and leaves only the
 * choice of folder to subclasses, through getFile. Caches can be chained: lookups fall through to
 * the next cache, deletes reach every cache in the chain, and byte writes move to the next cache
 * only when this one fails. Writes copy into a temporary file and rename it into place.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import com.lantafen.meshrep.appmarket.Util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A cache of files named by the url (a file name, or a relative path) under the folder that
 * getFile picks. An optional next cache is asked for what this one lacks, and keeps the data
 * when this one cannot write it.
 */
public abstract class FileCache implements IFileCache {

    private FileCache next = null;

    public FileCache() {
    }

    public FileCache(FileCache next) {
        this.next = next;
    }

    /**
     * The file this cache keeps the url's data in.
     */
    public abstract File getFile(String url);

    public boolean isSelfExist(String url) {
        return getFile(url).isFile();
    }

    @Override
    public boolean isExist(String url) {
        return isSelfExist(url) || (next != null && next.isExist(url));
    }

    @Override
    public void delete(String url) {
        // Deleting in every cache keeps a stale copy further down the chain from reappearing
        // through get or isExist.
        getFile(url).delete();
        if (next != null) {
            next.delete(url);
        }
    }

    @Override
    public void put(String url, byte[] data) {
        if (!write(getFile(url), new ByteArrayInputStream(data)) && next != null) {
            next.put(url, data);
        }
    }

    /**
     * Stores the stream's content; a stream that fails to read leaves the old entry as it was.
     * A positive lastUpdate becomes the file's modification time.
     */
    @Override
    public void put(String localPath, InputStream in, long lastUpdate) {
        File file = getFile(localPath);
        // The stream form never falls through to next; a zero or negative lastUpdate keeps the
        // file's write time.
        if (write(file, in) && lastUpdate > 0) {
            file.setLastModified(lastUpdate);
        }
    }

    /**
     * The cached text, or null when neither this cache nor the next one has it.
     */
    @Override
    public String get(String url) {
        if (isSelfExist(url)) {
            try {
                return CommonUtil.convertInputStreamToString(new FileInputStream(getFile(url)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also reached when this cache's file could not be read, so an unreadable local copy falls
        // back to the next cache.
        return next != null ? next.get(url) : null;
    }

    // Writes to a temporary file first, so a failed write never leaves a partial entry.
    private static boolean write(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The stream is closed before the rename so every byte is written out; setting out to
            // null stops the finally block from closing it again.
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // The caller's stream is always closed here, whether the copy succeeded or not.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a successful rename the temporary file no longer exists, so this only removes
            // what a failed copy left behind.
            tmp.delete();
        }
    }
}
