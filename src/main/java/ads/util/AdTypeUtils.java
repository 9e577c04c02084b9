/*
 * Classifies ad data by the decimal prefix of its ad type or bid adm value and builds media keys
 * from the extra info of the imported TT ad entity types. It also sorts ad lists by eCPM. The
 * sorts break ties with getEnumForAd or getEnumForVideoAd, which read per-network ranks from the
 * AdConfigData singleton, so tie order follows whatever ranks that config holds at sort time. Most
 * predicates wrap their checks in try/catch and answer false when an exception occurs.
 */
package ads.util;

import android.provider.Settings;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.AdLogger;

public class AdTypeUtils {

    /**
     * Returns the configured rank for gdt (prefix 1084), csj (1083) or ks (1019), else 0. The ifs
     * are separate, but the prefixes are distinct four-digit strings, so at most one applies. For
     * example, ad type 108301 yields csjENum.
     */
    public static int getEnumForAd(CAdData requestAdData) {
        int enumT = 0;
        if((""+requestAdData.getAdType()).startsWith("1084")){
            enumT = AdConfigData.getInstance().getConfig().gdtENum;
        }
        if((""+requestAdData.getAdType()).startsWith("1083")){
            enumT = AdConfigData.getInstance().getConfig().csjENum;
        }
        if((""+requestAdData.getAdType()).startsWith("1019")){
            enumT = AdConfigData.getInstance().getConfig().ksENum;
        }
        return enumT;
    }

    /**
     * Same prefix-to-rank mapping as getEnumForAd, read from video data; sortVideoDataByEcpm uses
     * it as its tie-break.
     */
    public static int getEnumForVideoAd(CAdVideoData requestAdData) {
        int enumT = 0;
        if((""+requestAdData.getAdType()).startsWith("1084")){
            enumT = AdConfigData.getInstance().getConfig().gdtENum;
        }
        if((""+requestAdData.getAdType()).startsWith("1083")){
            enumT = AdConfigData.getInstance().getConfig().csjENum;
        }
        if((""+requestAdData.getAdType()).startsWith("1019")){
            enumT = AdConfigData.getInstance().getConfig().ksENum;
        }
        return enumT;
    }

    /**
     * Joins request_id and tag_id with "@", so "r1" and "t9" give "r1@t9", and returns "" when the
     * entity or its extra info is null. resolveAdMediaKey joins the same two values with no
     * separator, so the two key forms differ.
     */
    public static String getMediaRequestKey(TTRewardVideoAd adEntity) {
        String key = "";
        if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
            key = adEntity.getMediaExtraInfo().get("request_id").toString()+"@"+adEntity.getMediaExtraInfo().get("tag_id").toString();
        }
        return key;
    }

    /**
     * Keeps adKey unless the entity is a TTRewardVideoAd, TTFullScreenVideoAd or TTNativeExpressAd
     * with extra info. In that case the key is request_id directly followed by tag_id, so "r1" and
     * "t9" give "r1t9". Nothing here is caught, so an exception from reading the extra info
     * reaches the caller.
     */
    public static String resolveAdMediaKey(CAdData adData,String adKey) {

        String key = adKey;
        if(adData == null || adData.getAdEntity(

        ) == null){
            return key;
        }
        if (adData.getAdEntity() instanceof TTRewardVideoAd) {//激励视频
            TTRewardVideoAd adEntity = (TTRewardVideoAd) adData.getAdEntity();
            if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
            }
        } else if (adData.getAdEntity() instanceof TTFullScreenVideoAd) {//全屏广告
            TTFullScreenVideoAd adEntity = (TTFullScreenVideoAd) adData.getAdEntity();
            if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
            }
        }else if (adData.getAdEntity() instanceof TTNativeExpressAd) {//信息流
            TTNativeExpressAd adEntity = (TTNativeExpressAd) adData.getAdEntity();
            if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
            }
        }

        return key;
    }
    
    /**
     * Passes null as the fallback, so the result is null when there is no entity or the entity is
     * not one of the three handled types.
     */
    public static String getVideoMediaKey(CAdVideoData adData){
        String adKey = null;
        return resolveVideoMediaKey(adData,adKey);
    }

    /**
     * Applies the same key rules as resolveAdMediaKey to video data, but inside a try.
     */
    public static String resolveVideoMediaKey(CAdVideoData adData,String adKey) {

        String key = adKey;
        try{
            if(adData == null || adData.getAdEntity(

            ) == null){
                return key;
            }
            if (adData.getAdEntity() instanceof TTRewardVideoAd) {//激励视频
                TTRewardVideoAd adEntity = (TTRewardVideoAd) adData.getAdEntity();
                if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                    key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
                }
            } else if (adData.getAdEntity() instanceof TTFullScreenVideoAd) {//全屏广告
                TTFullScreenVideoAd adEntity = (TTFullScreenVideoAd) adData.getAdEntity();
                if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                    key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
                }
            }else if (adData.getAdEntity() instanceof TTNativeExpressAd) {//信息流
                TTNativeExpressAd adEntity = (TTNativeExpressAd) adData.getAdEntity();
                if (adEntity!=null && adEntity.getMediaExtraInfo()!=null) {
                    key = adEntity.getMediaExtraInfo().get("request_id").toString()+adEntity.getMediaExtraInfo().get("tag_id").toString();
                }
            }
        }catch (Exception e){
            // Any exception in the lookup, such as calling toString on a missing request_id or
            // tag_id entry, is logged and yields null instead of adKey.
            AdLogger.error("",e);
            return null;
        }
        return key;
    }

    /**
     * True only for ad type prefix 1104, the prefix AdChannelUtils tags "ali".
     */
    public static boolean isAliAd(CAdVideoData current) {
        try {
            if (current!=null && current.getConfig()!=null &&
                    (""+current.getConfig().getAdType()).startsWith("1104")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * A null current throws inside the try and is answered false, as is a null config; only a 1200
     * prefix counts as special.
     */
    public static boolean isSpecialAdType(CAdVideoData current) {
        try{
            if(current.getConfig()!=null){
                return isSpecialAdTypeCode(current.getConfig().getAdType()+"");
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isSpecialAdTypeCode(String adType) {
        if (adType!=null && (adType+"").startsWith("1200") ) {
            return true;
        }
        return false;
    }


    /**
     * Baidu here means prefix 1099 or 1289; 1101, which AdChannelUtils also tags baidu, is not
     * accepted.
     */
    public static boolean isBaiduAdType(String adType) {
        try {
            if (adType!=null && adType.startsWith("1099")) {
                return true;
            }
            if (adType!=null && adType.startsWith("1289")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Tests the bid adm value, not the ad type, for prefix 10085 or 1084; a null bid adm throws
     * and the catch returns false.
     */
    public static boolean isGdtBidAdm(CAdVideoData current) {
        try {
            if (current!=null && current.getConfig()!=null &&
                    (current.getConfig().getBidAdm().startsWith("10085") ||
                            current.getConfig().getBidAdm().startsWith("1084") )) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isGdtAdType(String adType) {
        try {
            // A null adType concatenates to "null", which matches neither prefix, so the result is
            // false without reaching the catch.
            if (adType!=null && (adType+"").startsWith("10085") || (adType+"").startsWith("1084")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isDisabledAd(CAdVideoData is) {
        return false;
    }

    /**
     * Prefixes 1018 and 1019 both count as ks; a null current throws and is caught as false.
     */
    public static boolean isKsVideo(CAdVideoData current) {
        try{
            if(current.getConfig()!=null){
                return isKsAdType(current.getConfig().getAdType()+"");
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isKsAdType(String adType) {
        if (adType!=null && ((adType+"").startsWith("1018") || (adType+"").startsWith("1019")) ) {
            return true;
        }
        return false;
    }

    public static boolean isOpVideo(CAdVideoData current) {
        try {
            if (current!=null && current.getConfig()!=null &&
                    (""+current.getConfig().getAdType()).startsWith("1093")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Checks prefix 1094, which getAdSourceCode maps to "1"; isOpVideo checks 1093 instead.
     */
    public static boolean isOpenVideo(CAdVideoData current) {
        try {
            if (current!=null && current.getConfig()!=null &&
                    (""+current.getConfig().getAdType()).startsWith("1094")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }


    public static boolean isCsjVideo(CAdVideoData current) {
        try{
            if(current!=null && current.getConfig()!=null){
                return isCsjAdType(current.getConfig().getAdType()+"");
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isCsjAdType(String adType) {
        try{
            // Either 1015 or 1083 makes the result true. A null adType fails the first test and
            // then throws on the second startsWith, which the catch turns into false.
            if (adType!=null && adType.startsWith("1015") || adType.startsWith("1083") ) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    public static boolean isVvVideo(CAdVideoData current) {
        try {
            if (current!=null && current.getConfig()!=null &&
                    (""+current.getConfig().getAdType()).startsWith("1095")) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }


    public static List<CAdVideoData> sortVideoDataByEcpm(List<CAdVideoData> itemList) {
        Collections.sort(itemList, new Comparator<CAdVideoData>() {
            @Override
            public int compare(CAdVideoData obj1, CAdVideoData obj2) {
                // eCPM is truncated to an int, with null counted as 0, so 12.7 and 12.2 both
                // become 12 and tie. Ties fall back to the config rank, higher first. The list is
                // sorted in place and the same object is returned.
                Integer val1 = obj1.getECPM()==null?0:new Double(obj1.getECPM().doubleValue()).intValue();
                Integer val2 = obj2.getECPM()==null?0:new Double(obj2.getECPM().doubleValue()).intValue();
                if(val1.equals(val2)) {
                    val1 = AdTypeUtils.getEnumForVideoAd(obj1);
                    val2 = AdTypeUtils.getEnumForVideoAd(obj2);
                    return val2 - val1;
                }
                return val2 - val1;
            }
        });
        return itemList;
    }

    /**
     *  获取所有广告ecpm 降序排序
     *
     * @param adDataList 广告列表
     * @return 排序后的同一列表
     */
    public static List<CAdData> sortAdDataByEcpm(List<CAdData> adDataList) {

        Collections.sort(adDataList, new Comparator<CAdData>() {
            @Override
            public int compare(CAdData c1, CAdData c2) {
                // Ties in truncated eCPM are ordered by getEnumForAd rank, higher first. A null
                // eCPM counts as 0, so such ads sort after any ad worth 1 or more.
                Integer val1 = c1.getECPM()==null?0:new Double(c1.getECPM().doubleValue()).intValue();
                Integer val2 = c2.getECPM()==null?0:new Double(c2.getECPM().doubleValue()).intValue();
                if(val1.equals(val2)) {
                    val1 = AdTypeUtils.getEnumForAd(c1);
                    val2 = AdTypeUtils.getEnumForAd(c2);
                    return val2 - val1;
                }
                return val2 - val1;
            }
        });
        return adDataList;
    }


    public static boolean isAdbEnabled() {
       try {
          // Reads the adb_enabled value from secure settings through the SDK context, treating a
          // missing value as 0. Any exception, including one from a null context, counts as
          // disabled.
          return Settings.Secure.getInt(AdSdkManager.getInstance().getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
       } catch (Exception e) {
             return false;
       }
    }


}
