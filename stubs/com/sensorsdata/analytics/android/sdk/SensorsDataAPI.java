// Stand-in for SensorsData's analytics SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK, not served here):
// an analytics service is not rebuilt; events are accepted and dropped.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import org.json.JSONObject;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }
}
