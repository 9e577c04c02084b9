/*
 * Reads the lcsw flag from AdPreferences when first needed and caches it; the switch counts as on
 * only when the value is exactly "1".
 */
package com.norvabex.sspsdk.e.install;

import android.text.TextUtils;

import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

/**
 * 安装监听开关
 */
public class InstallSwitch {

    /**
     * 安装监听开关
     *     1：开启安装监听
     *     其他：关闭安装监听
     */
    private static String lcswValue;

    /**
     * 获取安装监听开关 1:开启安装监听; 0:关闭安装监听
     *
     * @return boolean
     */
    public static boolean isLcswEnabled() {
        // Only a non-empty value is cached, so an empty preference is read again on every call,
        // and a cached value is never refreshed.
        if (TextUtils.isEmpty(lcswValue)) {
            lcswValue = AdPreferences.getInstance(AppContext.getContext()).getString("lcsw");
        }
        return "1".equals(lcswValue);
    }

}
