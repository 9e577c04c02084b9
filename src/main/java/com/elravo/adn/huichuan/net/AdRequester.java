package com.elravo.adn.huichuan.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.elravo.adn.base.net.RequestCallback;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.NetworkUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.data.AdRequest;
import com.elravo.adn.huichuan.data.AdResponse;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.HuaweiAppInfo;
import com.elravo.adn.huichuan.utils.http.HttpCallback;
import com.elravo.adn.huichuan.utils.http.HttpClient;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.api.RequestInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Asks the Huichuan ad server for the ads of one slot: builds the {@link AdRequest} from
 * {@link HcGlobalSettings}, the device and the slot, POSTs it as JSON (XOR-ed with the app secret when
 * the slot asks for an encrypted request) to the request URL (the first of HcGlobalSettings' hosts when
 * it uses hosts), and parses the answer into an {@link AdResponse}.
 */
public class AdRequester {

    private static final String TAG = "HCAdRequester";
    /** Lost literal: the ad server's request URL (a plain placeholder; HcGlobalSettings' hosts replace it). */
    static final String DEFAULT_REQUEST_URL = "https://huichuan.example/nativead/api/v1/ad";
    private static final String PROTOCOL_VERSION = "1";

    public static void requestAd(@NonNull HcAdSlot adSlot, @Nullable RequestInfo requestInfo, @NonNull RequestCallback<AdResponse> callback) {
        requestAdAsync(adSlot, requestInfo, false, null, null, callback);
    }

    /**
     * @param isResponseDecrypt the answer comes XOR-ed with the app secret
     * @param instanceId        handed back to the callback as its second argument
     * @param extra             extra key/values for the request's ext_info
     */
    public static void requestAdAsync(@NonNull final HcAdSlot adSlot, @Nullable RequestInfo requestInfo, final boolean isResponseDecrypt,
                                      final String instanceId, @Nullable Map<String, String> extra, @NonNull final RequestCallback<AdResponse> callback) {
        byte[] body;
        try {
            String json = JSON.toJSONString(buildRequest(adSlot, requestInfo, extra));
            body = adSlot.isEncryptRequest() ? CommonUtils.xorBytes(json, secret()) : json.getBytes(StandardCharsets.UTF_8);
        } catch (Throwable e) {
            callback.onFailure(e, instanceId);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpClient.post(getRequestUrl(), adSlot.getTimeout(), headers, body, new HttpCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] value, int length) {
                if (httpCode != HTTP_OK || value == null) {
                    callback.onFailure(new IOException("http " + httpCode), instanceId);
                    return;
                }
                AdResponse response;
                try {
                    String text = isResponseDecrypt ? CommonUtils.decodeXorString(value, secret()) : new String(value, 0, length, StandardCharsets.UTF_8);
                    response = JSON.parseObject(text, AdResponse.class);
                } catch (Throwable e) {
                    callback.onFailure(e, instanceId);
                    return;
                }
                attachSlot(response, adSlot);
                callback.onSuccess(response, instanceId);
            }

            @Override
            public void onError(Throwable error, String message) {
                if (HcGlobalSettings.isLogEnabled()) {
                    HCLog.e(TAG, "request failed: " + message);
                }
                callback.onFailure(error != null ? error : new IOException(message), instanceId);
            }
        });
    }

    /** The first of HcGlobalSettings' hosts when it uses hosts, else the default URL. */
    static String getRequestUrl() {
        String[] hosts = HcGlobalSettings.getHosts();
        if (HcGlobalSettings.isUseHosts() && hosts != null && hosts.length > 0 && !TextUtils.isEmpty(hosts[0])) {
            return hosts[0];
        }
        return DEFAULT_REQUEST_URL;
    }

    private static String secret() {
        String secret = HcGlobalSettings.getAppSecret();
        return TextUtils.isEmpty(secret) ? "0" : secret;
    }

    private static void attachSlot(@Nullable AdResponse response, HcAdSlot adSlot) {
        if (response == null || response.slotAdList == null) {
            return;
        }
        for (SlotAd slotAd : response.slotAdList) {
            if (slotAd == null || slotAd.adList == null) {
                continue;
            }
            for (SplashAdData adData : slotAd.adList) {
                if (adData != null) {
                    adData.slotInfo = adSlot;
                }
            }
        }
    }

    static AdRequest buildRequest(@NonNull HcAdSlot adSlot, @Nullable RequestInfo requestInfo, @Nullable Map<String, String> extra) {
        Context context = HcGlobalSettings.getAppContext();
        AdRequest request = new AdRequest();
        request.protocolVersion = PROTOCOL_VERSION;

        AdRequest.AppInfo app = new AdRequest.AppInfo();
        app.appName = HcGlobalSettings.getAppName();
        app.pkgName = HcGlobalSettings.getPackageName();
        if (TextUtils.isEmpty(app.pkgName) && context != null) {
            app.pkgName = context.getPackageName();
        }
        app.pkgVer = HcGlobalSettings.getAppVersionName();
        app.sdkVersion = HcGlobalSettings.getBuildNumber();
        app.sn = HcGlobalSettings.getSerialNo();
        app.fromRegion = HcGlobalSettings.getChannel();
        app.isSsl = "1";
        app.userAgent = System.getProperty("http.agent");
        app.language = Locale.getDefault().getLanguage();
        app.appCountry = Locale.getDefault().getCountry();
        app.timezone = TimeZone.getDefault().getID();
        request.appInfo = app;

        AdRequest.DeviceInfo device = new AdRequest.DeviceInfo();
        device.devId = HcGlobalSettings.getDeviceId();
        device.brand = Build.BRAND;
        device.device = Build.MODEL;
        device.cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        device.os = HcGlobalSettings.getPlatform() != null ? HcGlobalSettings.getPlatform() : "android";
        device.osVersion = Build.VERSION.RELEASE;
        device.mac = HcGlobalSettings.getMac();
        device.clientIp = HcGlobalSettings.getIpAddress();
        HcGlobalSettings.OaidProvider oaidProvider = HcGlobalSettings.getOaidProvider();
        device.openAdvertisingId = oaidProvider != null ? oaidProvider.getOAID() : HcGlobalSettings.getOAID();
        if (context != null) {
            device.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            device.screenWidth = String.valueOf(CommonUtils.getScreenWidth(context));
            device.screenHeight = String.valueOf(CommonUtils.getScreenHeight(context));
            device.networkType = NetworkUtils.getNetworkType(context);
            device.hmsCoreVersion = HuaweiAppInfo.getHuaweiIdVersion(context);
            device.agVersion = HuaweiAppInfo.getHuaweiAppMarketVersion(context);
        }
        request.deviceInfo = device;

        AdRequest.GpsInfo gps = new AdRequest.GpsInfo();
        HcGlobalSettings.LocationProvider location = HcGlobalSettings.getLocationProvider();
        if (location != null) {
            gps.lat = location.getLatitude();
            gps.lng = location.getLongitude();
        }
        gps.amapCode = HcGlobalSettings.getAmapCode();
        request.gpsInfo = gps;

        AdRequest.AdPosInfo pos = new AdRequest.AdPosInfo();
        pos.slot_id = adSlot.getSlotId();
        pos.slotType = String.valueOf(adSlot.getAdType());
        pos.reqCnt = "1";
        if (requestInfo != null && requestInfo.requestImageWidth > 0) {
            pos.adWidth = String.valueOf(requestInfo.requestImageWidth);
        }
        request.adPosList = Collections.singletonList(pos);

        request.extInfoList = new ArrayList<>();
        addExtInfo(request, adSlot.getRequestParam());
        addExtInfo(request, extra);
        return request;
    }

    private static void addExtInfo(AdRequest request, @Nullable Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            AdRequest.ExtInfoItem item = new AdRequest.ExtInfoItem();
            item.key = entry.getKey();
            item.value = entry.getValue();
            request.extInfoList.add(item);
        }
    }
}
