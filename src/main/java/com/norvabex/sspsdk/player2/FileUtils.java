package com.norvabex.sspsdk.player2;

import java.io.File;

/**
 * Deletes cached files and folders.
 */
public class FileUtils {

    /** Deletes the file, or the folder with everything in it; true when it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
