/*
 * Holds one ad's attributes as values in a single Params map, keyed by the integer constants
 * declared here, together with the AdnInfo it is attributed to. Producers fill the map through
 * put, and the many getters read it back. Each getter either passes its own default to Params.get
 * or casts what the single-argument get returns. A few getters derive values instead of reading
 * one key: the first cover, a cache timestamp and cache key, a cache source and sub-from level,
 * and floor prices from a FloorPriceInfo. Because every key shares one map, a value's Java type
 * must match what its getter casts or compares it to.
 */
package com.elravo.sdk.business.ad;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdScene;
import com.elravo.api.CustomizeVideo;
import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.api.ISdkWebOverlayService;
import com.elravo.api.SdkAdDetail;
import com.elravo.common.Image;
import com.elravo.common.LiveInfo;
import com.elravo.common.Params;
import com.elravo.remote.ShellAd;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.cache.ObjectCacheRegistry;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.fetchad.FloorPriceInfo;
import com.elravo.sdk.business.tsl.ScoredImpression;
import com.elravo.sdk.common.glide.ImageLoadOptions;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.service.AdServiceHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代表一条单个广告产品
 */
public final class AdnProduct implements ShellAd.ShellAdProduct {

    /**
     * Status codes; their values 1 and 2 sit below the 100-and-up key range, and no getter here
     * reads them.
     */
    public static final int KEY_STATUS_SUCCESS = 1;

    public static final int KEY_STATUS_FAILED = 2;

    /**
     * Creative type codes 0 to 3; no getter in this class reads them.
     */
    public static final int KEY_TYPE_NONE = 0;

    public static final int KEY_TYPE_VIDEO = 1;

    public static final int KEY_TYPE_IMAGE = 2;

    public static final int KEY_TYPE_TEXT = 3;

    /**
     * Codes 8 and 9 for where an ad came from; no getter here reads them. getAdSourceType reads
     * its own key, 1015, with a default of -1.
     */
    public static final int KEY_SOURCE_LOCAL = 8;

    public static final int KEY_SOURCE_REMOTE = 9;

    /**
     * Keys 100 to 121 hold basic text and identity fields such as title, price and ids. Every key
     * number must stay unique across the whole class, because two constants sharing a number would
     * make their getters read and overwrite the same map slot.
     */
    public static final int KEY_TITLE = 100;
    public static final int KEY_DESCRIPTION = 101;
    public static final int KEY_CALL_TO_ACTION = 102;
    public static final int KEY_RATING = 104;
    public static final int KEY_PRICE = 105;
    public static final int KEY_RAW_AD_TYPE = 106;
    public static final int KEY_SUB_TITLE = 107;
    public static final int KEY_CURRENCY = 108;
    public static final int KEY_AD_LABEL = 109;
    /**
     * 广告id
     */
    public static final int KEY_ASSET_ID = 110;

    public static final int KEY_ADN_NAME = 111;

    /**
     * 渠道的logo
     */
    public static final int KEY_ADN_LOGO_URL = 112;
    public static final int KEY_ADN_MODE = 113;
    public static final int KEY_ADN_SDK_VERSION = 114;
    public static final int KEY_PLACEMENT_ID = 115;
    /**
     * SESSIONID
     */
    public static final int KEY_SESSION_ID = 116;
    public static final int KEY_ADN_ID = 117;
    public static final int KEY_AD_TYPE = 118;
    /**
     * 广告的有效时间，单位毫秒
     */
    public static final int KEY_VALID_TIME = 119;
    public static final int KEY_ADN_APP_KEY = 120;
    /**
     * 3s id
     */
    public static final int KEY_AD_SID = 121;

    /**
     * Holds an Image, read back by getIcon.
     */
    public static final int KEY_ICON = 201;

    /**
     * Holds a List of Image; getCover, getCoverUrl and getCoversUrlString all read this one list.
     */
    public static final int KEY_COVERS = 301;

    /**
     * 广告样式
     * 1: cover displays 1 image
     * 2: cover displays 3 image
     */
    public static final int KEY_COVER_STYLE = 401;

    /**
     * 落地页截图
     */
    public static final int KEY_END_CARD_IMAGE = 501;

    public static final int KEY_END_CARD_TEXT = 502;

    public static final int KEY_DEEP_LINK_FALLBACK = 503;

    public static final int KEY_JS_TAG = 504;
    public static final int KEY_DEEP_LINK = 505;
    public static final int KEY_PACKAGE_NAME = 506;
    // 广告位置
    public static final int KEY_POSITION = 508;
    // 该广告单元的总广告数量
    public static final int KEY_PLACEMENT_COUNT = 509;
    /**
     * 广告位
     */
    public static final int KEY_CHANNEL_CODE = 510;
    public static final int KEY_CHANNEL_NAME = 511;
    public static final int KEY_REQUEST_ID = 512;
    /**
     * 广告位
     */
    public static final int KEY_CHANNEL = 513;

    /**
     * 最小播放时长
     */
    public static final int KEY_MIN_PLAY_TIME = 516;

    /**
     * 是否需要自动关闭
     */
    public static final int KEY_AUTO_CLOSE = 517;
    /**
     * 是否可预加载
     */
    public static final int KEY_PRELOAD_ENABLED = 518;
    /**
     * 额外的信息（用户广告统计）
     */
    public static final int KEY_AD_PLATFORM_TAG = 519;

    public static final int KEY_TRACKING_SOURCE = 520;

    public static final int KEY_TRACK_TYPE = 521;
    /**
     * 额外的信息（用户广告统计）
     */
    public static final int KEY_STATS_TAG = 522;
    /**
     * Holds a List of String, returned by getImpressionUrls without a default.
     */
    public static final int KEY_IMPRESSION_URLS = 523;
    public static final int KEY_CLICK_TAG = 524;
    public static final int KEY_CLICK_URLS = 525;

    public static final int KEY_IS_VIDEO = 526;

    /**
     * 广告样式
     */
    public static final int KEY_SLOT_TYPE = 527;

    public static final int KEY_SLOT_KEY = 528;

    /**
     * 广告样式
     */
    public static final int KEY_SLOT_LAYOUT = 529;

    /**
     * Keys from 1002 upward hold runtime and SDK-side state: flags, sequences, cache data,
     * services and fetch parameters.
     */
    public static final int KEY_CLICK_ENABLED = 1002;
    public static final int KEY_SHOW_SEQUENCE = 1003;
    public static final int KEY_CLICK_SEQUENCE = 1004;
    /**
     * Expected to hold a Long, because getCacheTimestamp passes -1L as its default. It is only
     * consulted when the cache entry has no positive time.
     */
    public static final int KEY_CACHE_TIMESTAMP = 1005;

    public static final int KEY_SHOW_ENABLED = 1006;
    /**
     * 出价类型
     */
    public static final int KEY_SCENE_TYPE = 1007;
    public static final int KEY_REPLACE_SHOW_FROM_SDK = 1008;
    public static final int KEY_ADN_ADAPTER = 1009;
    public static final int KEY_CREATE_TYPE = 1010;

    /**
     * 从广告中获取icon资源
     */
    public static final int KEY_LOGO = 1012;

    public static final int KEY_FULL_SCREEN = 1014;

    public static final int KEY_SOURCE_TYPE = 1015;

    /**
     * 广告宽度
     */
    public static final int KEY_WIDTH = 1016;

    /**
     * 广告高度
     */
    public static final int KEY_HEIGHT = 1017;

    /**
     * 该广告在 adn 中的排序index.
     */
    public static final int KEY_ADN_SORT_INDEX = 1018;

    /**
     * 广告打底跳转 url
     */
    public static final int KEY_OPEN_URL = 1019;

    public static final int KEY_VIDEO_URL = 1021;

    public static final int KEY_SEARCH_ID = 1022;

    /**
     * 视频播放循环次数，默认1
     */
    public static final int KEY_PLAY_COUNT = 1023;

    /**
     * 保留广告原始的calltoaction信息
     */
    public static final int KEY_ORIGIN_CALL_TO_ACTION = 1024;

    /**
     * 图片加载options
     */
    public static final int KEY_GLIDE_OPTIONS = 1025;

    /**
     * 广告支持改变点击热区
     */
    public static final int KEY_HOT_AREA_ENABLED = 1027;

    public static final int KEY_SHOW_DELAY = 1028;

    public static final int KEY_LOGO_ON_AD_IMAGE = 1029;

    /**
     * 是否是Bidding广告，BID_AD：1，非BID_AD：0
     */
    public static final int KEY_BID_STATUS = 1030;

    /**
     * 广告本身是否支持“下载”类型点击
     */
    public static final int KEY_ALLOW_DOWNLOAD = 1031;

    /**
     * mraid ad 创意的地址
     */
    public static final int KEY_MATERIAL_URL = 1032;

    /**
     * 广告明细，可能为空
     */
    public static final int KEY_AD_DETAIL = 1033;

    public static final int KEY_CTR = 1034;
    public static final int KEY_ADVERTISER_NAME = 1035;
    public static final int KEY_AD_SUB_TYPE = 1036;
    public static final int KEY_AD_CATEGORY = 1037;
    public static final int KEY_IS_SYSTEM_AD = 1038;

    public static final int KEY_IS_VIDEO_PLAYED = 1039;
    public static final int KEY_BRAND_NAME = 1040;

    public static final int KEY_EXTRA_STATS = 1041;

    public static final int KEY_CONTAINER_TEMPLATE = 1042;

    public static final int KEY_RENDER_BY_SDK = 1043;

    public static final int KEY_ADN_CHINESE_NAME = 1044;
    public static final int KEY_NATIVE_STYLE = 1045;
    public static final int KEY_ADN_ISV_NAME = 1046;

    /**
     * 预估的eCPM扣费
     */
    public static final int KEY_ESTIMATED_PRICE = 1047;
    public static final int KEY_CUSTOM_PARAMS = 1048;
    public static final int KEY_CREATIVE_ID = 1049;
    /**
     * 验证策略
     */
    public static final int KEY_VERIFY_TYPE = 1051;
    public static final int KEY_VERIFIED = 1052;

    /**
     * Holds an ObjectCacheRegistry.CacheEntry. Its presence alone decides hasCacheEntry, and its
     * time, sourceId and subFrom fields take priority in several derived getters.
     */
    public static final int KEY_CACHE_ENTRY = 1053;
    /**
     * 是否支持直接下载
     * <p>
     * 1: 支持下载
     * else:不支持下载
     */
    public static final int KEY_DIRECT_DOWNLOAD = 1054;

    /**
     * 是否是bidAd广告，bidAd:1, non bidAd：0
     */
    public static final int KEY_BID_AD = 1055;
    public static final int KEY_FROM = 1056;
    /**
     * 直播广告相关字段
     */
    public static final int KEY_LIVE_INFO = 1057;
    public static final int KEY_CREATIVE_TYPE = 1058;
    public static final int KEY_MATERIAL_STYLE = 1059;
    /**
     * 展示曝光评分
     */
    public static final int KEY_DISPLAY_SCORE = 1060;
    public static final int KEY_EXCLUSIVE_AD = 1061;

    public static final int KEY_SECOND_PRICE = 1062;
    public static final int KEY_SECOND_PRICE_VALID = 1063;

    /**
     * 预缓存补位广告，普通广告（广告未缓存）：-1，补位广告：1
     */
    public static final int KEY_OPPORTUNITY_AD = 1064;

    public static final int KEY_REALTIME_PRICE = 1065;
    public static final int KEY_FETCH_PARAMS = 1066;

    public static final int KEY_VIDEO_DURATION = 1067;
    public static final int KEY_SDK_SERVICE = 1068;

    /**
     * 广告场景
     */
    public static final int KEY_AD_SCENE = 1069;

    public static final int KEY_BUSINESS_WIDGET = 1070;
    public static final int KEY_BID_LEVEL = 1071;
    /**
     * 广告在缓存队列里的顺序号
     */
    public static final int KEY_SORT_INDEX = 1072;

    /** the ad came as a demand (server-asked) ad: 1 */
    public static final int KEY_DEMAND = 2001;
    /** the ad's quality level */
    public static final int KEY_ADQ_LEVEL = 2002;
    /**
     * Scale type with default -1. The numbered comment on KEY_AD_LOST gives its value 2006; no
     * constant in this block uses 2005.
     */
    public static final int KEY_SCALE_TYPE = 2003;
    /** the Huichuan style id of the ad */
    public static final int KEY_HC_STYLE_ID = 2004;
    /** the ADN dropped the ad (it can't be shown any more): true */
    public static final int KEY_AD_LOST = 2006;

    /**
     * These keys continue the 1072 sequence even though they are declared after the 2001 to 2006
     * block. Check a new number against the whole list, not just its neighbours.
     */
    public static final int KEY_COUNTDOWN_SECONDS = 1073;
    public static final int KEY_SKIP_SECONDS = 1074;
    public static final int KEY_CLOSE_SECONDS = 1075;
    /**
     * 广告rank值，具体含义为广告在未消耗缓存时的排序
     */
    public static final int KEY_AD_RANK = 1076;

    public static final int KEY_PRELOAD_TIME = 1077;
    public static final int KEY_AND_BUCKET = 1078;
    public static final int KEY_FETCH_URL = 1079;
    public static final int KEY_FETCH_COUNT = 1080;
    public static final int KEY_FETCH_RETRY = 1081;
    public static final int KEY_FETCH_TIMEOUT = 1082;
    public static final int KEY_FETCH_SCORE = 1083;

    public static final int KEY_DISCOUNT_INFO = 1084;
    // 一键吊起展示神器
    public static final int KEY_VIEW_TOUCH_SERVICE = 1085;

    public static final int KEY_FEEDBACK_TYPE = 1086;
    public static final int KEY_WN_URL = 1087;

    public static final int KEY_VIDEO_RATE = 1088;
    public static final int KEY_WEB_OVERLAY_SERVICE = 1089;

    public static final int KEY_AD_VERSION = 1090;

    public static final int KEY_ADN_CUSTOM_DATA = 1091;

    public static final int KEY_TSL_CONFIG = 1092;

    public static final int KEY_JUMP_OUT_BY_SENSOR = 1093;

    public static final int KEY_OPEN_AD_ID = 1094;
    public static final int KEY_MONITOR_EXTRA_DATA = 1095;

    public static final int KEY_CUSTOMIZE_VIDEO = 1096;

    public static final int KEY_ENCRYPT_SECOND_PRICE = 1097;

    public static final int KEY_ADN_ENDPOINT = 1098;

    public static final int KEY_FEATURE_FLAGS = 1099;
    public static final int KEY_PRECISION_RANK = 1100;

    public static final int KEY_STATUS_CODE = 1101;

    public static final int KEY_EX_TOUCH_AREA_SERVICE = 1102;

    /**
     * 自定义外链样式
     */
    public static final int KEY_CUSTOM_OPEN_URL_ENABLED = 1103;

    public static final int KEY_ADN_THEME = 1104;

    public static final int KEY_ECPM = 1105;

    public static final int KEY_AD_PRIORITY = 1106;
    public static final int KEY_CREATIVE = 1107;
    public static final int KEY_PRECISION_SCORE = 1108;

    public static final int KEY_SLIDE_TOUCH_VIEW = 1109;

    /**
     * Backing store for every attribute of this ad. It is created once per instance and shared by
     * put, addExtraStat and all getters.
     */
    private final Params params = Params.create();

    /**
     * 广告归因于哪一个adn
     */
    private final AdnInfo mAdnInfo;

    /**
     * Only the ADN attribution is set here; every other attribute starts absent and is added later
     * through put, so getters return their defaults until then.
     */
    public AdnProduct(@NonNull AdnInfo adnInfo) {
        mAdnInfo = adnInfo;
    }

    /**
     * Creates the KEY_EXTRA_STATS map on first use, then writes into whatever object is stored
     * under that key. The cast requires that value to be a HashMap, so anything else put there
     * through put makes this throw ClassCastException. Adding an existing key replaces its
     * previous value.
     */
    @SuppressWarnings("unchecked")
    public void addExtraStat(String key, String value) {
        if (params.get(KEY_EXTRA_STATS) == null) {
            params.put(KEY_EXTRA_STATS, new HashMap<String, String>());
        }

        HashMap<String, String> map = (HashMap<String, String>) params.get(KEY_EXTRA_STATS);
        map.put(key, value);
    }

    /**
     * Generic read: the result type follows the default's type, so the stored value must match it.
     * For example, passing 0 expects an Integer.
     */
    public <T> T get(int key, T defaultValue) {
        return params.get(key, defaultValue);
    }

    @Nullable
    public Bitmap getAdLogo() {
        return (Bitmap) params.get(KEY_LOGO);
    }

    public String getAdSearchId() {
        return (String) params.get(KEY_SEARCH_ID, "");
    }

    public String getAdSid() {
        return (String) params.get(KEY_AD_SID, "");
    }

    public int getAdSourceType() {
        return params.get(KEY_SOURCE_TYPE, -1);
    }

    public String getAdSubType() {
        return (String) params.get(KEY_AD_SUB_TYPE, "");
    }

    @Override
    public int getAdType() {
        return params.get(KEY_AD_TYPE, -1);
    }

    public String getAdnAppKey() {
        return (String) params.get(KEY_ADN_APP_KEY, "");
    }

    public String getAdnChineseName() {
        return (String) params.get(KEY_ADN_CHINESE_NAME, "");
    }

    @Override
    public int getAdnId() {
        return params.get(KEY_ADN_ID, -1);
    }

    public AdnInfo getAdnInfo() {
        return mAdnInfo;
    }

    @Override
    public String getAdnName() {
        return (String) params.get(KEY_ADN_NAME, "");
    }

    @Override
    public String getAssetId() {
        return (String) params.get(KEY_ASSET_ID, "");
    }

    @Nullable
    public Image getBusinessWidget() {
        return (Image) params.get(KEY_BUSINESS_WIDGET);
    }

    public String getCallToAction() {
        return (String) params.get(KEY_CALL_TO_ACTION, "");
    }

    public String getChannel() {
        return (String) params.get(KEY_CHANNEL, "");
    }

    public JSONObject getContainerTemplate() {
        return params.get(KEY_CONTAINER_TEMPLATE, null);
    }

    /**
     * Returns the first element of the covers list. It returns null when the list is absent or
     * empty, and also when that first element is itself null.
     */
    @Nullable
    public Image getCover() {
        List<Image> covers = getCovers();
        if (covers == null || covers.isEmpty()) {
            return null;
        } else {
            return covers.get(0);
        }
    }

    /**
     * Unchecked cast with no default, so this is null when no covers were put; callers such as
     * getCover check for that.
     */
    public List<Image> getCovers() {
        List<Image> covers = (List<Image>) params.get(KEY_COVERS);
        return covers;
    }

    public int getCreateType() {
        return params.get(KEY_CREATE_TYPE, -1);
    }

    public CustomizeVideo getCustomizeVideo() {
        return (CustomizeVideo) params.get(KEY_CUSTOMIZE_VIDEO);
    }

    public String getDescription() {
        return (String) params.get(KEY_DESCRIPTION, "");
    }

    public String getDiscountInfo() {
        return (String) params.get(KEY_DISCOUNT_INFO, "");
    }


    /**
     * The default is null rather than an empty string, so callers can tell a missing encrypted
     * price apart from an empty one.
     */
    public String getEncryptSecondHighestPrice() {
        return (String) params.get(KEY_ENCRYPT_SECOND_PRICE, null);
    }

    /**
     * Returns 0 when no touch-area service was put; otherwise it uses the service's extended
     * height as reported.
     */
    public int getExtendTouchAreaHeight() {
        ISdkExTouchAreaService exTouchAreaService = getExTouchAreaService();
        return exTouchAreaService != null ? exTouchAreaService.getExtendHeight() : 0;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getExtraStats() {
        return (Map<String, String>) params.get(KEY_EXTRA_STATS, null);
    }

    public int getHeight() {
        return params.get(KEY_HEIGHT, -1);
    }

    @Nullable
    public Image getIcon() {
        return (Image) params.get(KEY_ICON);
    }

    public LiveInfo getLiveInfo() {
        return (LiveInfo) params.get(KEY_LIVE_INFO, null);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getMonitorCustomExtraData() {
        return (Map<String, String>) params.get(KEY_MONITOR_EXTRA_DATA, null);
    }

    public String getOriginCallToAction() {
        return (String) params.get(KEY_ORIGIN_CALL_TO_ACTION, "");
    }

    @Override
    public String getPlacementId() {
        return (String) params.get(KEY_PLACEMENT_ID, "");
    }

    /**
     * The default position is 4, not -1 like most int getters here.
     */
    public int getPosition() {
        return params.get(KEY_POSITION, 4);
    }

    public double getPrice() {
        return params.get(KEY_PRICE, -1.0d);
    }

    public Double getRating() {
        return (Double) params.get(KEY_RATING, 0.0d);
    }

    public String getSessionId() {
        return (String) params.get(KEY_SESSION_ID, "");
    }
    
    public String getSlotKey() {
        return (String) params.get(KEY_SLOT_KEY, "");
    }
    public String getSubTitle() {
        return (String) params.get(KEY_SUB_TITLE, "");
    }

    /**
     * Reads the container template JSON and uses optInt, so a missing or non-numeric "template_id"
     * yields -1 just as a missing template does.
     */
    public int getTemplateId() {
        int id = -1;
        JSONObject templateJsonObj = params.get(KEY_CONTAINER_TEMPLATE, null);
        if (templateJsonObj != null) {
            id = templateJsonObj.optInt("template_id", -1);
        }
        return id;
    }

    public String getTitle() {
        return (String) params.get(KEY_TITLE, "");
    }

    public int getTrackType() {
        return params.get(KEY_TRACK_TYPE, 0);
    }

    public double getVideoDuration() {
        return (double) params.get(KEY_VIDEO_DURATION, -1.0d);
    }

    public ISdkViewTouchService getViewTouchService() {
        return (ISdkViewTouchService) params.get(KEY_VIEW_TOUCH_SERVICE);
    }

    public int getWidth() {
        return params.get(KEY_WIDTH, -1);
    }

    public String getWnUrl() {
        return (String) params.get(KEY_WN_URL, null);
    }

    /**
     * Decimal text of getAdRenderType; for example a stored render type 3 gives "3", and an absent
     * one gives "0".
     */
    @Deprecated
    public String getAdRenderTypeString() {
        return String.valueOf(getAdRenderType());
    }

    /**
     * Stored as an int flag: only the value 1 means full screen, and the default -1 or any other
     * number reads as false.
     */
    public boolean isFullScreen() {
        return params.get(KEY_FULL_SCREEN, -1) == 1;
    }

    /**
     * @return true：摇一摇 false：其他
     */
    public boolean isJumpOutBySensorStyle() {
        return params.get(KEY_JUMP_OUT_BY_SENSOR, false);
    }

    public boolean isLogoWhereonAdImage() {
        return params.get(KEY_LOGO_ON_AD_IMAGE, false);
    }

    public boolean isOpportunityAd() {
        return params.get(KEY_OPPORTUNITY_AD, -1) == 1;
    }

    public boolean isRenderBySdk() {
        return params.get(KEY_RENDER_BY_SDK, false);
    }

    public boolean isReplaceAdShowFromSdk() {
        return params.get(KEY_REPLACE_SHOW_FROM_SDK, false);
    }

    public boolean isVideo() {
        return params.get(KEY_IS_VIDEO, false);
    }

    public boolean isVideoPlayed() {
        return params.get(KEY_IS_VIDEO_PLAYED, -1) == 1;
    }

    public String getIsJsTagValue() {
        return (String) params.get(KEY_JS_TAG, "");
    }

    public String getJumpUrl() {
        return (String) params.get(KEY_ADN_ENDPOINT, "");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Boolean> getFeatureFlags() {
        return (Map<String, Boolean>) params.get(KEY_FEATURE_FLAGS, null);
    }

    /**
     * When no config was put, this builds a fresh ScoredImpression on every call. The result is
     * therefore never null for a missing key, but changes made to that default object are not
     * kept.
     */
    public ScoredImpression getTslConfig() {
        return (ScoredImpression) params.get(KEY_TSL_CONFIG, new ScoredImpression());
    }

    public View getSlideTouchView() {
        return (View) params.get(KEY_SLIDE_TOUCH_VIEW);
    }


    /**
     * 获取广告数据生成时间，对应广告请求时间
     */
    public long getCacheTimestamp() {
        // The cache entry's time wins only when it is positive. An entry with time 0 falls back to
        // the KEY_CACHE_TIMESTAMP value, and then to -1.
        ObjectCacheRegistry.CacheEntry entry = getCacheEntry();
        if (entry != null && entry.time > 0) {
            return entry.time;
        }
        return params.get(KEY_CACHE_TIMESTAMP, -1L);
    }

    /**
     * 由缓存时间戳和广告版本组成的key
     * @return If cacheTimeStamp is 1674462464 , version is 1, return "1674462464_1"
     */
    public String getCacheKey() {
        // Both parts fall back to -1, so an ad with no cache entry, no stored timestamp and no
        // version yields "-1_-1".
        return getCacheTimestamp() + "_" + getAdVersion();
    }

    /**
     * 由广告决定是否可点击
     */
    public boolean isClickEnabled() {
        return params.get(KEY_SHOW_ENABLED, false);
    }

    public String getTrackingSource() {
        return (String) params.get(KEY_TRACKING_SOURCE, "");
    }

    /**
     * 广告是否可预加载
     */
    public boolean isPreload() {
        return (boolean) params.get(KEY_PRELOAD_ENABLED, false);
    }

    public boolean isShowEnabled() {
        return params.get(KEY_CLICK_ENABLED, true);
    }

    public String getStatsTag() {
        return (String) params.get(KEY_STATS_TAG, "");
    }

    @SuppressWarnings("unchecked")
    public List<String> getImpressionUrls() {
        return (List<String>) params.get(KEY_IMPRESSION_URLS);
    }

    public String getClickTag() {
        return (String) params.get(KEY_CLICK_TAG, "");
    }

    @SuppressWarnings("unchecked")
    public List<String> getClickUrls() {
        return (List<String>) params.get(KEY_CLICK_URLS);
    }

    public String getAdPlatformTag() {
        return (String) params.get(KEY_AD_PLATFORM_TAG, "");
    }

    public String getRequestId() {
        return (String) params.get(KEY_REQUEST_ID, "");
    }

    public String getSlotType() {
        return (String) params.get(KEY_SLOT_TYPE, "");
    }

    public ISdkExTouchAreaService getExTouchAreaService() {
        return (ISdkExTouchAreaService) params.get(KEY_EX_TOUCH_AREA_SERVICE);
    }

    /**
     * Both style checks read the same key, so at most one can be true. Any value other than 1 or
     * 2, including the default -1, makes both false.
     */
    public boolean isCoverSingle() {
        return params.get(KEY_COVER_STYLE, -1) == 1;
    }

    public boolean isCoverMulti() {
        return params.get(KEY_COVER_STYLE, -1) == 2;
    }

    public boolean isDirectDownload() {
        return params.get(KEY_DIRECT_DOWNLOAD, -1) == 1;
    }

    /**
     * Bid status is checked first, so a bid ad reports 1 even when it also has a cache entry. A
     * non-bid ad with an entry gives 2, and anything else gives -1.
     */
    public int getCacheSource() {
        if (isBidAd()) {
            return 1;
        }
        if (hasCacheEntry()) {
            return 2;
        }
        return -1;
    }

    public int getBidLevel() {
        return params.get(KEY_BID_LEVEL, -1);
    }

    public boolean isBidAd() {
        return params.get(KEY_BID_AD, -1) == 1;
    }

    public AdnController getAdnAdapter() {
        return (AdnController) params.get(KEY_ADN_ADAPTER);
    }

    public int getAdnSortIndex() {
        return params.get(KEY_ADN_SORT_INDEX, -1);
    }

    /**
     * Only the exact string "1" enables the JS tag; for example "true", " 1" or the empty default
     * all give false.
     */
    public boolean isJsTagEnabled() {
        return "1".equals(getIsJsTagValue());
    }

    public String getLandingPageUrl() {
        return (String) params.get(KEY_DEEP_LINK_FALLBACK, "");
    }

    public String getDeepLink() {
        return (String) params.get(KEY_DEEP_LINK, "");
    }

    public boolean hasPackageName() {
        return StringUtil.isNotEmpty(getPackageName());
    }

    /**
     * Parses the stored value as a String with default "0", so an absent count gives 0. A stored
     * non-String value throws ClassCastException, and non-numeric text throws
     * NumberFormatException.
     */
    public int getPlacementCount() {
        return Integer.valueOf((String) params.get(KEY_PLACEMENT_COUNT, "0"));
    }

    /**
     * 获取包名.
     *
     * @return 包名
     */
    public String getPackageName() {
        return (String) params.get(KEY_PACKAGE_NAME, "");
    }

    public String getCreativeId() {
        return (String) params.get(KEY_CREATIVE_ID, "");
    }

    public String getCreativeType() {
        return (String) params.get(KEY_CREATIVE_TYPE, "");
    }

    public int getMaterialStyle() {
        return (int) params.get(KEY_MATERIAL_STYLE, -1);
    }

    public int getVerifyType() {
        return params.get(KEY_VERIFY_TYPE, -1);
    }

    public boolean isVerified() {
        return params.get(KEY_VERIFIED, -1) == 1;
    }

    public ObjectCacheRegistry.CacheEntry getCacheEntry() {
        return params.get(KEY_CACHE_ENTRY, null);
    }

    /**
     * Both cached-source getters return -1 when there is no cache entry. They copy the entry's
     * sourceId or subFrom as-is otherwise.
     */
    public int getCachedSourceId() {
        ObjectCacheRegistry.CacheEntry entry = getCacheEntry();
        return entry != null ? entry.sourceId : -1;
    }

    public int getCachedSubFrom() {
        ObjectCacheRegistry.CacheEntry entry = getCacheEntry();
        return entry != null ? entry.subFrom : -1;
    }

    public boolean hasCacheEntry() {
        return getCacheEntry() != null;
    }

    public String getAdnLogoUrl() {
        return (String) params.get(KEY_ADN_LOGO_URL, "");
    }

    public int getPlayCount() {
        return params.get(KEY_PLAY_COUNT, 1);
    }

    public ImageLoadOptions getGlideOptions() {
        return (ImageLoadOptions) params.get(KEY_GLIDE_OPTIONS, null);
    }

    public String getAdLabel() {
        return params.get(KEY_AD_LABEL, "");
    }

    public int getAdRenderType() {
        return (int) params.get(KEY_RAW_AD_TYPE, 0);
    }

    public double getDisplayScore() {
        return (double) params.get(KEY_DISPLAY_SCORE, -1.0d);
    }

    public Image getEndCardImage() {
        return (Image) params.get(KEY_END_CARD_IMAGE);
    }

    public String getEndCardText() {
        return (String) params.get(KEY_END_CARD_TEXT, "");
    }

    public boolean isAutoClose() {
        return params.get(KEY_AUTO_CLOSE, false);
    }

    public long getMinPlayTime() {
        return params.get(KEY_MIN_PLAY_TIME, -1L);
    }

    public int getAdVersion() {
        return params.get(KEY_AD_VERSION, -1);
    }

    public double getPrecisionScore() {
        return (double) params.get(KEY_PRECISION_SCORE, -1.0d);
    }

    public double getRealtimePrice() {
        return (double) params.get(KEY_REALTIME_PRICE, -1.0d);
    }

    public FloorPriceInfo getFetchParams() {
        return (FloorPriceInfo) params.get(KEY_FETCH_PARAMS, null);
    }

    /**
     * Reads the FloorPriceInfo stored under KEY_FETCH_PARAMS and returns -1.0 when none was put.
     * getFloorPriceSource returns an empty string in that case.
     */
    public double getFloorPrice() {
        FloorPriceInfo info = getFetchParams();
        return info != null ? info.getPrice() : -1.0d;
    }

    public String getFloorPriceSource() {
        FloorPriceInfo info = getFetchParams();
        return info != null ? info.getSource() : "";
    }

    /**
     * Same FloorPriceInfo as getFloorPrice, but this returns its raw price rather than the
     * processed one, again with -1.0 when absent.
     */
    public double getDynamicFloorPrice() {
        FloorPriceInfo info = getFetchParams();
        return info != null ? info.getRawPrice() : -1.0d;
    }

    public String getFetchUrl() {
        return (String) params.get(KEY_FETCH_URL, "");
    }

    public int getFetchCount() {
        return params.get(KEY_FETCH_COUNT, -1);
    }

    public int getFetchRetry() {
        return params.get(KEY_FETCH_RETRY, -1);
    }

    public int getFetchTimeout() {
        return params.get(KEY_FETCH_TIMEOUT, -1);
    }

    public double getFetchScore() {
        return (double) params.get(KEY_FETCH_SCORE, -1.0d);
    }

    /**
     * Delegates to the AdServiceHolder stored under KEY_SDK_SERVICE; returns -1 when no service
     * was put.
     */
    public int getSuggestShowDuration() {
        AdServiceHolder adServiceHolder = getSdkService();
        if (adServiceHolder != null) {
            return adServiceHolder.getSuggestAdShowDuration();
        }
        return -1;
    }

    public AdServiceHolder getSdkService() {
        return (AdServiceHolder) params.get(KEY_SDK_SERVICE);
    }

    public ISdkWebOverlayService getWebOverlayService() {
        return (ISdkWebOverlayService) params.get(KEY_WEB_OVERLAY_SERVICE);
    }

    public AdScene getAdScene() {
        return (AdScene) params.get(KEY_AD_SCENE, null);
    }

    public boolean isHotAreaEnabled() {
        return params.get(KEY_HOT_AREA_ENABLED, false);
    }

    /**
     * The default is 5000 when no delay was put, and the stored value must be a Long to match that
     * default.
     */
    public long getShowDelay() {
        return params.get(KEY_SHOW_DELAY, 5000L);
    }

    /**
     * Resolution order: a cache entry's positive subFrom first, then bid status, then 1. For
     * example, a bid ad with no entry and direct download 1 returns getBidLevel(), which may
     * itself be -1. The same ad without direct download returns 3, and a non-bid ad without an
     * entry returns 1.
     */
    public int getSubFromLevel() {
        ObjectCacheRegistry.CacheEntry entry = getCacheEntry();
        if (entry != null && entry.subFrom > 0) {
            return entry.subFrom;
        } else if (isBidAd()) {
            if (isDirectDownload()) {
                return getBidLevel();
            } else {
                return 3;
            }
        } else {
            return 1;
        }
    }

    public int getBidStatus() {
        return params.get(KEY_BID_STATUS, 0);
    }

    public String getAdFrom() {
        return params.get(KEY_FROM, "");
    }

    @Nullable
    public String getAdnCustomData() {
        return params.get(KEY_ADN_CUSTOM_DATA, null);
    }

    public int getFeedbackType() {
        return params.get(KEY_FEEDBACK_TYPE, -1);
    }

    public int getCountdownSeconds() {
        return params.get(KEY_COUNTDOWN_SECONDS, -1);
    }

    public int getSkipSeconds() {
        return params.get(KEY_SKIP_SECONDS, -1);
    }

    public int getCloseSeconds() {
        return params.get(KEY_CLOSE_SECONDS, -1);
    }

    public long getPreloadTime() {
        return params.get(KEY_PRELOAD_TIME, -1L);
    }

    public int getVideoRate() {
        return params.get(KEY_VIDEO_RATE, -1);
    }

    public String getOpenAdId() {
        return params.get(KEY_OPEN_AD_ID, null);
    }

    @Nullable
    public Integer getStatusCode() {
        return params.get(KEY_STATUS_CODE, null);
    }

    public int getAdRank() {
        return params.get(KEY_AD_RANK,-1);
    }

    @Nullable
    public String getVideoUrl() {
        return (String) params.get(KEY_VIDEO_URL);
    }

    public boolean isNativeStyle() {
        return params.get(KEY_NATIVE_STYLE, -1) == 1;
    }

    public int getSlotStyle() {
        return params.get(KEY_SLOT_LAYOUT, 2);
    }

    public int getShowSequence() {
        return params.get(KEY_SHOW_SEQUENCE, -1);
    }

    public int getClickSequence() {
        return params.get(KEY_CLICK_SEQUENCE, -1);
    }

    /**
     * Appends each non-null cover's URL followed by ";", so two covers "a" and "b" give "a;b;"
     * with a trailing separator. Null entries are skipped, and a missing list gives an empty
     * string.
     */
    public String getCoversUrlString() {
        StringBuilder sb = new StringBuilder();
        @SuppressWarnings("unchecked")
        List<Image> imageList = (List<Image>) params.get(AdnProduct.KEY_COVERS);
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i) != null) {
                    sb.append(imageList.get(i).getUrl() + ";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * The instanceof check means a value stored as any type other than Integer, such as a Long or
     * String, returns -1 instead of throwing.
     */
    public int getAdMode() {
        Object value = params.get(KEY_ADN_MODE);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return -1;
    }

    /**
     * Same pattern as getAdMode: only an Integer value is returned, and anything else or an absent
     * value gives -1.
     */
    @AdConstants.BidTypeDef
    public int getAdSceneType() {
        Object value = params.get(KEY_SCENE_TYPE);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return -1;
    }

    public double getEstimatedPrice() {
        return (double) params.get(KEY_ESTIMATED_PRICE, -1.0d);
    }

    public double getSecondPrice() {
        return (double) params.get(KEY_SECOND_PRICE, -1.0d);
    }

    /**
     * 二价是否有效
     */
    public boolean isSecondPriceValid() {
        // Stored as a double and valid only when it equals exactly 1.0; the default -1.0 or any
        // other number means invalid.
        return (double) params.get(KEY_SECOND_PRICE_VALID, -1.0d) == 1.0d;
    }

    @SuppressWarnings("unchecked")
    public Map<String ,String> getCustomParams() {
        return (Map<String ,String>)params.get(KEY_CUSTOM_PARAMS);
    }

    public int getAdnVersion() {
        return params.get(KEY_ADN_SDK_VERSION, -1);
    }

    /**
     * Falls back to "RMB" when no currency was put.
     */
    public String getCurrency() {
        return params.get(KEY_CURRENCY, "RMB");
    }

    public SdkAdDetail getAdDetail() {
        return (SdkAdDetail) params.get(KEY_AD_DETAIL);
    }

    public String getOpenUrl() {
        return (String) params.get(KEY_OPEN_URL, "");
    }

    public String getBrandName() {
        return (String) params.get(KEY_BRAND_NAME, "");
    }

    public String getAdCategory() {
        return (String) params.get(KEY_AD_CATEGORY, "");
    }

    public String getAdvertiserName() {
        return (String) params.get(KEY_ADVERTISER_NAME, "");
    }

    public boolean isAllowDownload() {
        return params.get(KEY_ALLOW_DOWNLOAD, -1) == 1;
    }

    /**
     * 广告有效期，单位毫秒
     */
    public long getAdValidTime() {
        // The value must be stored as a Long, because the default is -1L and the result is cast to
        // long.
        return (long) params.get(KEY_VALID_TIME, -1L);
    }

    public String getMaterialUrl() {
        return params.get(KEY_MATERIAL_URL, "");
    }

    public double getCtr() {
        return params.get(KEY_CTR, -1.0d);
    }

    public double getEcpm() {
        return params.get(KEY_ECPM, -1.0d);
    }

    public int getAdPriority() {
        return params.get(KEY_AD_PRIORITY, -1);
    }

    public String getAdnEndpoint() {
        return params.get(KEY_ADN_THEME, "");
    }

    /**
     * 判断广告是否开启一键吊起展示页
     */
    public boolean openSdkSlideTouch() {
        return getViewTouchService() != null;
    }

    /**
     * Stores or replaces the value under a key without checking its type. Put the type the
     * matching getter expects: for example a String for KEY_PLACEMENT_COUNT, a Long for
     * KEY_CACHE_TIMESTAMP and a Double for KEY_PRICE.
     */
    public void put(int key, Object value) {
        params.put(key, value);
    }

    /**
     * Includes only the JS tag, deep link, title and description; absent values appear as empty
     * strings through their getters' defaults.
     */
    @Override
    public String toString() {
        return "AdnProduct" +
                ":getIsJsTagValue:" + getIsJsTagValue() +
                " getDeepLink:" + getDeepLink() +
                " getTitle:" + getTitle() +
                " getDescription:" + getDescription();
    }

    /**
     * Same value as getCreativeId, including its empty-string default.
     */
    public String getAdId() {
        return getCreativeId();
    }

    /**
     * Same value as getBidLevel, including its default of -1.
     */
    public int getSortLevel() {
        return getBidLevel();
    }

    /**
     * Defaults to 0 when the ad was not marked through KEY_DEMAND.
     */
    public int getDemand() {
        return params.get(KEY_DEMAND, 0);
    }

    public int getAdqLevel() {
        return params.get(KEY_ADQ_LEVEL, -1);
    }

    public int getScaleType() {
        return params.get(KEY_SCALE_TYPE, -1);
    }

    public String getHcStyleId() {
        return (String) params.get(KEY_HC_STYLE_ID, null);
    }

    /**
     * Returns null when getCover does, so a missing list, an empty list or a null first cover all
     * give null.
     */
    @Nullable
    public String getCoverUrl() {
        Image cover = getCover();
        return cover == null ? null : cover.getUrl();
    }

    /** The ad's rank in the sort (lower first; SspAdCandidate falls back to the ADN's rerank priority). */
    public double getBidPrice() {
        return getAdPriority();
    }

    /**
     * Reads a Boolean with default false.
     */
    public boolean isAdLost() {
        return (boolean) params.get(KEY_AD_LOST, false);
    }
}
