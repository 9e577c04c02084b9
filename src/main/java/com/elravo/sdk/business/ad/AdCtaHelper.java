/*
 * Chooses the call-to-action button text for an ad slot and a CTA type. The slot's server config
 * value ad_cta_word_list is parsed as a JSON object that maps type to text, and the result is
 * cached per slot. A type missing from that map falls back to a built-in default, and a type with
 * no default falls back to the view-details text. The static initializer subscribes to server
 * config updates, either at once if the remote SDK is already initialized or after its init
 * succeeds, and each update drops that slot's cached map so the next lookup parses it again.
 */
package com.elravo.sdk.business.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.InitCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.remote.RemoteNoahSdk;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CTA文案配置
 * 优先读取广告位配置 “ad_cta_word_list” 中对应CTA类型的文案；
 * 若没有，则使用内置的默认文案
 */

public class AdCtaHelper {
    private static final String TAG = "AdCtaHelper";

    private static final String viewDetailText = "查看详情";
    private static final String downloadNowText = "立即下载";
    private static final String enterLiveRoomText = "去直播间";

    @NonNull
    private static final Map<String, String> defaultCtaTexts = new HashMap<>(5);

    @NonNull
    private static final Map<String, Map<String, String>> ctaConfigCache;

    static {
        defaultCtaTexts.put("0", viewDetailText); // 非下载类型
        defaultCtaTexts.put("1", downloadNowText);  // 下载类型
        defaultCtaTexts.put("2", enterLiveRoomText);

        ctaConfigCache = new ConcurrentHashMap<>();

        if (RemoteNoahSdk.isInitialized()) {
            registerConfigUpdateListener();
        } else {
            RemoteNoahSdk.addInitCallback(new InitCallback() {
                @Override
                public void success() {
                    registerConfigUpdateListener();
                }

                // If init fails, no update listener is registered and cached maps are not
                // invalidated by config changes.
                @Override
                public void fail() {
                }
            });
        }
    }

    @NonNull
    private static String resolveCtaText(@NonNull String slotKey, String ctaType) {
        String value = null;
        final Map<String, String> map = loadCtaWordMap(slotKey);
        if (map != null) {
            value = map.get(ctaType);
        }
        if (StringUtil.isEmpty(value)) {
            value = defaultCtaTexts.get(ctaType);
        }
        // For example, a slot configured as {"1":"Get"} asked for type "2" finds nothing in its
        // map and gets the live-room default, while type "7" finds nothing in either map and ends
        // with the view-details text.
        return StringUtil.isEmpty(value) ? viewDetailText : value;
    }

    /**
     * @param slotKey 广告位key
     * @param ctaType CTA类型，0.查看详情，1.下载, 2.直播
     */
    @NonNull
    public static String getCtaText(@NonNull String slotKey, String ctaType) {
        return resolveCtaText(slotKey, ctaType);
    }

    /**
     * 解析ad_cta_word_list
     *
     * @param slotKey 广告位key
     */
    @Nullable
    private static Map<String, String> loadCtaWordMap(@NonNull String slotKey) {
        if (ctaConfigCache.containsKey(slotKey)) {
            return ctaConfigCache.get(slotKey);
        } else {
            // The empty default means an unset key is handled the same way as an explicitly empty
            // value.
            String content = AdContextHolder.getAdContext().getServerConfig().getStringWithDefault(slotKey, "ad_cta_word_list", "");
            // 广告位参数没有配置, 使用默认的文案
            if (StringUtil.isNotEmpty(content)) {
                try {
                    Map<String, String> map = JSON.parseObject(content, new TypeReference<Map<String, String>>() {
                    });
                    ctaConfigCache.put(slotKey, map);
                    return map;
                } catch (Throwable e) {
                    RunLog.e(TAG, "parse config error, configContent: " + content, e);
                }
            }
        }
        return null;
    }

    /**
     * 根据是否为下载类型获取CTA文案
     *
     * @param slotKey 广告位key
     * @param downloadable 是否为下载类型
     */
    @NonNull
    public static String getCtaTextByDownloadFlag(@NonNull String slotKey, boolean downloadable) {

        // Only types "1" and "0" can be reached through this entry point.
        return resolveCtaText(slotKey, downloadable ? "1" : "0");
    }

    private static void registerConfigUpdateListener() {
        try {
            AdContextHolder.getAdContext().getServerConfig().addListener(new ServerConfig.ConfigListener() {
                @Override
                public void onConfigChanged(@NonNull String slotKey) {
                    ctaConfigCache.remove(slotKey);
                }
            });
        } catch (Throwable e) {
            // Errors are only logged; caching keeps working but entries are not invalidated.
            RunLog.e(TAG, "registerConfigUpdateListener error", e);
        }
    }
}
