package com.elravo.sdk.util;

import com.elravo.adn.base.utils.HashUtil;

public final class CryptoUtil {

    private CryptoUtil() {
    }

    /** The lower-case hex MD5 of the text (32 characters). */
    public static String hash(String text) {
        return HashUtil.getMD5(text == null ? "" : text);
    }
}
