/*
 * Detects reward and full-screen video ads that were already served, by keeping one list of seen
 * ids for each kind in static state. Each isRepeat method derives an id from the ad, passes it
 * with its list to checkRepeat, and stores the possibly trimmed list that comes back. A repeat is
 * logged and reported through an AdData hit. Any exception is logged and treated as not a repeat.
 */
package app.ad.csj;

import android.util.Pair;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;

import java.util.ArrayList;
import java.util.List;

import ads.util.AdSdkManager;
import ads.util.AdTypeUtils;
import logging.AdLogger;

/**
 * 重复检查。
 */
public class AdRepeatChecker {

    /**
     * Seen ids for reward ads; fullScreenRepeatIds below holds those for full-screen ads. Both are
     * replaced by the list checkRepeat returns.
     */
    public static List<String> repeatIds = new ArrayList<>();
    public static List<String> fullScreenRepeatIds = new ArrayList<>();


    /**
     * Overwritten from the remote config each time a new id is recorded.
     */
    public static int maxCacheSize = 200;

    public static boolean isRepeatFullScreen(TTFullScreenVideoAd ttFullScreenVideoAd, BaseAdRequestConfig config) {
        try {
            if (ttFullScreenVideoAd == null || ttFullScreenVideoAd.getMediaExtraInfo() == null) {
                return false;
            }
            // The id is request_id followed by tag_id. A missing key makes toString throw, which
            // the catch turns into false.
            String id = ttFullScreenVideoAd.getMediaExtraInfo().get("request_id").toString() + ttFullScreenVideoAd.getMediaExtraInfo().get("tag_id").toString();
            Pair<Boolean, List<String>> result = checkRepeat(id, fullScreenRepeatIds, config);
            if (result == null) {
                return false;
            }
            boolean isRepeat = result.first;
            fullScreenRepeatIds = result.second;
            return isRepeat;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }
    }

    public static boolean isRepeatReward(TTRewardVideoAd ttFullScreenVideoAd, BaseAdRequestConfig config) {
        try {
            // Reward ads take their id from AdTypeUtils. An empty or null id makes checkRepeat
            // return null, so the result is false.
            String id = AdTypeUtils.getMediaRequestKey(ttFullScreenVideoAd);
            Pair<Boolean, List<String>> result = checkRepeat(id, repeatIds, config);
            if (result == null) {
                return false;
            }
            boolean isRepeat = result.first;
            repeatIds = result.second;
            return isRepeat;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }
    }


    /**
     * Returns null for an empty id, otherwise whether the id was present plus the list to keep. A
     * new id is added to the passed list itself before any trimming.
     */
    public static Pair<Boolean, List<String>> checkRepeat(String id, List<String> adReIds, BaseAdRequestConfig config) {
        if (id == null || id.length() <= 0) {
            return null;
        }
        List<String> adIds = adReIds;
        boolean isRepeat = adIds.contains(id);
        if (isRepeat) {
            AdLogger.log("adSdk tt repeat " + config.getAdType() + "@@" + id);

            reportRepeat(id, config);
        } else {
            adIds.add(id);
            maxCacheSize = AdConfigData.getInstance().getConfig().maxrSetNum;
            if (adIds.size() > maxCacheSize) {
                //只保留较新的记录
                List<String> filterd = new ArrayList<>();
                // Keeps indices from size-1 down to maxCacheSize/2+1, newest first. For example,
                // with limit 200 and 201 ids, indices 200..101 survive, which is 100 entries in
                // reverse order.
                for (int index = adIds.size() - 1; index > maxCacheSize / 2; index--) {
                    filterd.add(adIds.get(index));
                }
                adIds = filterd;
            }
        }
        return new Pair<>(isRepeat, adIds);
    }

    public static void reportRepeat(String id, BaseAdRequestConfig config) {
        HitProperty hit = HitProperty.hit("AdData");
        hit.put("ad_action", "")
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("", config.getAdid())
                .put("ad_type", config.getAdType())
                .put("pos_id", config.getPosId())
                .put("extend1", config.getAdExt().ecpm)
                .put("extend3", id) //重复的资源ID
                .send();
    }
}
