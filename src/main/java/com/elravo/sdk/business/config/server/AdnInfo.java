/*
 * Wraps one ADN entry from the server's JSON config and reads its fields on demand through opt
 * lookups with per-field defaults, so a missing or mistyped key yields a fallback value (often -1,
 * 0, "" or a fixed default) instead of an exception. Callers also set per-request state after
 * construction, such as the slot key, request id, bid results, ordering indexes and rate. Several
 * getters depend on that state: getPrice uses rate, isBlocked, isUseHuichuanPrime and getDiscount
 * use the slot key, and getApiType falls back to the value from setAdType. A few setters write
 * back into the stored JSONObject, which is kept by reference, so every holder of that object sees
 * the change. Static tables filled at class load map ADN ids and API types to display names.
 */
package com.elravo.sdk.business.config.server;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.BuildConfig;
import com.elravo.sdk.business.cache.AdCacheManager2;
import com.elravo.sdk.business.fetchad.FetchAdConstants;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AdnInfo} 封装广告聚合服务器返回的 ADN 单条信息。
 */
public class AdnInfo {

    public static final String KEY_ADN_ID = "adn_id";
    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final String KEY_API_TYPE = "api_type";

    private static final String TAG = "AdnInfo";
    private static final String KEY_ADN_APP_KEY = "adn_app_key";
    //adn请求级别优先级
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_STATE = "state";
    //底价优化专用的优先级
    private static final String KEY_RERANK_PRIORITY = "rerank_priority";
    private static final String KEY_TIMEOUT = "timeout";
    //adn 该字段表示该Adn的广告返回的家数
    private static final String KEY_AD_CNT = "ad_cnt";
    //adn 该字段表示该Adn的广告刊例价格
    private static final String KEY_PRICE = "price";
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_ADN_BID_TYPE = "adn_bid_type";
    private static final String KEY_ADN_BID_RESPONSE_TYPE = "adn_bid_response_type";
    private static final String KEY_APP_NAME = "app_name";
    //缓存开关
    private static final String KEY_CACHE_SWITCH = "cache_switch";
    //缓存时间，单位分钟
    private static final String KEY_CACHE_TIME = "cache_time";
    // 缓存数量
    private static final String KEY_CACHE_COUNT = "cache_count";
    // 缓存的过期时间
    private static final String KEY_CACHE_EXPIRE_TIME = "cache_expire_time";
    private static final String KEY_CACHE_RETRY_TIME = "cache_retry_time";
    // 允许应用调用预请求
    private static final String KEY_ENABLE_APP_CALL_PRELOAD = "enable_app_call_preload";
    // 广告使用后进行预请求
    private static final String KEY_ENABLE_AD_USED_PRELOAD = "enable_ad_used_preload";
    // 广告系统周期性预请求
    private static final String KEY_ENABLE_PERIODICITY_PRELOAD = "enable_periodicity_preload";
    // 广告系统重试性预请求
    private static final String KEY_ENABLE_RETRY_PRELOAD = "enable_retry_preload";
    //小时曝光量
    private static final String KEY_IMPRESSION_LIMIT_HOURLY = "impression_limit_hourly";
    //天曝光量限制
    private static final String KEY_IMPRESSION_LIMIT_DAILY = "impression_limit_daily";
    //天请求量限制
    private static final String KEY_REQUEST_LIMIT_DAILY = "request_limit_daily";
    //小时请求量限制
    private static final String KEY_REQUEST_LIMIT_HOURLY = "request_limit_hourly";
    //曝光间隔
    private static final String KEY_IMPRESSION_PERIOD = "impression_period";
    //adn secret key
    private static final String KEY_ADN_SECRET_KEY = "adn_secret_key";
    private static final String KEY_DISCOUNT = "discount";
    /**
     * Fallback API type for getApiType when the JSON api_type is missing or not positive; only
     * setAdType assigns it.
     */
    @AdConstants.ApiType
    private int apiTypeDefault;
    /**
     * bidPrice, together with bidState, enableBid, rank and debugInfo, is written only as a group
     * by setBidInfo.
     */
    private double bidPrice;
    private int adCount;
    private String bidToken;
    private String uniqueKey;
    private String requestId;
    /**
     * Null until setSlotKey is called; isBlocked, isUseHuichuanPrime and getDiscount pass whatever
     * value it holds at call time to their config and template lookups.
     */
    private String mSlotKey;
    private String bidData;
    private String extraInfo;
    private String bidId;
    @FetchAdConstants.FetchType
    private int fetchType;
    private int priority;
    /**
     * 召回顺序
     */
    private int index;

    /**
     * 二跳顺序
     */
    private int subIndex;
    @NonNull
    private final JSONObject mJson;
    private int bidState;
    private boolean enableBid;
    /**
     * -1 means no rank has been set yet; setBidInfo replaces it.
     */
    private int rank = -1;
    private double rate;
    /**
     * -1 until setFloorPrice stores a price successfully, then 1; nothing resets it.
     */
    private int floorPriceFlag = -1;
    private String debugInfo;

    @NonNull
    private static SparseArray<String> ADN_NAMES;
    @NonNull
    private static SparseArray<String> ADN_NAMES_CN;
    private static SparseArray<String> AD_TYPE_NAMES;

    static {
        initAdnNames();
        initAdnNamesCn();
        initAdTypeNames();
    }

    public AdnInfo(@NonNull JSONObject json) {
        // Stores the caller's object without copying or validating it; every field read happens
        // later, in the getters.
        mJson = json;
    }

    // 构建参数格式为 "head:key:value"
    public static String findBuildValue(@NonNull String head, @NonNull String key) {
        // Returns the text after the first entry that starts with "head:key:". For example, head
        // "a" and key "b" turn the entry "a:b:xyz" into "xyz", and any further colons stay in the
        // value. When no entry matches, the result is "".
        for (String s : BuildConfig.ADN_BUILD_VALUES) {
            String str = head + ":" + key + ":";
            if (s.startsWith(str)) {
                return s.substring(str.length());
            }
        }
        return "";
    }

    public static String getAdnNameById(int adnId) {
        // An unknown id, or one mapped to an empty name, gives "none". Id -1 is also what getAdnId
        // returns when adn_id is missing, so such an entry gets the name registered for -1 rather
        // than "none".
        String adnName = ADN_NAMES.get(adnId);
        if (StringUtil.isEmpty(adnName)) {
            adnName = "none";
        }
        return adnName;
    }

    private static void initAdnNames() {
        // SparseArray.put replaces an existing key, so a repeated id would keep its last name. Ids
        // 16 and 19 are distinct keys that share one display name.
        ADN_NAMES = new SparseArray<>();
        ADN_NAMES.put(10008, "UCAds");
        ADN_NAMES.put(10007, "Facebook");
        ADN_NAMES.put(10006, "Admob");
        ADN_NAMES.put(10000, "Vungle");
        ADN_NAMES.put(10005, "Tapjoy");
        ADN_NAMES.put(10002, "IronSource");
        ADN_NAMES.put(10003, "Adcolony");
        ADN_NAMES.put(10004, "Applovin");
        ADN_NAMES.put(10001, "Starapp");
        ADN_NAMES.put(10010, "Unity");
        //card
        ADN_NAMES.put(2, "Pangolin");
        ADN_NAMES.put(3, "Tencent");
        ADN_NAMES.put(5, "Px");
        ADN_NAMES.put(1, "Huichuan");
        ADN_NAMES.put(4, "Hongshun");
        ADN_NAMES.put(6, "KaiJia");
        ADN_NAMES.put(7, "Baidu");

        ADN_NAMES.put(20, "Fasion");
        ADN_NAMES.put(8, "KuaiShou");
        ADN_NAMES.put(9, "Alimama");
        ADN_NAMES.put(21, "AlimamaUC");

        ADN_NAMES.put(10, "HuaWei");
        ADN_NAMES.put(-1, "DianGuan");

        ADN_NAMES.put(11, "Jingdong");
        ADN_NAMES.put(12, "AdmBusiness");
        ADN_NAMES.put(13, "AdmMarket");
        ADN_NAMES.put(14, "HcBrand");
        ADN_NAMES.put(15, "HcDefault");
        ADN_NAMES.put(16, "InfoflowHuichuan");
        ADN_NAMES.put(19, "InfoflowHuichuan");
        ADN_NAMES.put(17, "YouKeYing");
        ADN_NAMES.put(18, "TANX");
        ADN_NAMES.put(22, "Aad");
        //cpm
        ADN_NAMES.put(23, "IQY");

        ADN_NAMES.put(25, "VIVO");
        ADN_NAMES.put(24, "MIMO");
        ADN_NAMES.put(26, "OPPO");
    }

    private static void initAdnNamesCn() {
        // This table has no entries for ids 12 to 16 or 19, so getAdnNameCn returns "none" for
        // them while getAdnName returns a name.
        ADN_NAMES_CN = new SparseArray<>();
        ADN_NAMES_CN.put(10008, "UCAds");
        ADN_NAMES_CN.put(10007, "Facebook");
        ADN_NAMES_CN.put(10006, "Admob");
        ADN_NAMES_CN.put(10000, "Vungle");
        ADN_NAMES_CN.put(10005, "Tapjoy");
        ADN_NAMES_CN.put(10002, "IronSource");
        ADN_NAMES_CN.put(10003, "Adcolony");
        ADN_NAMES_CN.put(10004, "Applovin");
        ADN_NAMES_CN.put(10001, "Starapp");
        ADN_NAMES_CN.put(10010, "Unity");
        //card
        ADN_NAMES_CN.put(2, "穿山甲");
        ADN_NAMES_CN.put(3, "优量汇");
        ADN_NAMES_CN.put(5, "派金");
        ADN_NAMES_CN.put(1, "汇川");
        ADN_NAMES_CN.put(4, "弘顺");
        ADN_NAMES_CN.put(6, "铠甲");

        ADN_NAMES_CN.put(7, "百度");
        ADN_NAMES_CN.put(20, "乐游");
        ADN_NAMES_CN.put(8, "快手");
        ADN_NAMES_CN.put(9, "阿里妈妈");
        ADN_NAMES_CN.put(21, "阿里妈妈UC");

        ADN_NAMES_CN.put(10, "华为");
        ADN_NAMES_CN.put(-1, "趣头条");
        ADN_NAMES_CN.put(11, "京东");
        ADN_NAMES_CN.put(17, "游可赢");
        ADN_NAMES_CN.put(18, "TANX");
        ADN_NAMES_CN.put(22, "Aad");
        //cpm
        ADN_NAMES_CN.put(23, "爱奇艺");

        ADN_NAMES_CN.put(25, "VIVO");
        ADN_NAMES_CN.put(24, "米盟");
        ADN_NAMES_CN.put(26, "OPPO");
    }

    private static void initAdTypeNames() {
        // Keys are API types as returned by getApiType. A type without an entry, such as 8, makes
        // getAdTypeName return "none".
        AD_TYPE_NAMES = new SparseArray<>();
        AD_TYPE_NAMES.put(1, "Native");
        AD_TYPE_NAMES.put(2, "Banner_300_250");
        AD_TYPE_NAMES.put(3, "Banner_320_50");
        AD_TYPE_NAMES.put(4, "Banner_320_100");
        AD_TYPE_NAMES.put(5, "Interstitial");
        AD_TYPE_NAMES.put(6, "RewardedVideo");
        AD_TYPE_NAMES.put(7, "Splash");
        AD_TYPE_NAMES.put(9, "FullScreen");
        AD_TYPE_NAMES.put(100, "Unified");
    }


    public void setBidInfo(int bidState, double bidPrice, boolean enableBid, int rank, String debugInfo) {
        // All five bid fields are overwritten together. hasBidState treats a bidState of 0 as no
        // bid state.
        this.bidState = bidState;
        this.bidPrice = bidPrice;
        this.enableBid = enableBid;
        this.rank = rank;
        this.debugInfo = debugInfo;
    }

    public String getAppName() {
        return mJson.optString(KEY_APP_NAME, "");
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setFetchType(@FetchAdConstants.FetchType int fetchType) {
        this.fetchType = fetchType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setFloorPrice(double bidFloor) {
        try {
            // org.json rejects NaN and infinite doubles with JSONException. In that case the flag
            // below stays -1 and getFloorPrice keeps returning the previous value, or -1.
            mJson.put("floor_price", bidFloor);
            floorPriceFlag = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setSlotKey(String slotKey) {
        this.mSlotKey = slotKey;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setBidData(String bidData) {
        this.bidData = bidData;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRerankPriority(double newPriority) {
        try {
            // Stored in the JSON, so getRerankPriority returns this value from now on; a NaN or
            // infinite value throws and leaves the old one.
            mJson.put(KEY_RERANK_PRIORITY, newPriority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAdTypeName() {
        // Uses getApiType, so a missing JSON api_type resolves through the value from setAdType
        // before the name lookup.
        String adTypeName = AD_TYPE_NAMES.get(getApiType());
        if (StringUtil.isEmpty(adTypeName)) {
            adTypeName = "none";
        }
        return adTypeName;
    }

    public String getAdnAppKey() {
        return mJson.optString(KEY_ADN_APP_KEY, "");
    }

    public long getCacheTime() {
        // cache_time is in minutes and is converted to milliseconds, e.g. 5 gives 300000. A
        // missing key gives -1 * 60000 = -60000, not -1.
        long time = mJson.optLong(KEY_CACHE_TIME, -1);
        return time * 60 * 1000;
    }

    /**
     * 底价赛马使用的优先级
     */
    public double getRerankPriority() {
        return mJson.optDouble(KEY_RERANK_PRIORITY, -1);
    }

    public double getFloorPrice() {
        return mJson.optDouble("floor_price", -1);
    }

    public long getCacheRetryTime() {
        // Returned as configured, with no unit conversion, unlike getCacheTime.
        return mJson.optLong(KEY_CACHE_RETRY_TIME, -1);
    }

    /**
     * 返回广告数量
     *
     * @return 返回广告数量
     */
    public int getAdCount() {
        // A positive count from setAdCount wins. Otherwise the JSON ad_cnt is used, defaulting to
        // 1, so setAdCount(0) falls back to the config.
        if (adCount <= 0) {
            return mJson.optInt(KEY_AD_CNT, 1);
        }
        return adCount;
    }

    public boolean isHcAdn() {
        // True only for ADN ids 12, 13, 14 and 15.
        return (getAdnId() == 12 || getAdnId() == 13 || getAdnId() == 14 || getAdnId() == 15);
    }

    public int getAdnId() {
        // -1 when adn_id is missing or not numeric. Each id check in this class calls this method
        // again instead of caching the result.
        return mJson.optInt(KEY_ADN_ID, -1);
    }

    public boolean isSpecialAdn() {
        return (getAdnId() == 2 || getAdnId() == 3 || getAdnId() == 18);
    }

    public String getAdnName() {
        return getAdnNameById(getAdnId());
    }

    public boolean isEnableBid() {
        return enableBid;
    }

    public long getTimeout() {
        // Both a missing key and a configured value of zero or less end up as 15000 ms; for
        // example, a timeout of 0 becomes 15000.
        long timeout = mJson.optLong(KEY_TIMEOUT, 15 * 1000);
        if (timeout <= 0) {
            timeout = 15 * 1000;
        }
        return timeout;
    }

    public String getPlacementId() {
        return mJson.optString(KEY_PLACEMENT_ID, "");
    }

    public double getPrice() {
        // -1 when price is missing.
        double price = mJson.optDouble(KEY_PRICE, -1);
        //汇川ADN需要进行减点操作
        if (this.getAdnId() == 1) {
            // Only ADN id 1 is scaled, by rate as a percentage. For example, price 200 and rate 90
            // give 180. The rate field starts at 0, so without setRate the result is 0, and a
            // missing price gives -1 * 90 / 100 = -0.9.
            price = price * getRate() / 100;
        }
        return price;
    }

    public boolean isUseHuichuanPrime() {
        // The per-slot config switch defaults to 1, so the check is on unless that slot's config
        // sets another value.
        boolean useHuichuanPrime = AdContextHolder.getAdContext().getSdkConfig().getIntByKey(mSlotKey, "use_huichuan_prime", 1) == 1;
        boolean isUseHuichuanPrime = false;
        if (useHuichuanPrime) {
            // Only ADN ids 16, 1, 14 and 15 qualify, and only while the switch is on.
            if (getAdnId() == 16 || getAdnId() == 1 || getAdnId() == 14 || getAdnId() == 15) {
                isUseHuichuanPrime = true;
            }
        }
        return isUseHuichuanPrime;
    }


    public boolean isInfoflowAdn() {
        return this.getAdnId() == 16;
    }

    public double getRate() {
        return rate;
    }

    public String getAdnIdString() {
        return String.valueOf(getAdnId());
    }

    public String getAdnNameCn() {
        String adnName = ADN_NAMES_CN.get(getAdnId());
        if (StringUtil.isEmpty(adnName)) {
            adnName = "none";
        }
        return adnName;
    }

    public String getSlotKey() {
        return mSlotKey;
    }

    public boolean isBlocked() {
        // The block list is a comma-separated string of ADN ids read per slot key. An empty or
        // absent list blocks nothing.
        String block = AdContextHolder.getAdContext().getSdkConfig().getStringWithDefault(mSlotKey, "adn_block_list", "");
        if (StringUtil.isNotEmpty(block)) {
            String[] blockAdnList = StringUtil.split(block, ",");
            for (String blockAdn : blockAdnList) {
                // Each entry is parsed as an integer with -1 as the fallback and compared with
                // this entry's id. The first match logs a warning and returns true, so the list
                // "3,18" blocks ids 3 and 18.
                if (getAdnId() == StringUtil.parseInt(blockAdn, -1)) {
                    RunLog.w(TAG, "[Noah-Core][%s] isBlock: adnId %d isBlocked", getSlotKey(), getAdnId());
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isActive() {
        // A missing state counts as active; any value other than 1 makes the entry inactive.
        return mJson.optInt(KEY_STATE, 1) == 1;
    }

    public boolean isValid() {
        // Evaluation stops at isActive, so the block-list config lookup runs only for active
        // entries.
        return isActive() && !isBlocked();
    }

    @AdConstants.ApiType
    public int getApiType() {
        // The check for zero or less also covers the -1 default, so a missing api_type uses
        // apiTypeDefault.
        int apiType = mJson.optInt(KEY_API_TYPE, -1);
        if (apiType <= 0) {
            apiType = apiTypeDefault;
        }
        return apiType;
    }

    public int getAdType() {
        return mJson.optInt(KEY_AD_TYPE, -1);
    }

    @AdConstants.BidType
    public int getBidType() {
        // Defaults to bid type 2 when adn_bid_type is missing.
        return mJson.optInt(KEY_ADN_BID_TYPE, 2);
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getFloorPriceFlag() {
        return floorPriceFlag;
    }

    @FetchAdConstants.FetchType
    public int getFetchType() {
        return fetchType;
    }

    public int getPriority() {
        return priority;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public boolean isBidResponseRaw() {
        // Only an explicit value of 1 counts; a missing key gives -1, which is false.
        return mJson.optInt(KEY_ADN_BID_RESPONSE_TYPE, -1) == 1;
    }

    public boolean isNeedBidResponse() {
        // True for offline bidding (bid type 4) or a raw bid response.
        return isOfflineBidding() || isBidResponseRaw();
    }

    public boolean isOfflineBidding() {
        return getBidType() == 4;
    }

    public boolean isServerBidding() {
        // A raw bid response also counts as server bidding, so an entry with bid type 4 and
        // response type 1 is both offline and server bidding.
        return getBidType() == 3 || isBidResponseRaw();
    }

    public int getBidState() {
        return bidState;
    }

    public boolean hasBidState() {
        // 0 is the field's initial value, so this is true only after setBidInfo has stored a
        // nonzero state.
        return bidState != 0;
    }

    public String getBidId() {
        return bidId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public int getRank() {
        return rank;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public String getBidData() {
        return bidData;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isTestFlag() {
        // Only the exact value 1 is true; getTestFlag returns the raw number, 0 when missing.
        return mJson.optInt("test_flag", 0) == 1;
    }

    public int getTestFlag() {
        return mJson.optInt("test_flag", 0);
    }

    // impression_limit_hourly impression_limit_daily request_limit_hourly request_limit_daily impression_period 这五者一起作为一组
    // -1 默认不做任何处理
    //广告单位小时曝光量
    public long getImpressionLimitHourly() {
        return mJson.optLong(KEY_IMPRESSION_LIMIT_HOURLY, -1);
    }

    //广告单位天曝光量限制
    public long getImpressionLimitDaily() {
        return mJson.optLong(KEY_IMPRESSION_LIMIT_DAILY, -1);
    }

    //广告单位小时请求量限制
    public long getRequestLimitHourly() {
        return mJson.optLong(KEY_REQUEST_LIMIT_HOURLY, -1);
    }

    //广告单位天请求量限制
    public long getRequestLimitDaily() {
        return mJson.optLong(KEY_REQUEST_LIMIT_DAILY, -1);
    }

    public long getImpressionPeriod() {
        // impression_period is converted from seconds to milliseconds, e.g. 30 gives 30000. A
        // missing key gives -1000.
        return mJson.optLong(KEY_IMPRESSION_PERIOD, -1) * 1000;
    }


    // 缓存策略相关
    public boolean isCacheSwitchOn() {
        // cache_switch values 1 and 2 are tested separately by this method and isCacheSwitchTwo;
        // the -1 default matches neither.
        return mJson.optInt(KEY_CACHE_SWITCH, -1) == 1;
    }

    public boolean isCacheSwitchTwo() {
        return mJson.optInt(KEY_CACHE_SWITCH, -1) == 2;
    }

    public boolean isEnableAppCallPreload() {
        // This and the other preload switches below are on only for an explicit 1; a missing key
        // reads as -1.
        return mJson.optInt(KEY_ENABLE_APP_CALL_PRELOAD, -1) == 1;
    }

    public boolean isEnableAdUsedPreload() {
        return mJson.optInt(KEY_ENABLE_AD_USED_PRELOAD, -1) == 1;
    }

    public boolean isEnablePeriodicityPreload() {
        return mJson.optInt(KEY_ENABLE_PERIODICITY_PRELOAD, -1) == 1;
    }

    public boolean isEnableRetryPreload() {
        return mJson.optInt(KEY_ENABLE_RETRY_PRELOAD, -1) == 1;
    }

    public long getCacheExpireTime() {
        // Returned as configured; unlike cache_time, no unit conversion is applied.
        return mJson.optLong(KEY_CACHE_EXPIRE_TIME, -1);
    }

    public int getCacheCount() {
        return mJson.optInt(KEY_CACHE_COUNT, -1);
    }

    public double getDiscount(@Nullable Map<String, String> remoteResolver) {
        double discount = -1;

        // The template resolved for this slot key takes precedence. A non-empty template is used
        // even when it does not parse to a positive number, and the JSON discount is then ignored.
        String dt = AdCacheManager2.getInstance().resolveTemplate(getSlotKey(), remoteResolver);
        if (StringUtil.isNotEmpty(dt)) {
            discount = StringUtil.parseDouble(dt, -1);
        } else {
            discount = mJson.optDouble(KEY_DISCOUNT, -1);
        }

        // The discount is a percentage turned into a factor, e.g. 80 gives 0.8. Any value that is
        // not positive, including the -1 defaults, gives 1.0.
        if (discount > 0) {
            return StringUtil.multiply(discount, 0.01);
        }
        return 1.0d;
    }

    @Nullable
    public String getDebugInfo() {
        return debugInfo;
    }

    public void setAdType(@AdConstants.ApiType int newAdType) {
        // Only sets the fallback; a positive api_type in the JSON still takes precedence in
        // getApiType.
        apiTypeDefault = newAdType;
    }


    public int getAdStyle() {
        return mJson.optInt("ad_style", -1);
    }

    public String getAdnKey() {
        return mJson.optString("adn_key", "");
    }

    public int getAdnLevel() {
        return mJson.optInt("adn_level", -1);
    }

    public String getAdnTag() {
        return mJson.optString("adn_tag", "");
    }

    public int getAdnType() {
        return mJson.optInt("adn_type", -1);
    }

    public long getDelayLoadTime() {
        return mJson.optLong("delay_load_time", -1);
    }

    public int getDetailPriority() {
        return mJson.optInt("detail_priority", -1);
    }

    public int getDomainType() {
        return mJson.optInt("domain_type", -1);
    }

    public int getLayerIndex() {
        return mJson.optInt("layer_index", -1);
    }

    public int getLayerType() {
        return mJson.optInt("layer_type", -1);
    }

    public double getMinPrice() {
        return mJson.optDouble("min_price", -1);
    }

    public String getPluginVersion() {
        return mJson.optString("plugin_version", "");
    }

    public int getRenderType() {
        return mJson.optInt("render_type", -1);
    }

    public int getRequestMode() {
        return mJson.optInt("request_mode", -1);
    }

    public String getSdkVersion() {
        return mJson.optString("sdk_version", "");
    }

    public String getSendInfo() {
        return mJson.optString("send_info", "");
    }

    public int getSlotType() {
        return mJson.optInt("slot_type", -1);
    }

    public boolean disableRerankCache() {
        // Like the flag getters below, this is true only when the key holds exactly 1; missing
        // keys default to 0.
        return mJson.optInt("disable_rerank_cache", 0) == 1;
    }

    public boolean isDelayPreloadEnabled() {
        return mJson.optInt("delay_preload", 0) == 1;
    }

    public boolean isDemandEnabled() {
        return mJson.optInt("demand", 0) == 1;
    }

    public boolean isFromCache() {
        return mJson.optInt("from_cache", 0) == 1;
    }

    public boolean isInPdShare() {
        return mJson.optInt("in_pd_share", 0) == 1;
    }

    public boolean isInsurance() {
        return mJson.optInt("insurance", 0) == 1;
    }

    public boolean isMultiLoad() {
        return mJson.optInt("multi_load", 0) == 1;
    }

    public boolean isPd() {
        return mJson.optInt("pd", 0) == 1;
    }

    public boolean isPriceFromAdBody() {
        return mJson.optInt("price_from_ad_body", 0) == 1;
    }

    public boolean isRecyclable() {
        return mJson.optInt("recyclable", 0) == 1;
    }

    public boolean isRerank() {
        return mJson.optInt("rerank", 0) == 1;
    }

    public boolean isRerankCache() {
        return mJson.optInt("rerank_cache", 0) == 1;
    }

    public boolean isRerankMediation() {
        return mJson.optInt("rerank_mediation", 0) == 1;
    }

    public boolean isTogetherAdPrice() {
        return mJson.optInt("together_ad_price", 0) == 1;
    }

    public boolean useConfigPrice() {
        return mJson.optInt("use_config_price", 0) == 1;
    }

    public void updatePrice(double price) {
        try {
            // Overwrites the raw configured price. getPrice still applies the rate scaling for ADN
            // id 1 on every read, so the stored value is the unscaled one.
            mJson.put(KEY_PRICE, price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The most ads of this placement the cache keeps (its callers' name for the cache count). */
    public int getCacheType() {
        // Gives the same result as getCacheCount, including -1 when cache_count is missing.
        return getCacheCount();
    }

    /** Whether the ADN serves live-room ads (adn config "support_live"), whose tracking the ADN sends itself. */
    public boolean supportLive() {
        // The key defaults to 0, so a missing support_live reads as false.
        return mJson.optInt("support_live", 0) == 1;
    }
}
