package com.elravo.adn.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FileUtils {

    /**
     * 应用是否已安装
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
