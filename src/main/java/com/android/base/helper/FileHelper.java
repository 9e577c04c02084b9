package com.android.base.helper;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    /** True for an existing, non-empty file. */
    public static boolean exists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Renames the file within its folder; hands back the renamed file, or the same file if that fails. */
    public static File rename(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            target.delete();
        }
        return file.renameTo(target) ? target : file;
    }
}
