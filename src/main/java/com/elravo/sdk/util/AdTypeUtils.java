package com.elravo.sdk.util;

import android.util.Base64;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Ad type values for stats and requests, and the switches of the advertiser and price features. */
public class AdTypeUtils {

    /** The stat ad type of a task: the caller's ad type, which is the config's ad type. */
    public static int toAdType(int adCallerType) {
        return adCallerType;
    }

    public static int getStatAdType(int adCallerType) {
        return toAdType(adCallerType);
    }

    /** The click area of a click sub type; -1 as none is told apart. */
    public static int toClickArea(int clickSubType) {
        return -1;
    }

    /** The Huichuan request's ad type (global config "hc_ad_type"). */
    public static int getAdType(AdEngine adEngine) {
        return adEngine.getConfig().getInt("hc_ad_type", 1);
    }

    /** Advertiser info fetching (global config "advertiser_enable"). */
    public static boolean isAdvertiserEnabled() {
        AdEngine engine = AdEngine.getInstance();
        return engine != null && engine.getConfig().getInt("advertiser_enable", 0) == 1;
    }

    public static boolean isAdvertiserEnable() {
        return isAdvertiserEnabled();
    }

    /** Replacing an ADN's price with the SDK's second price (slot config "replace_sdk_price_<adn id>"). */
    public static boolean isReplaceSdkPriceEnabled(AdTask adTask, int adnId) {
        return adTask.getAdContext().getConfig().getIntByKey(adTask.getSlotKey(), "replace_sdk_price_" + adnId, 0) == 1;
    }

    public static String encryptPrice(int price) {
        return Base64.encodeToString(String.valueOf(price).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The ad types of the ads a task got, per ADN, in the task's stats. */
    public static void reportAdTypes(AdTask adTask, List<BaseAdAdapter> adapters) {
        Map<String, Object> types = new HashMap<>();
        for (BaseAdAdapter adapter : adapters) {
            types.put(String.valueOf(adapter.getAdnInfo().getAdnId()), adapter.getAdnInfo().getAdType());
        }
        adTask.addStatsEvent("adTypes", types);
    }
}
