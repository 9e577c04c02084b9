/*
 * Supplies HC debug and mock settings for INoahConfig from two sources: the SDK config reached
 * through AdContextHolder, and static methods of com.elravo.sdk.dg.util.HCDebugUtil called through
 * ReflectUtil.invokeStatic by class and method name. Each reflective call sits in a catch of
 * Throwable that reports to NHLogger and returns a neutral value (false, 0 or null). A lookup
 * failure, a mismatched return type or a null result therefore turns the debug feature off instead
 * of crashing. No state is kept between calls, so each getter reads its source fresh.
 */
package com.elravo.sdk.business.config.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.INoahConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elravo.logger.NHLogger;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.ReflectUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.Map;

public class HcDebugConfig implements INoahConfig {
    @Override
    public boolean isHCApiMockEnable() {
        // The default of 1 means mocking is on unless the SDK config sets noah_hc_api_mock_enable
        // to some other integer.
        return AdContextHolder.getAdContext().getSdkConfig().getIntOrDefault("noah_hc_api_mock_enable", 1) == 1;
    }

    @Override
    public boolean isEnableHCNativeTestMode() {
        try {
            // The cast unboxes the result. A null return throws NullPointerException and a
            // non-Boolean throws ClassCastException, and both land in the catch below and become
            // false.
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isEnableHCNativeTestMode");
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }
    }

    @Override
    @Nullable
    public Map<String, String> getHCDebugApiQueryParams(@NonNull Context context) {
        try {
            // The cast is unchecked, so only the outer object is checked as a Map and non-string
            // entries are not caught here. A null result passes through as null.
            return (Map<String, String>) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "getHCDebugApiQueryParams", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
        }
        return null;
    }

    @Override
    @Nullable
    public Map<String, String> getHCMockQueryParamsFromSlotConfig(@NonNull String slotKey) {
        // Looks up mock_query_params under the given slot. The empty default makes the method
        // return null when the slot has no such entry.
        String params = AdContextHolder.getAdContext().getSdkConfig().getStringWithDefault(slotKey, "mock_query_params", "");
        if (StringUtil.isNotEmpty(params)) {
            try {
                // Expects a JSON object of string pairs, so {"a":"1"} gives a one-entry map. A
                // parse failure is only printed, not sent to NHLogger, and the method then returns
                // null.
                return JSON.parseObject(params, new TypeReference<Map<String, String>>() {
                });
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean isHCDebugNativeApiNativeEnable(@NonNull Context context) {
        try {
            // Same reflective pattern as the other flags. The context is passed as the single
            // argument and its declared parameter type is Context.
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isHCDebugNativeApiNativeEnable", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }

    }

    @Override
    public boolean isHCDebugNativeApiSplashEnable(@NonNull Context context) {
        try {
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isHCDebugNativeApiSplashEnable", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }
    }

    @Override
    public boolean isHCDebugNativeApiRewardVideoEnable(@NonNull Context context) {
        try {
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isHCDebugNativeApiRewardVideoEnable", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }
    }

    @Override
    public boolean isHCDebugXssApiUvcFullVideoEnable(@NonNull Context context) {
        try {
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isHCDebugXssApiUvcFullVideoEnable", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }
    }

    @Override
    public boolean isHCDebugXssApiInfoFlowEnable(@NonNull Context context) {
        try {
            return (Boolean) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "isHCDebugXssApiInfoFlowEnable", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return false;
        }
    }

    @Override
    public int getInfoflowTestMode() {
        try {
            // The reflective method name differs from this interface method. The Integer is
            // unboxed, so a null result ends in the catch and returns 0.
            return (Integer) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "getHCXssTestMode");
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return 0;
        }
    }

    @Override
    @Nullable
    public String getInfoflowTestServerUrl() {
        try {
            // A non-String result throws ClassCastException, which is caught and turned into null
            // just like a lookup failure.
            return (String) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "getHCXssTestServerUrl");
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return null;
        }
    }

    @Override
    @Nullable
    public String getDebugStyleId(@NonNull Context context, @Nullable String styleId, @Nullable String slotKey) {
        try {
            return (String) ReflectUtil.invokeStatic("com.elravo.sdk.dg.util.HCDebugUtil", "getHCStyleId", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            NHLogger.sendException(t);
            return null;
        }
    }
}
