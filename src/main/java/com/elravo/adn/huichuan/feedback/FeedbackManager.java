/*
 * Builds the tracking URLs for one ad event and sends each one through its own FeedbackHandler.
 * sendFeedback first asks shouldSendFeedback whether reporting is allowed, then getFeedbackUrls
 * branches on the feedback type: exposure (1), click (2), render failure (3), video playback (4 to
 * 8), scheme (9), bid win notice (10), and download start, download finish or app call success (11
 * to 13). The builders fill in macros ({TS}, ${AUCTION_ID}, ${AUCTION_PRICE}, sdk_price=__SP__)
 * and set query parameters such as eid, eventData, hc_subid and code. Every member is static, and
 * the class keeps no state of its own; each call reads only the FeedbackInfo, the clock and global
 * settings.
 */
package com.elravo.adn.huichuan.feedback;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.constant.AdEventType;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.AdDisplaySize;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.FeedbackUrlProcessor;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.player.MediaPlayer2;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeedbackManager {

    private static final String TAG = "HCFeedBackManager";

    /**
     * URL 最长长度限制
     */
    private static final int MAX_URL_LENGTH = 10 * 1024;

    /**
     * Added to the first target URL in the deeplink click case by plain string concatenation, not
     * through setQueryParam, so it always begins with &.
     */
    public static final String NO_REDIRECT_PARAM = "&__should_not_follow_redirect__=1";

    /**
     * 当广告点击时，使用的类型。
     */
    public static final int TYPE_CLICK = 2;

    /**
     * 视频物料的eid上报相关变量
     */
    private static final String EID_TYPE_4 = "1002";
    /**
     * Values for the eid query parameter, chosen by getEidForType for feedback types 4 to 7; every
     * other type gets EID_TYPE_DEFAULT.
     */
    private static final String EID_TYPE_5 = "1003";
    private static final String EID_TYPE_6 = "1005";
    private static final String EID_TYPE_7 = "6";

    private static final String EID_TYPE_DEFAULT = "1004";
    private static final String EID_PARAM = "eid";

    private static final String EVENT_DATA_PARAM = "eventData";

    /**
     * Set on click URLs only when the FeedbackInfo result code is greater than zero.
     */
    private static final String SUB_ID_PARAM = "hc_subid";

    /**
     * Numbers appended as code= to render-failure URLs through toErrorCode; a null or unmapped
     * HCAdError gives ERR_UNKNOWN (105).
     */
    private static final int ERR_AD_DATA_INCOMPLETE = 100;
    private static final int ERR_AD_STYLE_NOT_SUPPORT = 101;
    private static final int ERR_AD_URL_EMPTY = 102;
    private static final int ERR_RENDER_FAIL_DEFAULT = 103;
    private static final int ERR_STYLE_UNSUPPORTED = 104;
    private static final int ERR_UNKNOWN = 105;

    /**
     * The whole token, key included, is replaced, so the result reads sdk_price=<value> with the
     * encrypted second price from the ad extras.
     */
    public static final String SDK_PRICE_MACRO = "sdk_price=__SP__";
    private static final String SDK_PRICE_FORMAT = "sdk_price=%s";

    public static final String ENCRYPTED_SECOND_PRICE_KEY = "encryptedSecondPrice";

    /**
     * Read once, when the class is initialised, from HcGlobalSettings.DEBUG.
     */
    private static final boolean DEBUG = HcGlobalSettings.DEBUG;

    /**
     * Returns an empty list when winNoticeUrl is empty, otherwise one entry. That entry is null
     * when replaceAuctionMacros rejects the URL, and sendFeedback then skips it as empty.
     */
    private static List<String> buildBidFeedbackUrls(SplashAdData ad, String sessionId, int showType) {
        List<String> feedbackList = new ArrayList<>();
        String winNoticeUrl = ad.winNoticeUrl;
        if (!TextUtils.isEmpty(winNoticeUrl)) {

            // ${AUCTION_PRICE} is filled with showType, not with a price field.
            String httpUrl = replaceAuctionMacros(winNoticeUrl, sessionId, showType);
            if (HcGlobalSettings.DEBUG) {
                HCLog.info(TAG, "BidFeedbackUrl is: " + httpUrl);
            }
            feedbackList.add(httpUrl);
        }
        return feedbackList;
    }

    /**
     * Returns null when the URL is empty, the player is null or the type is outside 4 to 8. Types
     * 4 and 5 get eventData holding only the current time. Types 6 to 8 add position, duration,
     * played, complete flag, loaded and snapshot, so a 12,345 ms position yields "<now>,12,...".
     */
    private static String buildFeedbackUrl(String url, int type, MediaPlayer2 mediaPlayer2) {
        String requestUrl = null;
        if (!TextUtils.isEmpty(url) && mediaPlayer2 != null) {
            switch (type) {
                case 4:
                case 5:
                    requestUrl = appendEventData(url);
                    break;
                case 6:
                case 7:
                case 8:
                    requestUrl = appendEventData(url, getPositionSeconds(mediaPlayer2), getDurationSeconds(mediaPlayer2),
                            getPlayedSeconds(mediaPlayer2), getCompleteFlag(mediaPlayer2), getLoadedSeconds(mediaPlayer2), getPlayerSnapshot(mediaPlayer2));
                    break;

                default:
                    break;
            }
        }
        return requestUrl;
    }

    private static String getPlayerSnapshot(MediaPlayer2 mediaPlayer2) {
        return mediaPlayer2 != null ? mediaPlayer2.getSnapshot() : "";
    }

    private static String getPositionSeconds(MediaPlayer2 mediaPlayer2) {
        // Integer division truncates milliseconds to whole seconds, so 12,999 ms reports "12".
        return mediaPlayer2 != null ? String.valueOf(mediaPlayer2.getCurrentPosition() / 1000L) : "";
    }

    private static String getDurationSeconds(MediaPlayer2 mediaPlayer2) {
        return mediaPlayer2 != null ? String.valueOf(mediaPlayer2.getDuration() / 1000L) : "";
    }

    /**
     * 数据上报接口
     *
     * @param feedbackInfo 上报数据
     */
    public static void sendFeedback(FeedbackInfo feedbackInfo) {
        // A null FeedbackInfo passes this check, but getFeedbackUrls then returns null, so nothing
        // is sent.
        if (shouldSendFeedback(feedbackInfo)) {
            // 获取相应的url
            List<String> urlList = getFeedbackUrls(feedbackInfo);
            // 上报
            if (urlList != null && !urlList.isEmpty()) {
                for (String singleUrl: urlList) {
                    if (!TextUtils.isEmpty(singleUrl)) {
                        if (DEBUG) {
                            HCLog.debug(TAG, "【HC】【FeedBack】 url=" + singleUrl);
                            HCLog.debug(TAG, "【HC】【FeedBack】 type=" + AdEventType.getEventName(feedbackInfo.getFeedbackType()));
                        }
                        // Each URL gets its own handler built from the event's render type, and
                        // the handler receives the full FeedbackInfo.
                        FeedbackHandler feedbackHandler = new FeedbackHandler(feedbackInfo.getRenderType(), singleUrl);
                        feedbackHandler.report(feedbackInfo);
                    }
                }
            }
        }
    }

    /**
     * 获取需要检测的 url
     *
     * @param feedbackInfo 数据
     * @return list of url
     */
    private static List<String> getFeedbackUrls(FeedbackInfo feedbackInfo) {

        if (feedbackInfo == null) {
            return null;
        }

        SplashAdData ad = feedbackInfo.getAdData();

        if (ad == null) {
            return null;
        }

        // 获取相应的url
        List<String> urlList = null;
        // A type outside the listed cases leaves urlList null, which sendFeedback treats as
        // nothing to send.
        int feedbackType = feedbackInfo.getFeedbackType();
        switch (feedbackType) {
            case 1:
                urlList = getFeedbackUrlsForAd(feedbackInfo);
                break;
            case TYPE_CLICK:
                // The click list is copied so that adding the deeplink target URL does not change
                // ad.clickUrls.
                List<String> clickUrls = new ArrayList<>(ad.clickUrls);

                // deeplink 场景追加第一个 targetUrl，并要求不跟随跳转
                if (SplashAdData.isDeepLinkReady(feedbackInfo.getAdData()) && ad.targetUrls.size() > 0) {
                    // When a deeplink is ready, the first target URL is reported with the
                    // no-redirect marker, so the request is sent without following the redirect.
                    clickUrls.add(ad.targetUrls.get(0) + NO_REDIRECT_PARAM);
                }

                urlList = resolveFeedbackUrls(feedbackInfo, clickUrls);
                break;

            case 3:
                // 渲染失败
                urlList = buildRenderFailUrls(ad.fallbackUrl, feedbackInfo.getError());
                break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // 视频播放相关
                urlList = buildEventUrls(ad.videoPlayUrl, feedbackType, feedbackInfo.getPlayer());
                break;
            case 9:
                urlList = buildSchemeFeedbackUrls(ad, feedbackInfo.getFeedbackCounts());
                break;
            case 10:
                // 竞价
                urlList = buildBidFeedbackUrls(ad, feedbackInfo.getEngine() != null ? feedbackInfo.getEngine().getSessionId() : "", feedbackInfo.getShowType());
                break;
            case 11:
                // Types 11 to 13 send the stored URL as is, with no macro replacement, or nothing
                // when it is empty.
                String downloadStartUrl = ad.getDownloadStartUrl();
                if (StringUtil.isNotEmpty(downloadStartUrl)) {
                    RunLog.d(TAG, "getFeedBackUrl ad.download_start_murl: " + downloadStartUrl);
                    urlList = Collections.singletonList(downloadStartUrl);
                } else {
                    RunLog.d(TAG, "getFeedBackUrl ad.download_start_murl is null");
                }
                break;
            case 12:
                String downloadEndUrl = ad.getDownloadFinishUrl();
                if (StringUtil.isNotEmpty(downloadEndUrl)) {
                    RunLog.d(TAG, "getFeedBackUrl ad.download_finish_murl: " + downloadEndUrl);
                    urlList = Collections.singletonList(downloadEndUrl);
                } else {
                    RunLog.d(TAG, "getFeedBackUrl ad.download_finish_murl is null");
                }
                break;
            case 13:
                String appcallSuccessUrl = ad.getAppCallSuccessUrl();
                if (StringUtil.isNotEmpty(appcallSuccessUrl)) {
                    RunLog.d(TAG, "getFeedBackUrl ad.appcall_success_murl: " + appcallSuccessUrl);
                    urlList = Collections.singletonList(appcallSuccessUrl);
                } else {
                    RunLog.d(TAG, "getFeedBackUrl ad.appcall_success_murl is null");
                }
                break;
        }

        return urlList;
    }

    /**
     * 曝光上报链接
     */
    private static List<String> getFeedbackUrlsForAd(@NonNull FeedbackInfo info) {
        // Exposure URLs: when the strategy is type one and both hcVideoUrls and tVideoUrls are
        // non-empty, they are merged with the hc URLs first. Otherwise videoUrls alone is used.
        // All of them go through the timestamp and sdk price macros.
        List<String> videoUrls;
        SplashAdData ad = info.getAdData();
        if (ad.isStrategyTypeOne() && ad.hcVideoUrls != null && ad.hcVideoUrls.size() > 0 && ad.tVideoUrls != null && ad.tVideoUrls.size() > 0) {
            List<String> mergeUrls = new ArrayList<>();
            mergeUrls.addAll(ad.hcVideoUrls);
            mergeUrls.addAll(ad.tVideoUrls);
            videoUrls = replaceUrlMacros(info, mergeUrls);
        } else {
            videoUrls = replaceUrlMacros(info, ad.videoUrls);
        }

        // An empty list skips the display-size step, and replaceUrlMacros never returns null.
        if (CollectionUtil.isEmpty(videoUrls)) {
            return videoUrls;
        }

        AdSlotView extraInfo = info.getExtraInfo();

        // Display-size parameters are filled in only when the extra info is an AdDisplaySize; any
        // other extra info keeps the macro-replaced list.
        if (extraInfo instanceof AdDisplaySize) {
            AdDisplaySize displaySize = (AdDisplaySize) extraInfo;
            List<String> resultList = new ArrayList<>();
            for (String feedbackUrl: videoUrls) {
                if (StringUtil.isEmpty(feedbackUrl)) {
                    continue;
                }
                String result = FeedbackUrlProcessor.replaceExposeUrlParams(feedbackUrl, displaySize);
                resultList.add(result);
            }

            return resultList;
        }

        return videoUrls;
    }

    /**
     * @return 是否上报广告监测链接
     */
    private static boolean shouldSendFeedback(@Nullable FeedbackInfo feedbackInfo) {
        // Null info means there is no ad slot to check, so reporting stays allowed.
        if (feedbackInfo == null) {
            return true;
        }

        if (feedbackInfo.getAdData() != null && feedbackInfo.getAdData().slotInfo != null) {

            // Slot config test_flag equal to 1 marks a test slot, and no URL is reported for it;
            // the default 0 allows reporting.
            boolean isTestModel = AdContextHolder.getAdContext().getSdkConfig().getSlotConfigInt(feedbackInfo.getAdData().slotInfo.getSlotKey(), "test_flag", 0) == 1;
            // 如果是测试模式，则不允许上报数据
            if (isTestModel) {
                return false;
            }
        }

        // When ADN info is present, reporting is suppressed exactly when it supports live.
        if (feedbackInfo.getAdnInfo() != null) {
            return !feedbackInfo.getAdnInfo().supportLive();
        }
        return true;
    }

    private static String replaceTimestampMacro(String httpUrl, long receiveTime) {
        if (httpUrl == null) {
            return null;
        }
        if (httpUrl.length() > MAX_URL_LENGTH) {
            return null;
        }
        if (!httpUrl.toLowerCase().startsWith("http://") && !httpUrl.toLowerCase().startsWith("https://")) {
            return null;
        }

        httpUrl = httpUrl.replace("{TS}", Long.toString(receiveTime / 1000));

        return httpUrl;
    }

    /**
     * Maps the three known HCAdError values to 100 to 102; null and every other value give 105.
     */
    private static int toErrorCode(HCAdError error) {
        int errorCode;
        if (error == null) {
            return ERR_UNKNOWN;
        }
        switch (error) {
            case AD_STYLE_NOT_SUPPORT:
                errorCode = ERR_AD_STYLE_NOT_SUPPORT;
                break;
            case AD_URL_EMPTY:
                errorCode = ERR_AD_URL_EMPTY;
                break;
            case AD_DATA_INCOMPLETE:
                errorCode = ERR_AD_DATA_INCOMPLETE;
                break;
            default:
                errorCode = ERR_UNKNOWN;
                break;
        }
        return errorCode;
    }

    private static String getLoadedSeconds(MediaPlayer2 mediaPlayer2) {
        return mediaPlayer2 != null ? String.valueOf(mediaPlayer2.getLoadedPosition() / 1000L) : "";
    }

    /**
     * Applies the timestamp macro first and the sdk price macro second. A URL rejected by the
     * timestamp step becomes null, passes through replaceSdkPrice unchanged and is dropped. The
     * result is never null but may be empty.
     */
    private static List<String> replaceUrlMacros(FeedbackInfo info, List<String> urls) {
        List<String> httpUrls = new ArrayList<>();
        int len = urls == null ? 0 : urls.size();
        for (int i = 0; i < len; i++) {
            String url = urls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Each URL reads the clock on its own, so URLs in one batch can differ in {TS}.
            String curTimeReplaced = replaceTimestampMacro(url, System.currentTimeMillis());
            String urlMacroReplaced = replaceSdkPrice(info, curTimeReplaced);
            if (HcGlobalSettings.DEBUG) {
                HCLog.info(TAG, "httpUrl is: " + urlMacroReplaced);
            }
            if (!TextUtils.isEmpty(urlMacroReplaced)) {
                httpUrls.add(urlMacroReplaced);
            }
        }
        return httpUrls;
    }

    /**
     * A null or empty input is returned as is. Without an AdClickView only the macros are
     * replaced. With one, each URL also gets click parameters and, for a positive result code,
     * hc_subid; a result code of 3 adds hc_subid=3.
     */
    private static List<String> resolveFeedbackUrls(@NonNull FeedbackInfo info, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return urls;
        }
        AdSlotView extraInfo = info.getExtraInfo();

        if (!(extraInfo instanceof AdViewHelper.AdClickView)) {
            return replaceUrlMacros(info, urls);
        }

        AdViewHelper.AdClickView adClickView = (AdViewHelper.AdClickView) extraInfo;
        List<String> clickUrls = replaceUrlMacros(info, urls);
        int resultCode = info.getResultCode();
        List<String> result = new ArrayList<>();
        for (String clickUrl: clickUrls) {
            if (TextUtils.isEmpty(clickUrl)) {
                continue;
            }
            String link = FeedbackUrlProcessor.replaceClickUrlParams(clickUrl, adClickView);

            if (resultCode > 0) {
                link = CommonUtils.setQueryParam(link, SUB_ID_PARAM, String.valueOf(resultCode));
            }
            result.add(link);
        }
        return result;
    }

    private static String getPlayedSeconds(MediaPlayer2 mediaPlayer2) {
        return mediaPlayer2 != null ? String.valueOf(mediaPlayer2.getPlayedPosition() / 1000L) : "";
    }

    /**
     * Unlike replaceTimestampMacro, any failed check (empty, macro absent, too long, not http or
     * https) returns the input unchanged instead of null.
     */
    private static String replaceUrlParam(String urlPath, String oldString, String newString) {
        if (StringUtil.isEmpty(urlPath)) {
            return urlPath;
        }
        if (!urlPath.contains(oldString)) {
            return urlPath;
        }
        if (urlPath.length() > MAX_URL_LENGTH) {
            return urlPath;
        }
        if (!urlPath.toLowerCase().startsWith("http://") && !urlPath.toLowerCase().startsWith("https://")) {
            return urlPath;
        }

        urlPath = urlPath.replace(oldString, newString);

        return urlPath;
    }

    /**
     * Applies the same length and scheme checks as replaceTimestampMacro and returns null on
     * failure, then fills the auction id and price macros.
     */
    private static String replaceAuctionMacros(String httpUrl, String sessionId, int showType) {
        if (httpUrl == null) {
            return null;
        }
        if (httpUrl.length() > MAX_URL_LENGTH) {
            return null;
        }
        if (!httpUrl.toLowerCase().startsWith("http://") && !httpUrl.toLowerCase().startsWith("https://")) {
            return null;
        }

        httpUrl = httpUrl.replace("${AUCTION_ID}", sessionId);
        httpUrl = httpUrl.replace("${AUCTION_PRICE}", Integer.toString(showType));

        return httpUrl;
    }

    /**
     * Returns at most one URL. It replaces {TS}, and when counts are present it sets event=scheme,
     * appcode to the success count, jump_type to the fail count and clickstm to the same time in
     * seconds that {TS} uses.
     */
    private static List<String> buildSchemeFeedbackUrls(SplashAdData ad, FeedbackCounts feedbackCounts) {
        List<String> urlList = new ArrayList<>();
        String schemeFeedbackUrlList = ad.schemeFeedbackUrl;

        if (!TextUtils.isEmpty(schemeFeedbackUrlList)) {
            long receiveTime = System.currentTimeMillis();
            String httpUrl = replaceTimestampMacro(schemeFeedbackUrlList, receiveTime);

            if (feedbackCounts != null) {
                httpUrl = CommonUtils.setQueryParam(httpUrl, "event", "scheme");
                httpUrl = CommonUtils.setQueryParam(httpUrl, "appcode", String.valueOf(feedbackCounts.getSuccessCount()));
                httpUrl = CommonUtils.setQueryParam(httpUrl, "jump_type", String.valueOf(feedbackCounts.getFailCount()));
                httpUrl = CommonUtils.setQueryParam(httpUrl, "clickstm", String.valueOf(receiveTime / 1000));
            }

            AdContent adContent = ad.adContent;
            if (adContent != null) {
                // scheme_code is added only when getScheme2 yields a non-empty value for the ad
                // content's scheme.
                String schemeCode = CommonUtils.getScheme2(adContent.scheme);
                if (StringUtil.isNotEmpty(schemeCode)) {
                    httpUrl = CommonUtils.setQueryParam(httpUrl, "scheme_code", schemeCode);
                }
            }

            if (HcGlobalSettings.DEBUG) {
                HCLog.info(TAG, "SchemeFeedbackUrlList is: " + httpUrl);
            }

            urlList.add(httpUrl);
        }
        return urlList;
    }

    /**
     * Type 6 maps to "1005", and type 8 or any other unlisted type falls back to "1004".
     */
    private static String getEidForType(int type) {
        String eid;
        switch (type) {
            case 4:
                eid = EID_TYPE_4;
                break;
            case 5:
                eid = EID_TYPE_5;
                break;
            case 6:
                eid = EID_TYPE_6;
                break;
            case 7:
                eid = EID_TYPE_7;
                break;
            default:
                eid = EID_TYPE_DEFAULT;
                break;
        }
        return eid;
    }

    /**
     * Sets eid with setQueryParam, so an empty URL is returned untouched.
     */
    private static String appendEid(String feedbackUrl, int type) {
        String eidValue = getEidForType(type);

        if (!TextUtils.isEmpty(feedbackUrl)) {
            feedbackUrl = CommonUtils.setQueryParam(feedbackUrl, EID_PARAM, eidValue);
        }

        return feedbackUrl;
    }

    /**
     * 1:代表播放完成 0:代表播放未完成
     */
    private static String getCompleteFlag(MediaPlayer2 mediaPlayer2) {
        return mediaPlayer2 != null && mediaPlayer2.isComplete() ? "1" : "0";
    }

    /**
     * Appends "&code=" and the mapped number by string concatenation, e.g. AD_URL_EMPTY adds
     * "&code=102". An empty fallback URL gives an empty list.
     */
    private static List<String> buildRenderFailUrls(String ad, HCAdError error) {
        String fallbackUrl = ad;
        List<String> urlList = new ArrayList<>();
        if (fallbackUrl != null && !TextUtils.isEmpty(fallbackUrl)) {

            long receiveTime = System.currentTimeMillis();
            String httpUrl = replaceTimestampMacro(fallbackUrl, receiveTime);
            httpUrl = httpUrl + "&code=" + toErrorCode(error);

            if (HcGlobalSettings.DEBUG) {
                HCLog.info(TAG, "HCRenderFailFeedback httpUrl is: " + httpUrl);
            }

            urlList.add(httpUrl);
        }
        return urlList;
    }

    /**
     * Returns null for an empty URL, otherwise a one-element list. eid is set before eventData,
     * and the element is null when buildFeedbackUrl gets a null player.
     */
    private static List<String> buildEventUrls(String ad, int type, MediaPlayer2 mediaPlayer2) {
        String contentUrl = ad;
        if (TextUtils.isEmpty(contentUrl)) {
            return null;
        }
        contentUrl = appendEid(contentUrl, type);
        contentUrl = buildFeedbackUrl(contentUrl, type, mediaPlayer2);

        List<String> urlList = new ArrayList<>();
        urlList.add(contentUrl);

        return urlList;
    }

    /**
     * eventData always begins with the current time in milliseconds, and because the builder is
     * never empty after that, each param is preceded by a comma; params "12" and "30" give
     * "<now>,12,30". An empty URL is returned unchanged.
     */
    public static String appendEventData(String url, String... params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder eventData = new StringBuilder();
        eventData.append(System.currentTimeMillis());
        if (params != null && params.length > 0) {
            for (String param: params) {
                if (eventData.length() > 0) {
                    eventData.append(",");
                }
                eventData.append(param);
            }
        }
        return CommonUtils.setQueryParam(url, EVENT_DATA_PARAM, eventData.toString());
    }

    /**
     * Returns the URL unchanged when it is empty, when the info or ad data is missing, when the
     * macro is absent or when extras have no encryptedSecondPrice. With a price of "abc" the token
     * becomes sdk_price=abc, subject to replaceUrlParam's length and scheme checks.
     */
    public static String replaceSdkPrice(@Nullable FeedbackInfo info, @Nullable String url) {
        if (StringUtil.isEmpty(url)) {
            return url;
        }
        if (info == null || info.getAdData() == null) {
            return url;
        }
        if (!url.contains(SDK_PRICE_MACRO)) {
            return url;
        }
        Map<String, String> extras = info.getAdData().extras;
        String secondPrice = extras.get(ENCRYPTED_SECOND_PRICE_KEY);
        if (StringUtil.isNotEmpty(secondPrice)) {
            Log.i("replaceSdkPrice", "replace hc url:" + String.format(SDK_PRICE_FORMAT, secondPrice));
            return replaceUrlParam(url, SDK_PRICE_MACRO, String.format(SDK_PRICE_FORMAT, secondPrice));
        }

        return url;
    }

}
