/*
 * Writes a second price into an ad's product and splash data when slot config allows it, and
 * reports whether an ad's show and click urls carry the literal "sdk_price=__SP__".
 * applySecondPrice takes the task, product and ad-source info from the adapter and writes only
 * when both isSdkPriceReplaceAdn and AdTypeUtils.isReplaceSdkPriceEnabled agree.
 * buildSdkPriceTrackFlags has its own int config switch and fills its map from the two private url
 * scans. Every method is static and no state is kept between calls.
 */
package com.elravo.adn.huichuan.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.AdTypeUtils;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkPriceHelper {

    /**
     * Nothing is returned; the only effect is the entries added to the product and to data.extras.
     */
    public static void applySecondPrice(@NonNull BaseAdAdapter adapter, SplashAdData data, int secondPrice) {
        AdTask adTask = adapter.getAdTask();
        AdnProduct product = adapter.getAdData();
        AdnInfo adnInfo = adapter.getAdnInfo();
        // A null data or a price of zero or below leaves both product and data untouched.
        if (data != null && secondPrice > 0) {
            // Both checks must pass: the ad-source id has to appear in the configured list, and
            // AdTypeUtils must report the feature enabled for this task and id.
            if (isSdkPriceReplaceAdn(adTask, adnInfo.getAdnId()) && AdTypeUtils.isReplaceSdkPriceEnabled(adTask, adnInfo.getAdnId())) {
                String encryptPrice = AdTypeUtils.encryptPrice(secondPrice);
                // The same encrypted string goes under key 1097 in the product and under
                // "encryptedSecondPrice" in extras, so both readers see one value.
                product.put(1097, encryptPrice);
                data.extras.put("encryptedSecondPrice", encryptPrice);
                AdContent adContent = data.adContent;
                Log.i("replaceSdkPrice", "hc notifyBid secondPrice:" + secondPrice + " encryptPrice:" + encryptPrice + " title:" + (adContent != null ? adContent.title : ""));
            }
        }
    }

    /**
     * Collects every candidate click url and returns true at the first non-empty one containing
     * the literal "sdk_price=__SP__"; an ad with no urls gives false.
     */
    private static boolean hasSdkPriceInClickUrls(@NonNull SplashAdData data) {
        List<String> clickUrls = new ArrayList<>();
        if (!CollectionUtil.isEmpty(data.clickUrls)) {
            clickUrls.addAll(data.clickUrls);
        }
        // Only the first target url is checked, and only when SplashAdData.isDeepLinkReady accepts
        // the data.
        if (SplashAdData.isDeepLinkReady(data) && data.targetUrls != null && data.targetUrls.size() > 0) {
            clickUrls.add(data.targetUrls.get(0));
        }

        if (data.adContent != null) {
            if (StringUtil.isNotEmpty(data.adContent.clickUrl1)) {
                clickUrls.add(data.adContent.clickUrl1);
            }
            if (StringUtil.isNotEmpty(data.adContent.clickUrl2)) {
                clickUrls.add(data.adContent.clickUrl2);
            }
            if (StringUtil.isNotEmpty(data.adContent.clickUrl3)) {
                clickUrls.add(data.adContent.clickUrl3);
            }
        }
        for (String url : clickUrls) {
            if (StringUtil.isNotEmpty(url) && url.contains("sdk_price=__SP__")) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSdkPriceInShowUrls(@NonNull SplashAdData data) {
        List<String> showUrls = new ArrayList<>();
        // Strategy type one uses both video url lists only when each is non-empty; if either is
        // null or empty the scan falls back to videoUrls, and a null videoUrls gives false.
        if (data.isStrategyTypeOne() && data.hcVideoUrls != null && data.hcVideoUrls.size() > 0
                && data.tVideoUrls != null && data.tVideoUrls.size() > 0) {
            showUrls.addAll(data.hcVideoUrls);
            showUrls.addAll(data.tVideoUrls);
        } else if (data.videoUrls != null) {
            showUrls.addAll(data.videoUrls);
        }
        for (String url : showUrls) {
            if (StringUtil.isNotEmpty(url) && url.contains("sdk_price=__SP__")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSdkPriceReplaceAdn(@NonNull AdTask adTask, int adnId) {
        // Reads a comma-separated id list for this slot and ad source; the call is given "1" as
        // its last argument.
        String configId = adTask.getAdContext().getSdkConfig().getAdnConfig(adTask.getSlotKey(), adnId, "hc_url_replace_sdk_price_adn_list", "1");
        List<String> adns = Arrays.asList(StringUtil.split(configId, ","));
        // Entries are matched whole, not as substrings: a value of "1,3" gives true for adnId 3
        // and false for adnId 13.
        return !CollectionUtil.isEmpty(adns) && adns.contains(String.valueOf(adnId));
    }

    public static Map<String, Boolean> buildSdkPriceTrackFlags(@NonNull AdTask adTask, @Nullable SplashAdData data) {
        if (data == null) {
            return null;
        }
        // Any value other than 1 turns tracking off, and the caller gets null just as for null
        // data.
        boolean isOpen = adTask.getAdContext().getSdkConfig().getIntConfig(adTask.getSlotKey(), "hc_stat_url_sdk_price", 1) == 1;
        if (!isOpen) {
            return null;
        }
        // A returned map holds exactly two keys, "show" and "click".
        Map<String, Boolean> sdkPriceFlags = new HashMap<>();
        sdkPriceFlags.put("show", hasSdkPriceInShowUrls(data));
        sdkPriceFlags.put("click", hasSdkPriceInClickUrls(data));
        return sdkPriceFlags;
    }
}
