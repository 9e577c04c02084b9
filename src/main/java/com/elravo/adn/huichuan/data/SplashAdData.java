package com.elravo.adn.huichuan.data;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.elravo.adn.huichuan.api.HcAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇川下发的一条广告（响应 slot_ad[].ad[]）：素材、点击行为、落地页与各类监测链接
 */
public class SplashAdData {
    @JSONField(name = "ad_id")
    public String adId;

    @JSONField(name = "style")
    public String style;

    // 预加载类型：1/2 可缓存
    @JSONField(name = "preload_type")
    public String preloadType;

    @JSONField(name = "ad_content")
    public AdContent adContent;

    @JSONField(name = "ad_action")
    public AdAction adAction;

    // 落地页
    @JSONField(name = "turl")
    public List<String> targetUrls = new ArrayList<>();

    // 曝光监测
    @JSONField(name = "vurl")
    public List<String> videoUrls = new ArrayList<>();

    // 点击监测
    @JSONField(name = "curl")
    public List<String> clickUrls = new ArrayList<>();

    // 汇川侧与三方侧曝光监测（策略 1 时两者都上报）
    @JSONField(name = "hc_vurl")
    public List<String> hcVideoUrls = new ArrayList<>();

    @JSONField(name = "t_vurl")
    public List<String> tVideoUrls = new ArrayList<>();

    // 渲染失败上报
    @JSONField(name = "eurl")
    public String fallbackUrl;

    // 视频播放事件上报
    @JSONField(name = "video_play_url")
    public String videoPlayUrl;

    // 竞价胜出通知
    @JSONField(name = "win_nurl")
    public String winNoticeUrl;

    // scheme 唤起上报
    @JSONField(name = "scheme_feedback_url")
    public String schemeFeedbackUrl;

    @JSONField(name = "download_start_murl")
    public String downloadStartUrl;

    @JSONField(name = "download_finish_murl")
    public String downloadFinishUrl;

    @JSONField(name = "appcall_success_murl")
    public String appCallSuccessUrl;

    // 监测策略类型
    @JSONField(name = "strategy_type")
    public String strategyType;

    // 是否支持直播
    @JSONField(name = "support_live")
    public String supportLive;

    // 运行期附加信息（如加密后的二价）
    @JSONField(serialize = false, deserialize = false)
    public Map<String, String> extras = new HashMap<>();

    @JSONField(serialize = false, deserialize = false)
    public transient HcAdSlot slotInfo;

    @JSONField(serialize = false, deserialize = false)
    public boolean preloadReady;

    // 落地页检查后是否允许自动打开
    @JSONField(serialize = false, deserialize = false)
    public boolean showEnabled;

    @JSONField(serialize = false, deserialize = false)
    public boolean skipFlag;

    // 视频样式的信息流视图
    @JSONField(serialize = false, deserialize = false)
    public transient View feedView;

    public String getLandingPageUrl() {
        if (targetUrls != null && !targetUrls.isEmpty()) {
            return targetUrls.get(0);
        }
        return null;
    }

    public String getTitle() {
        return adContent != null ? adContent.title : null;
    }

    public String getDownloadStartUrl() {
        return downloadStartUrl;
    }

    public String getDownloadFinishUrl() {
        return downloadFinishUrl;
    }

    public String getAppCallSuccessUrl() {
        return appCallSuccessUrl;
    }

    public boolean isTabAction() {
        return adAction != null && "tab".equals(adAction.actionType);
    }

    public boolean hasScheme() {
        return adContent != null && !TextUtils.isEmpty(adContent.scheme);
    }

    public boolean isIncentiveAd() {
        return adContent != null && !TextUtils.isEmpty(adContent.incentive);
    }

    public boolean isLiveSupported() {
        return "1".equals(supportLive) && adContent != null && !TextUtils.isEmpty(adContent.liveRoomDesc);
    }

    public boolean isStrategyTypeOne() {
        return "1".equals(strategyType);
    }

    /**
     * 可走 deeplink：有唤起地址且有落地页兜底
     */
    public static boolean isDeepLinkReady(SplashAdData ad) {
        return hasDeepLink(ad) && ad.targetUrls != null && !ad.targetUrls.isEmpty();
    }

    public static boolean hasDeepLink(SplashAdData ad) {
        return ad != null && ad.adContent != null && !TextUtils.isEmpty(ad.adContent.originTargetUrl)
                && !ad.adContent.originTargetUrl.startsWith("http");
    }
}
