package com.norvabex.sspsdk.tracking;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Common report parameters, written out as JSON.
 */
class ReportPayload {
    static final Set<String> ENCRYPT_KEYS = new HashSet<>(Arrays.asList(
            "a",
            "n",
            "m",
            "w",
            "ltt",
            "lgt",
            "oaid"
    ));
    String adUnitId;
    String adSlotId;
    String userId = DeviceInfo.getInstance().getSdkId();
    String appId = DeviceInfo.getInstance().getDeviceId();
    String channelId;
    String appKey;
    String bidId;
    String albumId;
    String videoId;
    String envName;
    String requestId;
    String clientIp;
    int adIndex;
    int adCount;
    private String deviceIdHash = ViewUtils.hash(DeviceInfo.getInstance().getImei());
    private String wifiSsid = DeviceInfo.getInstance().getAndroidId();
    private String deviceModel = DeviceInfo.getInstance().getMac();
    private String oaid = SdkConfig2.getOaid();
    String sdkAppKey = SdkConfig2.getAppKey();
    String sdkVersion = "1.9.005";
    String appVersion = DeviceInfo.getInstance().getAppVersion();
    String placement;
    String realNetwork = DeviceInfo.getInstance().getNetworkType();
    String networkType;
    String deviceId;
    String userAgent;
    int playStage;
    Map<String, Object> extraParams;
    long timestamp;
    Map<String, Object> params;
    Map<String, Object> trackingParams;

    ReportPayload(AdResponseInfo adResponseInfo) {
        if (adResponseInfo != null) {
            envName = adResponseInfo.getPlacementId();
            requestId = adResponseInfo.getRequestId();
            extraParams = adResponseInfo.getPbpParams();
            networkType = adResponseInfo.getBaseId() + "";
        }
    }

    void writeJson(@NonNull JSONStringer stringer) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>(32);
            if (extraParams != null) {
                hashMap.putAll(extraParams);
            }
            hashMap.put("u", userId);
            hashMap.put("a", appId);
            hashMap.put("nw", networkType);
            hashMap.put("e", envName);
            hashMap.put("n", deviceIdHash);
            hashMap.put("w", wifiSsid);
            hashMap.put("m", deviceModel);
            hashMap.put("oaid", oaid);
            hashMap.put("s", System.currentTimeMillis());
            hashMap.put("av", sdkVersion);
            hashMap.put("vv", appVersion);
            hashMap.put("rnw", realNetwork);
            hashMap.put("skt", "1");
            hashMap.put("ltt", SdkConfig2.getLatitude());
            hashMap.put("lgt", SdkConfig2.getLongitude());
            hashMap.put("pn", AppContext.getContext().getPackageName());
            encryptFields(hashMap, ENCRYPT_KEYS, "encp");
            hashMap.put("encv", "1");
            if (SdkConfig2.isCustomMade()) {
                hashMap.put("y", sdkAppKey);
                QyCustomMade qyCustomMade = SdkConfig2.customMade;
                hashMap.put("mk", qyCustomMade != null ? qyCustomMade.getChannelId() : null);
            } else {
                hashMap.put("sspd", sdkAppKey);
                hashMap.put("sspt", "1");
            }

            final int size = hashMap.size();
            Map.Entry<String, Object> param;
            Iterator<Map.Entry<String, Object>> iterator = hashMap.entrySet().iterator();
            for (int i = 0; i < size; i++) {
                param = iterator.next();
                if (param.getValue() != null) {
                    stringer.key(param.getKey()).value(param.getValue());
                }
            }
        } catch (JSONException e) {
            Logger.error("ssp_sdk", "toJsonObject(): ", e);
        }
    }

    private Map<String, Object> encryptFields(Map<String, Object> fields, Set<String> keys, String targetKey) {
        StringBuffer encrypted = new StringBuffer();
        for (String key : keys) {
            encrypted.append(key).append(":").append(ViewUtils.encode(fields.containsKey(key) ? String.valueOf(fields.get(key)) : "")).append(";");
            fields.remove(key);
        }
        String result = ViewUtils.encrypt(encrypted.deleteCharAt(encrypted.length() - 1).toString(), "YOUR_ENCRYPTION_KEY", 32);
        fields.put(targetKey, result);
        return fields;
    }
}
