package com.android.base.helper;

import android.content.pm.PackageManager;
import com.android.base.application.BaseApp;

/** Whether the WeChat app is installed. */
public final class WechatHelper {
    private static final String WECHAT = "com.tencent.mm";

    private WechatHelper() {
    }

    public static boolean isInstalled() {
        try {
            BaseApp.instance().getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
