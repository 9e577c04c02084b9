/*
 * Derives cache settings for a placement or task: a per-network live expiry read from server
 * config, and the key that picks a task's cache pool.
 */
package com.elravo.sdk.business.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtils {

    /**
     * Returns -1 unless the placement is non-empty, the asset type is 13 and the config maps this
     * network id to a positive number of seconds. Example: config {"5":30} with adnId 5 gives
     * 30000 ms.
     */
    public static long getLiveExpireTime(String placementId, int adnId, int assetsType) {
        long expireTime = -1;

        if (TextUtils.isEmpty(placementId)) {
            return expireTime;
        }

        // 仅素材类型 13 读取 cache_live_expire_time 配置（单位：秒）
        if (assetsType == 13) {
            String cacheExpireJson = AdContextHolder.getAdContext().getServerConfig().getStringWithDefault(placementId, "cache_live_expire_time", null);
            if (!TextUtils.isEmpty(cacheExpireJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(cacheExpireJson);
                    long time = jsonObject.optLong(String.valueOf(adnId), -1);
                    if (time > 0) {
                        expireTime = time * 1000;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, leaving the -1 result.
                    e.printStackTrace();
                }
            }
        }

        return expireTime;
    }

    /**
     * 请求设置了 customCachePoolSlotKey 时使用它作为缓存池的 key，否则使用 slotKey。
     *
     * @param adTask 广告任务
     * @return 缓存池的 key
     */
    @NonNull
    public static String getCachePoolSlotKey(@NonNull AdTask adTask) {
        String slotKey = adTask.getSlotKey();
        if (!TextUtils.isEmpty(adTask.getRequestInfo().customCachePoolSlotKey)){
            slotKey = adTask.getRequestInfo().customCachePoolSlotKey;
        }
        return slotKey;
    }
}
