package com.elravo.sdk.util;

public final class UnameUtil {

    private UnameUtil() {
    }

    /** The kernel release (what `uname -r` prints). */
    public static String getIsUname() {
        String release = System.getProperty("os.version");
        return release == null ? "" : release;
    }
}
