/*
 * Holds the extension settings for one ad entry: display style and template, share and gold-reward
 * options, click, deeplink and download targets, and lists of tracking URLs for impressions,
 * clicks, downloads, installs and activation. Every field has a default or null, so values absent
 * from the source data keep those defaults. The two fields marked @Transient are transient JVM
 * fields, which serializers that honour that modifier skip.
 */
package com.torlania.cloud.remote.model.ad

import com.torlania.cloud.model.BaseVm
import kotlin.jvm.Transient

class ADExt :BaseVm() {

    private var iconRight:Int=0;
    private var title:String ? = null
    private var adSource:String ? = null
    var adIcon:String ? = null
    private var extendType:Int = 0
    private var jumpTimes = 0
    private var timeReward = false
    private var showAdSource = 0
    private var content: String ? = null
    private var twiceJump = false
    private var twiceJumpTime = 0
    /**
     * Defaults to 2, unlike the other open-type flags, which start at 0 or false.
     */
    private var newOpenType = 2
    private var preType = 0
    private var impTrackUrl: MutableList<String>? = null
    private var clkTrackUrl: MutableList<String>? = null
    private var logoUrl: String? = null
    var goldCondition:Int = 0
    var rewardGold = 0
    var buttonDesc:String? = null
    var readTime = 30
    var playNum = 0
    var openType :Boolean = false;

    var style:Int = 1
    var detail:String ? = null
    var posId:String ? = null
    var viewId:String ? = null
    var appId:String ? = null
    var bakPosId:String ? = null  // 备用代码位
    var adTag:String ? = null // 上报合作广告
    var defaultAdTwiceJump  = 0
    var detailPageShare = true
    var shareTimes = 5
    var shareType = 0
    var shareImgUrl:String ? = null
    var shareReadGold = 0
    var clkUrl:String ? = null;

    var templateImgSize = 1
    var imgUrl:MutableList<String>? = null;
    var videoSize:String ? = null;
    var gdtDownload:Int = 0;
    var rewardType:Int = 0;
    var url: String ? = null
    var styleType = 0; // 1：动态图文或者动态图片; 2; 视频
    var showCtaButton = false
    /**
     * Kept as a String flag with default "0", while onlyDeeplink and the other flags in this class
     * are Ints.
     */
    var deeplinkOpenType = "0"
    var deeplinkPkgName:String ? = null
    var deeplinkUrl:String ? = null
    var onlyDeeplink = 0
    var appPkgName:String ? = null
    var downloadUrl:String ? = null
    /**
     * Each monitor list is nullable; null and empty lists are separate states for any code that
     * reads them.
     */
    var appActiveMonitorUrls: MutableList<String>? = null
    var startDownloadMonitorUrls: MutableList<String>? = null
    var finishDownloadMonitorUrls: MutableList<String>? = null
    var startInstallMonitorUrls: MutableList<String>? = null
    var endInstallMonitorUrls: MutableList<String>? = null
    var activationTime: Int = 0 //应用激活（启动）类型的点击上报时间（毫秒）
    /**
     * Click state held only at runtime; being transient, it is not carried through serialization.
     */
    @Transient
    var hasClick = false
    @Transient
    private var clickId: String? = null
}
