package com.elravo.adn.huichuan.uclink;

import android.text.TextUtils;

public final class UcLinkHelper {
    public static final String UC_LINK_SCHEME = "uclink://";

    private UcLinkHelper() {
    }

    public static boolean isUcLinkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith(UC_LINK_SCHEME);
    }
}
