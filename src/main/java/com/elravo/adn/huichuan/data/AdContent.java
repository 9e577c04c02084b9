package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告素材及应用信息（图片、文案、链接、下载应用信息、倒计时样式、激励信息）
 * click_url_1..3 与 incentive 为 JSON 字符串
 */
public class AdContent {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "sub_title_text")
    public String subTitleText;

    @JSONField(name = "source")
    public String source;

    @JSONField(name = "style")
    public String style;

    @JSONField(name = "button_text")
    public String buttonText;

    @JSONField(name = "logo_url")
    public String logoUrl;

    @JSONField(name = "scheme")
    public String scheme;

    @JSONField(name = "scheme_url_ad")
    public String schemeUrlAd;

    @JSONField(name = "deeplink_backup_url")
    public String deeplinkBackupUrl;

    @JSONField(name = "market_direct_url")
    public String marketDirectUrl;

    @JSONField(name = "origin_target_url")
    public String originTargetUrl;

    @JSONField(name = "extra_tag")
    public String extraTag;

    @JSONField(name = "img_1")
    public String image1;

    @JSONField(name = "img_1_w")
    public String image1Width;

    @JSONField(name = "img_1_h")
    public String image1Height;

    @JSONField(name = "img_1_thumb")
    public String image1Thumb;

    @JSONField(name = "img_2")
    public String image2;

    @JSONField(name = "img_3")
    public String image3;

    @JSONField(name = "big_img_1")
    public String bigImage1;

    @JSONField(name = "live_poster_img")
    public String livePosterImage;

    @JSONField(name = "live_room_desc")
    public String liveRoomDesc;

    @JSONField(name = "click_url_1")
    public String clickUrl1;

    @JSONField(name = "click_url_2")
    public String clickUrl2;

    @JSONField(name = "click_url_3")
    public String clickUrl3;

    @JSONField(name = "app_name")
    public String appName;

    @JSONField(name = "package_name")
    public String packageName;

    @JSONField(name = "version_name")
    public String versionName;

    @JSONField(name = "developer")
    public String developer;

    @JSONField(name = "privacy_url")
    public String privacyUrl;

    @JSONField(name = "permission")
    public String permission;

    @JSONField(name = "function_desc")
    public String functionDesc;

    @JSONField(name = "mini_app_id")
    public String miniAppId;

    @JSONField(name = "mini_app_path")
    public String miniAppPath;

    @JSONField(name = "countdown_start_time")
    public String countdownStartTime;

    @JSONField(name = "countdown_start_text")
    public String countdownStartText;

    @JSONField(name = "countdown_end_text")
    public String countdownEndText;

    @JSONField(name = "countdown_bg_color")
    public String countdownBgColor;

    @JSONField(name = "countdown_text_color")
    public String countdownTextColor;

    @JSONField(name = "incentive")
    public String incentive;

    // 上拉样式
    @JSONField(name = "raise_up_type")
    public Integer raiseUpType;
}
