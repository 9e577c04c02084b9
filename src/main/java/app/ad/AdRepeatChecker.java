/*
 * Decides whether a freshly loaded interstitial or reward video from the qq.e SDK repeats an
 * earlier one, using its request id. The two getters read "request_id" from the ad's extra-info
 * map. The two checks pass that id and the matching static id list to
 * app.ad.csj.AdRepeatChecker.checkRepeat, then keep the list it returns. Reward ids and
 * interstitial ids live in separate lists, so one kind is never compared against the other.
 */
package app.ad;

import android.util.Pair;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AdLogger;

public class AdRepeatChecker {

    /**
     * Shared process-wide state. Each list is replaced wholesale by the list that checkRepeat
     * returns, not edited here.
     */
    public static List<String> rewardIds = new ArrayList<>();
    public static List<String> interstitialIds = new ArrayList<>();

    public static String getInterstitialRequestId(UnifiedInterstitialAD splashAD) {
        try {
            Map<String, Object> map = splashAD.getExtraInfo();
            Object o = map.get("request_id");
            if (o != null) {
                return (String) o;
            }
        } catch (Exception e) {
            // A null extra-info map or an id that is not a String also ends up here, so the caller
            // gets null.
            AdLogger.log("adSdk 获取gdt id err");
        }

        return null;
    }

    public static String getRewardRequestId(RewardVideoAD splashAD) {
        try {
            Map<String, Object> map = splashAD.getExtraInfo();
            Object o = map.get("request_id");
            if (o != null) {
                return (String) o;
            }
        }  catch (Exception e) {
            AdLogger.log("adSdk 获取gdt id err");
        }

        return null;
    }


    public static boolean isInterstitialRepeat(UnifiedInterstitialAD unifiedInterstitialAD, BaseAdRequestConfig config) {
        try {
            Pair<Boolean, List<String>> result = app.ad.csj.AdRepeatChecker.checkRepeat(AdRepeatChecker.getInterstitialRequestId(unifiedInterstitialAD), interstitialIds, config);
            // A null result, or any exception below, counts as "not a repeat". The stored id list
            // then stays as it was.
            if (result == null) return false;
            boolean repeat = (boolean) result.first;
            interstitialIds = result.second;
            return repeat;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }
    }

    public static boolean isRewardRepeat(RewardVideoAD rewardVideoAD, BaseAdRequestConfig config) {
        try {
            Pair<Boolean, List<String>> result = app.ad.csj.AdRepeatChecker.checkRepeat(AdRepeatChecker.getRewardRequestId(rewardVideoAD), rewardIds, config);
            if (result == null) return false;
            boolean repeat = (boolean) result.first;
            rewardIds = result.second;
            return repeat;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }
    }
}
