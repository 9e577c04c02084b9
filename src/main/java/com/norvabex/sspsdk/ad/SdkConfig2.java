package com.norvabex.sspsdk.ad;

import com.norvabex.sspsdk.QyCustomMade;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's configuration: what the host gives at start and what the mixer sends back.
 */
public class SdkConfig2 {
    public static boolean adnMode = false;
    public static boolean useHttps = true;
    public static boolean useCache = false;
    public static QyCustomMade customMade;

    private static String appId = "";
    private static String appKey = "";
    private static String oaid = "";
    private static String partnerId = "";
    private static String qyId = "";
    private static boolean ikMode = false;
    private static boolean partnerMode = false;
    private static boolean sdkDisabled = false;
    private static boolean ttEnabled = false;
    private static double latitude;
    private static double longitude;
    private static final Map<String, String> switches = new HashMap<>();

    public static boolean isSdkDisabled() {
        return sdkDisabled;
    }

    public static boolean isIkMode() {
        return ikMode;
    }

    public static boolean isPartnerMode() {
        return partnerMode;
    }

    public static boolean isCustomMade() {
        return customMade != null;
    }

    public static boolean isTtEnabled() {
        return ttEnabled;
    }

    public static String getOaid() {
        return oaid;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getSwitch(String key) {
        return switches.get(key);
    }

    /** The user id the mixer gave this device ("qyid"); the SDK's id when set. */
    public static void setQyId(String id) {
        qyId = id;
    }

    public static String getSdkId() {
        return qyId;
    }
}
