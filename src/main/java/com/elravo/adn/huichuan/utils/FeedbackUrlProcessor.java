/*
 * Fills placeholder tokens such as __WIDTH__ or __W__ in ad click and exposure tracking URLs with
 * values captured from the ad view. Both methods are gated by the global shouldReplaceHcUrlParams
 * switch. Each returns the URL unchanged when that switch is off or its parameter object is null.
 * Exposure replacement also needs the replace_hc_expose_url_params SDK config to equal 1.
 * Substitution is plain String.replace, so every occurrence of a token is replaced, and tokens
 * that are not handled stay in the URL as written.
 */
package com.elravo.adn.huichuan.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.extend.constant.SplashAdConstant;
import com.elravo.adn.huichuan.data.AdDisplaySize;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.service.AdContextHolder;

public class FeedbackUrlProcessor {
    private static final String TAG = "HCFeedbackUrlProcessor";

    /**
     * Placeholder tokens for exposure URLs; the density and touch-time tokens below are used by
     * the click path.
     */
    private static final String SHOW_TIME_KEY = "__SHOW_TIME__";
    private static final String MAX_SHOW_RATIO_KEY = "__MAX_SHOW_RATIO__";
    private static final String W_KEY = "__W__";
    private static final String H_KEY = "__H__";
    private static final String SLOT_SCREEN_X_KEY = "__SLOT_SCREEN_X__";
    private static final String SLOT_SCREEN_Y_KEY = "__SLOT_SCREEN_Y__";
    private static final String EVENT_TIME_KEY = "__EVENT_TIME__";
    private static final String DENSITY_KEY = "__DENSITY__";
    private static final String DOWN_TIME_KEY = "__DOWN_TIME__";
    private static final String UP_TIME_KEY = "__UP_TIME__";

    /**
     * Returns the click URL with view size, gesture values, touch points and times substituted,
     * logging the URL before and after.
     */
    public static String replaceClickUrlParams(@NonNull String url, @Nullable AdViewHelper.AdClickView clickParams) {
        RunLog.d(TAG, "replaceClickUrlParamsIfNeed, url: " + url);
        if (AdEngine.getGlobalConfig().shouldReplaceHcUrlParams() && clickParams != null) {
            // A click URL is rewritten only when all three of __WIDTH__, __HEIGHT__ and __SLD__
            // are present. A URL missing any one of them is returned untouched, even if it holds
            // other tokens.
            if (!url.contains("__WIDTH__")
                    || !url.contains("__HEIGHT__")
                    || !url.contains("__SLD__")) {
                return url;
            }

            url = url.replace("__WIDTH__", String.valueOf(clickParams.width))
                    .replace("__HEIGHT__", String.valueOf(clickParams.height));

            // The __SLD__ code is chosen in priority order. Any positive shake acceleration gives
            // "2"; failing that, any non-zero turn value gives "5"; failing that, one of the three
            // slide-unlock styles gives "1"; otherwise it is "0".
            String sldValue;
            if (clickParams.shackMaxAccX > 0 || clickParams.shackMaxAccY > 0 || clickParams.shackMaxAccZ > 0) {
                if (url.contains("__X_MAX_ACC__")) {
                    // Accelerations are scaled by 100 and truncated, so 1.234 becomes 123.
                    url = url.replace("__X_MAX_ACC__", String.valueOf((int) (clickParams.shackMaxAccX * 100)));
                }
                if (url.contains("__Y_MAX_ACC__")) {
                    url = url.replace("__Y_MAX_ACC__",String.valueOf((int) (clickParams.shackMaxAccY * 100)));
                }
                if (url.contains("__Z_MAX_ACC__")) {
                    url = url.replace("__Z_MAX_ACC__", String.valueOf((int) (clickParams.shackMaxAccZ * 100)));
                }
                sldValue = "2";
            } else if (clickParams.turnX != 0 || clickParams.turnY != 0 || clickParams.turnZ != 0) {
                if (url.contains("__TURN_X__")) {
                    // Turn values are truncated toward zero, so -12.7 becomes -12.
                    url = url.replace("__TURN_X__", String.valueOf((int) clickParams.turnX));
                }
                if (url.contains("__TURN_Y__")) {
                    url = url.replace("__TURN_Y__", String.valueOf((int) clickParams.turnY));
                }
                if (url.contains("__TURN_Z__")) {
                    url = url.replace("__TURN_Z__", String.valueOf((int) clickParams.turnZ));
                }
                if (url.contains("__TURN_TIME__")) {
                    url = url.replace("__TURN_TIME__", String.valueOf((int) clickParams.turnTime));
                }
                sldValue = "5";
            } else {
                if (SplashAdConstant.InteractionStyle.SLIDE_UNLOCK_VERTICAL.value.equals(clickParams.interactionStyle)
                        || SplashAdConstant.InteractionStyle.SLIDE_UNLOCK_HORIZONTAL.value.equals(clickParams.interactionStyle)
                        || SplashAdConstant.InteractionStyle.SLIDE_UNLOCK_VERTICAL_LP.value.equals(clickParams.interactionStyle)) {
                    sldValue = "1";

                } else {
                    sldValue = "0";
                }
            }

            // Touch coordinates replace their tokens only when positive, so a zero coordinate
            // leaves the token in the URL.
            if (url.contains("__DOWN_X__") && clickParams.downX > 0) {
                url = url.replace("__DOWN_X__", String.valueOf(clickParams.downX));
            }
            if (url.contains("__DOWN_Y__") && clickParams.downY > 0) {
                url = url.replace("__DOWN_Y__", String.valueOf(clickParams.downY));
            }
            if (url.contains("__UP_X__") && clickParams.upX > 0) {
                url = url.replace("__UP_X__", String.valueOf(clickParams.upX));
            }
            if (url.contains("__UP_Y__") && clickParams.upY > 0) {
                url = url.replace("__UP_Y__", String.valueOf(clickParams.upY));
            }

            if (url.contains(DENSITY_KEY)) {
                // Density is read through the application context held by AdContextHolder, not
                // from the clicked view.
                url = url.replace(DENSITY_KEY, String.valueOf(ViewUtils.getScreenDensity(AdContextHolder.getAdContext().getAppContext())));
            }

            // Down and up times are also substituted only when positive.
            if (url.contains(DOWN_TIME_KEY) && clickParams.touchDownTime > 0) {
                url = url.replace(DOWN_TIME_KEY, String.valueOf(clickParams.touchDownTime));
            }
            if (url.contains(UP_TIME_KEY) && clickParams.touchUpTime > 0) {
                url = url.replace(UP_TIME_KEY, String.valueOf(clickParams.touchUpTime));
            }

            // sld 需要最后赋值
            url = url.replace("__SLD__", sldValue);

            RunLog.d(TAG, "replaceClickUrlParamsIfNeed, result url: " + url);
            return url;
        } else {
            RunLog.d(TAG, "replaceClickUrlParamsIfNeed, shouldReplaceHcUrlParams return false or clickParams is null, return");
            return url;
        }
    }

    private static boolean isExposeParamReplaceEnabled() {
        // Only the value 1 enables exposure replacement; a missing key counts as 0.
        return AdContextHolder.getAdContext().getSdkConfig().getInt("replace_hc_expose_url_params", 0) == 1;
    }


    @NonNull
    public static String replaceExposeUrlParams(@NonNull String url, @Nullable AdDisplaySize displaySize) {
        RunLog.d(TAG, "replaceExposeUrlParamsIfNeed, url: " + url);
        if (AdEngine.getGlobalConfig().shouldReplaceHcUrlParams()
                && isExposeParamReplaceEnabled()
                && displaySize != null) {

            // Unlike the click path, no token is required here, and each token present is replaced
            // independently of the others.
            if (url.contains(SHOW_TIME_KEY)) {
                url = url.replace(SHOW_TIME_KEY, String.valueOf(displaySize.cornerRadius));
            }
            if (url.contains(MAX_SHOW_RATIO_KEY)) {
                url = url.replace(MAX_SHOW_RATIO_KEY, String.valueOf(displaySize.borderWidth));
            }
            if (url.contains(W_KEY)) {
                url = url.replace(W_KEY, String.valueOf(displaySize.width));
            }
            if (url.contains(H_KEY)) {
                url = url.replace(H_KEY, String.valueOf(displaySize.height));
            }
            if (url.contains(SLOT_SCREEN_X_KEY)) {
                url = url.replace(SLOT_SCREEN_X_KEY, String.valueOf(displaySize.padding));
            }
            if (url.contains(SLOT_SCREEN_Y_KEY)) {
                url = url.replace(SLOT_SCREEN_Y_KEY, String.valueOf(displaySize.offset));
            }
            if (url.contains(EVENT_TIME_KEY)) {
                url = url.replace(EVENT_TIME_KEY, String.valueOf(displaySize.durationMs));
            }

            RunLog.d(TAG, "replaceExposeUrlParamsIfNeed, result url: " + url);
            return url;
        } else {
            RunLog.d(TAG, "replaceExposeUrlParamsIfNeed, shouldReplaceHcUrlParams or shouldReplaceHcExposeUrlParams return false or clickParams is null, return");
            return url;
        }
    }
}
