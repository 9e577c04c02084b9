package com.elravo.api;

import android.content.Context;

import java.util.Map;

/** The Huichuan debug switches the SDK reads (the debug tool's HCDebugUtil answers them when present). */
public interface INoahConfig {
    boolean isHCApiMockEnable();

    boolean isEnableHCNativeTestMode();

    Map<String, String> getHCDebugApiQueryParams(Context context);

    Map<String, String> getHCMockQueryParamsFromSlotConfig(String slotKey);

    boolean isHCDebugNativeApiNativeEnable(Context context);

    boolean isHCDebugNativeApiSplashEnable(Context context);

    boolean isHCDebugNativeApiRewardVideoEnable(Context context);

    boolean isHCDebugXssApiUvcFullVideoEnable(Context context);

    boolean isHCDebugXssApiInfoFlowEnable(Context context);

    int getInfoflowTestMode();

    String getInfoflowTestServerUrl();

    String getDebugStyleId(Context context, String slotKey, String styleId);
}
