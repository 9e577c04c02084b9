// Stand-in for ByteDance AppConvert's com.bytedance.ads.convert.broadcast.common.EncryptionTools (not served by any registry).
package com.bytedance.ads.convert.broadcast.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Derives the action of the click-id broadcast meant for one package, so only that app listens for it. */
public final class EncryptionTools {

    private EncryptionTools() {
    }

    /** The MD5 hex digest of the package name. */
    public static String encryptionAction(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(packageName.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
