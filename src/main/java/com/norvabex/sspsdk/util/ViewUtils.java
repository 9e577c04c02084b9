package com.norvabex.sspsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The SDK's helpers for views, ids, queries and hashing.
 */
public class ViewUtils {

    /** MD5 of the text, lower-case hex; "" when it can't be computed. */
    public static String hash(String s) {
        return md5(s);
    }

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error("ssp_utils", "md5 error", e);
            return "";
        }
    }
}
