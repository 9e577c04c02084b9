package com.elravo.adn.extend.view.shake;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.util.StringUtil;

/**
 * 开屏摇一摇、扭一扭日志
 */
public class ShakeLog {
    public static final String TAG = "SplashShake";

    public static void log(String content) {
        if (StringUtil.isEmpty(content)) {
            return;
        }
        RunLog.d(TAG, content);
    }
}
