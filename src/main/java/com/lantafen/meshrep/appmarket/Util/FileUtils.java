/*
 * Removes a path recursively, deleting children before their folder, and reports success by
 * checking whether the path still exists afterwards.
 */
package com.lantafen.meshrep.appmarket.Util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at the
     * path afterwards, including when there was nothing there to begin with.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        delete(new File(path));
        return !new File(path).exists();
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and only that entry itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
