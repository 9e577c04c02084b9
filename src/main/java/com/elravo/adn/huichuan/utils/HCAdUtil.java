/*
 * Static helpers for one ad network's ads: they read click and landing URLs from SplashAdData,
 * route clicks to uclink handlers or WeChat mini programs, rewrite image URLs to a requested size,
 * and build exposure and stats data. Most switches come from the server config reached through
 * AdContextHolder, and many are read per slot key. The exposure delay range is held in static
 * fields and reparsed only when its config string changes. Ad objects carry state between calls:
 * parseBodyAutoGoOpen sets showEnabled, which checkAutoGoOpen later reads while
 * isSupportRewardVideo decides whether an ad can serve as a reward video.
 */
package com.elravo.adn.huichuan.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.FileUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.AdAction;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.AdDisplaySize;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.uclink.UcLinkHelper;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.adn.huichuan.view.feed.FeedAdView;
import com.elravo.api.IUcLinkHelper;
import com.elravo.api.huichuan.webview.biz.IVideoProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.advertiser.NoahAdvertiserManager;
import com.elravo.sdk.business.bidding.FeedbackBidInfoManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.AdTypeUtils;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCAdUtil {
    private static final String TAG = "HCAdUtil";

    /**
     * Current exposure delay range in milliseconds, inclusive at both ends.
     * updateExposeShowTimeRange clamps both to zero or more and keeps max at or above min. The
     * starting values match the default config string, so the range is the same before and after
     * the first parse.
     */
    private static int minExposeShowTime = 500;
    private static int maxExposeShowTime = 5000;
    /**
     * Last config string parsed into the range. It starts as null, so the first enabled call
     * always parses. An unparsable string is stored too, so it is not retried until the config
     * changes.
     */
    private static String cachedExposeShowConfig;

    // 落地页监测相关
    private static final String BROWSE_LANDING_PAGE_HOST = "https://landing.example";
    /**
     * Public and not final, so other code can swap the template; buildBrowseUrl fills its {id} and
     * {userId} placeholders.
     */
    public static String browseUrlTemplate = "https://pages.example/site/view?id={id}&userId={userId}&type=1";

    /**
     * With the resolution switch on, resizeImageUrl only rewrites URLs whose host equals this
     * value exactly.
     */
    private static final String IMAGE_HOST = "media.example";
    private static final String WIDTH_PARAM = "width";
    private static final String HEIGHT_PARAM = "height";

    private static final String dispatchEventScriptTemplate = "javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});" +
            "if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}";

    /**
     * Buttons 0 to 2 read clickUrl1 to clickUrl3, and each holds a JSON array of URLs in string
     * form. Any other index returns adData.clickUrls directly, and that may be null. Returns null
     * when the chosen string is empty, and an empty list when it is not valid JSON.
     */
    @Nullable
    public static List<String> getUrlList(@NonNull SplashAdData adData, int buttonIndex) {
        List<String> urlList = new ArrayList<>();

        String clickUrlJoinStr;
        switch (buttonIndex) {
            case 0:
                clickUrlJoinStr = adData.adContent.clickUrl1;
                break;
            case 1:
                clickUrlJoinStr = adData.adContent.clickUrl2;
                break;
            case 2:
                clickUrlJoinStr = adData.adContent.clickUrl3;
                break;
            default:
                return adData.clickUrls;
        }

        if (TextUtils.isEmpty(clickUrlJoinStr)) {
            return null;
        }

        clickUrlJoinStr.replaceAll("\\\\", "");
        try {
            // Each element goes through optString, so non-string entries are added in string form
            // and order is kept.
            JSONArray array = new JSONArray(clickUrlJoinStr);
            for (int i = 0; i < array.length(); i++) {
                urlList.add(array.optString(i));
            }
        } catch (JSONException e) {
            // The JSONArray constructor throws before anything is added, so malformed input yields
            // an empty, non-null list.
            e.printStackTrace();
        }

        return urlList;
    }

    /**
     * Package-level entry to the private parser below, so code outside this class can pass in a
     * landing-page response body.
     */
    static void access$6500(byte[] bodyBytes, SplashAdData adData) {
        parseBodyAutoGoOpen(bodyBytes, adData);
    }

    public static boolean isSpecialAdSlot(@Nullable String slotId) {
        return "1000378".equals(slotId) || "1000379".equals(slotId);
    }

    /**
     * Checks run in order: non-empty, uclink scheme, a uclink helper configured in the SDK, then
     * the minigame prefix. startUcLinkMiniGame applies the same tests before it launches.
     */
    public static boolean isUcLinkMiniGameUrl(String url) {
        return !StringUtil.isEmpty(url) && UcLinkHelper.isUcLinkUrl(url) && null != AdEngine.getSdkConfig().getUcLinkHelper() && url.startsWith("uclink://minigame");
    }

    public static boolean isGifType(@Nullable String type) {
        return "gif".equalsIgnoreCase(type);
    }

    /**
     * Null-safe at both levels. The gif decision reads the type string stored in
     * adContent.image1Thumb.
     */
    public static boolean isGifImage(@Nullable SplashAdData adData) {
        if (adData == null) {
            return false;
        }

        AdContent adContent = adData.adContent;
        if (adContent == null) {
            return false;
        }

        return isGifType(adContent.image1Thumb);
    }

    /**
     * Logs every call and does a plain prefix match, so a null or a URL on another host returns
     * false.
     */
    public static boolean isBrowseLandingPageUrl(@Nullable String url) {
        RunLog.i(TAG, "isHCBrowseLandingPageUrl url=" + url);
        return url != null && url.startsWith(BROWSE_LANDING_PAGE_HOST);
    }

    public static boolean isBrowseLandingPage(SplashAdData dd) {
        return isBrowseLandingPageUrl(dd.getLandingPageUrl());
    }

    @NonNull
    public static String buildBrowseUrl(@Nullable String originUrl) {
        String retUrl = originUrl;
        String userId;
        String id;
        try {
            String[] parts = originUrl.split("/");
            RunLog.i(TAG, "parts="+parts);
            if (parts.length >= 5) {
                userId = parts[3];
                id = parts[4];
                retUrl = browseUrlTemplate.replace("{id}", id).replace("{userId}", userId);
            }
        } catch (Exception e) {
            // Any failure is reported and the original URL is returned.
            NHLogger.sendException(e);
        }

        return retUrl;
    }

    @NonNull
    public static String toJsonString(@NonNull SplashAdData adData) {
        return JSON.toJSONString(adData);
    }

    /**
     * Null when adContent is missing; otherwise the boxed raiseUpType as stored.
     */
    @Nullable
    public static Integer getAdDataIntValue(@NonNull SplashAdData adData) {
        return adData.adContent != null ? adData.adContent.raiseUpType : null;
    }

    /**
     * The default is 1, so mocking stays on unless the server sets another value.
     */
    public static boolean isHCApiMockEnable() {
        return AdContextHolder.getAdContext().getServerConfig().getIntValue("noah_hc_api_mock_enable", 1) == 1;
    }

    /**
     * Only control type 1 counts as single. A missing key defaults to 1, but a missing slot config
     * returns false.
     */
    public static boolean isFallingRainSingleType(@NonNull HcAdSlot adSlot) {
        return null != adSlot.getSlotConfig() && adSlot.getSlotConfig().getIntByKey(adSlot.getSlotKey(), "falling_rain_ctrl_type", 1) == 1;
    }

    public static boolean isFallingRainEnabled(@NonNull HcAdSlot adSlot) {
        if (adSlot.getSlotConfig() == null) {
            return false;
        }

        // Types 1 and 2 both enable the effect, so a single-type slot is also an enabled one.
        int resultType = adSlot.getSlotConfig().getIntByKey(adSlot.getSlotKey(), "falling_rain_ctrl_type", 1);
        return resultType == 1 || resultType == 2;
    }

    /**
     * Always puts three keys; style may be null, and scene is fixed to native.
     */
    @NonNull
    public static Map<String, String> buildStatsParams(@NonNull SplashAdData adData) {
        Map<String, String> params = new HashMap<>(4);

        params.put("style", adData.style);

        AdAction adAction = adData.adAction;
        // A missing action object is sent as an empty string, not null.
        String action = adAction == null ? "" : adAction.action;
        params.put("action", action);

        params.put("scene", "native");

        return params;
    }

    /**
     * testFlag is turned into a string so every value fits the String map.
     */
    @NonNull
    public static Map<String, String> getAdnInfoParams(@NonNull AdnInfo adnInfo) {
        Map<String, String> ids = new HashMap<>(4);
        ids.put("slotId", adnInfo.getSlotKey());
        ids.put("adnId", adnInfo.getAdnIdString());
        ids.put("placementId", adnInfo.getPlacementId());
        ids.put("testFlag", String.valueOf(adnInfo.getTestFlag()));
        return ids;
    }

    /**
     * Returns null, not an empty map, when there is no slot or no backup URL. Callers must check
     * for null.
     */
    @Nullable
    public static Map<String, String> getAdvListParams(@Nullable HcAdSlot adSlot) {
        Map<String, String> params = null;
        if (adSlot != null) {

            if (!StringUtil.isEmpty(adSlot.getBackupUrl())) {
                params = new HashMap<>(4);
                params.put("adv_list", adSlot.getBackupUrl());
            }
        }
        return params;
    }

    /**
     * Returns 0 when the feature is off. Otherwise it refreshes the range first, so a config
     * change takes effect on the next exposure.
     */
    private static int getRandomExposeShowTime() {
        if (isRandomExposeShowEnabled()) {
            // 确保最大最小时间被及时更新
            updateExposeShowTimeRange();

            // 生成随机时间
            int range = maxExposeShowTime - minExposeShowTime + 1;
            // With the range 500 to 5000, range is 4501 and Math.random() is below 1, so
            // randomTime runs from 0 to 4500 and the result from 500 to 5000 inclusive.
            final int randomTime = (int) (Math.random() * range);
            return minExposeShowTime + randomTime;
        }
        return 0;
    }

    /**
     * Expected format is "min,max" in milliseconds.
     */
    private static String getExposeShowTimeConfig() {
        final AdEngine adEngine = AdContextHolder.getAdContext();
        return adEngine.getServerConfig().getStringValue("dsp_expose_show_time_config", "500,5000");
    }

    /**
     * Off by default: only the value 1 turns it on.
     */
    private static boolean isRandomExposeShowEnabled() {
        final AdEngine adEngine = AdContextHolder.getAdContext();
        final int enabled = adEngine.getServerConfig().getIntValue("dsp_random_expose_show_time", 0);
        return enabled == 1;
    }

    /**
     * Reparses only when the config string is non-empty and differs from the cached one.
     * Assignment happens at the end, so a failure part-way through leaves the old range in place.
     */
    private static void updateExposeShowTimeRange() {
        final String expConfig = getExposeShowTimeConfig();
        if (StringUtil.isNotEmpty(expConfig) && !TextUtils.equals(cachedExposeShowConfig, expConfig)) {
            cachedExposeShowConfig = expConfig;
            try {
                String[] parts = cachedExposeShowConfig.split(",");
                // Any count other than two parts leaves the range as it was.
                if (parts.length == 2) {
                    int originalMinExposeShowTime = Integer.parseInt(parts[0].trim());
                    int originalMaxExposeShowTime = Integer.parseInt(parts[1].trim());
                    // 如果最小时间小于0，更新为0
                    originalMinExposeShowTime = originalMinExposeShowTime < 0 ? 0 : originalMinExposeShowTime;
                    // 如果最大时间小于0，更新为0
                    originalMaxExposeShowTime = originalMaxExposeShowTime < 0 ? 0 : originalMaxExposeShowTime;
                    // 如果最大时间小于最小时间，设置为最小值
                    originalMaxExposeShowTime = originalMaxExposeShowTime < originalMinExposeShowTime ? originalMinExposeShowTime : originalMaxExposeShowTime;
                    // Example: "800,300" clamps max up to min, giving a fixed 800 ms. "-5,100"
                    // gives 0 to 100.
                    minExposeShowTime = originalMinExposeShowTime;
                    maxExposeShowTime = originalMaxExposeShowTime;
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Reads a per-slot JSON object string and parses it into a String map with fastjson. The
     * anonymous TypeReference subclass carries the generic type.
     */
    @Nullable
    public static Map<String, String> getMockQueryParams(@NonNull AdTask task) {
        String mockQueryParam = task.getAdContext().getServerConfig().getStringByKey(task.getSlotKey(), "mock_query_params", "");
        if (StringUtil.isNotEmpty(mockQueryParam)) {
            try {
                Map<String, String> mockParamObject = JSON.parseObject(mockQueryParam, new TypeReference<Map<String, String>>() {
                });

                RunLog.i(TAG, "getMockQueryParamsFromSlotConfig, slot key: %s, query params: %s", task.getSlotKey(), mockParamObject);
                return mockParamObject;
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        // Null both when nothing is configured and when the string fails to parse.
        return null;
    }

    /**
     * Uses the application context. Toast.makeText needs a thread with a Looper, so call this from
     * the main thread.
     */
    public static void showToast(String msg) {
        Toast.makeText(AdEngine.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * False for an empty URL or when the SDK has no uclink helper; otherwise the helper's own
     * result.
     */
    public static boolean externalOpenUrl(@Nullable String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        IUcLinkHelper ucLinkHelper = AdEngine.getSdkConfig().getUcLinkHelper();
        return ucLinkHelper != null && ucLinkHelper.externalOpenUrl(url);
    }

    /**
     * Returns 16/9 for four styles. 0 tells resizeImageUrl to take the ratio from the URL's own
     * width and height parameters.
     */
    private static float getAspectRatio(SplashAdData currentAd) {
        if (currentAd == null) {
            return 0;
        }

        switch (currentAd.style) {
            case "75":
            case "76":
            case "72":
            case "71":
                return 16f / 9f;
        }

        return 0;
    }

    /**
     * Null for empty input. Otherwise the decoded value of the first matching query key, or null
     * if the key is absent.
     */
    @Nullable
    public static String getQueryParameter2(@Nullable String uclink, @NonNull String key) {
        if (TextUtils.isEmpty(uclink)) {
            return null;
        }
        return Uri.parse(uclink).getQueryParameter(key);
    }

    /**
     * wxMiniAppId is only checked for being non-empty. The decision rests on the uclink scheme and
     * action=wechat_mini_app.
     */
    public static boolean isWxMiniAppJump(String uclink, String wxMiniAppId) {
        if (TextUtils.isEmpty(uclink) || TextUtils.isEmpty(wxMiniAppId)) {
            return false;
        }
        if (!UcLinkHelper.isUcLinkUrl(uclink)) {
            return false;
        }
        String jumpType = getQueryParameter2(uclink, "action");
        if (!"wechat_mini_app".equals(jumpType)) {
            return false;
        }
        return true;
    }

    /**
     * Sets skipFlag on the ad every time it is called, whatever the result. The return value is
     * showEnabled as last written by parseBodyAutoGoOpen.
     */
    public static boolean checkAutoGoOpen(SplashAdData adData) {
        RunLog.i(TAG, "isHCAutoGoOpen="+adData.showEnabled);
        adData.skipFlag = true;
        return adData.showEnabled;
    }

    public static boolean launchWxMiniProgram(@NonNull Context context, @Nullable String wxAppId, @Nullable String userName, @Nullable String path) {
        if (StringUtil.isEmpty(userName)) {
            return false;
        }
        // wxAppId is passed through to the OpenSDK unchecked; only userName must be non-empty.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; // 拉起小程序页面的路径，不填默认拉起小程序首页
        req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
        // Returns what sendReq reports.
        return iwxapi.sendReq(req);
    }

    /**
     * Null passes through. Otherwise noahLockPhone=1 is appended even if the key is already
     * present; "x?a=1" becomes "x?a=1&noahLockPhone=1".
     */
    @Nullable
    public static String appendLockPhoneParam(@Nullable String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("noahLockPhone", "1");
            uri = builder.build();
            url = uri.toString();
        }

        return url;
    }

    /**
     * Walks slot, list, first ad, content and title, and returns "" at the first missing link, so
     * callers never get null.
     */
    public static String getFirstTitle(SlotAd slotAd) {
        if (slotAd == null) {
            return "";
        }

        List<SplashAdData> adList = slotAd.adList;
        if (adList == null || adList.isEmpty()) {
            return "";
        }

        SplashAdData adData = slotAd.adList.get(0);
        if (adData == null) {
            return "";
        }

        AdContent adContent = adData.adContent;
        if (adContent == null) {
            return "";
        }

        String title = adContent.title;
        if (title == null) {
            return "";
        }
        return title;
    }

    /**
     * Trailing empty parts are dropped by split ("a,b," gives [a, b]). The list is fixed-size, and
     * a null input is reported and returns null.
     */
    @Nullable
    public static List<String> splitToList(String value) {
        try {
            return Arrays.asList(value.split(","));
        } catch (Exception e) {
            NHLogger.sendException(e);
            return null;
        }
    }

    /**
     * Returns null when the advertiser feature is off; otherwise the manager looks up by scene and
     * slot id.
     */
    @Nullable
    public static String takeAdvertiserInfoFromCache(@Nullable String sceneId, @Nullable String hcSlotId) {
        if (!AdTypeUtils.isAdvertiserEnable()) {
            RunLog.i(TAG, "takeAdvertiserInfoFromCache isAdvertiserEnable is false");
            return null;
        }
        return NoahAdvertiserManager.getInstance().takeCacheAdvertisersByHcSlotId(sceneId, hcSlotId);
    }

    /**
     * Needs a context, the uclink scheme and action=wechat_mini_app. The user_name and path query
     * values are then passed with id as the app id. A launch exception is printed and gives false.
     */
    public static boolean jumpWxMiniAppByUcLink(@Nullable Context context, @Nullable String uclink, @Nullable String id) {
        if (context == null || TextUtils.isEmpty(uclink) || TextUtils.isEmpty(id)) {
            return false;
        }

        if (!UcLinkHelper.isUcLinkUrl(uclink)) {
            return false;
        }

        String jumpType = getQueryParameter2(uclink, "action");
        if (!"wechat_mini_app".equals(jumpType)) {
            return false;
        }

        try {
            String userName = getQueryParameter2(uclink, "user_name");
            String path = getQueryParameter2(uclink, "path");
            RunLog.d("splashCore", "uclink jump wx,appId:" + id + " userName:" + userName + " path:" + path);
            return launchWxMiniProgram(context, id, userName, path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true once the URL is handed to the helper. The helper's outcome is not checked, and
     * the first argument is passed as an empty string.
     */
    public static boolean startUcLinkMiniGame(@Nullable Context context, @Nullable String url) {
        if (context == null || StringUtil.isEmpty(url)) {
            return false;
        }

        if (!UcLinkHelper.isUcLinkUrl(url)) {
            return false;
        }

        IUcLinkHelper ucLinkHelper = AdEngine.getSdkConfig().getUcLinkHelper();
        if (ucLinkHelper != null && url.startsWith("uclink://minigame")) {
            ucLinkHelper.startUCLink("",url);
            return true;
        }

        return false;
    }

    /**
     * Delegates entirely to FeedbackBidInfoManager for this task.
     */
    @Nullable
    public static String getBidInfo(@NonNull AdTask task) {
        return FeedbackBidInfoManager.getInstance().takeBidInfos(task);
    }

    /**
     * The builder's setter names do not match what is stored. borderWidth gets the visible
     * percent, padding and offset get screen x and y, durationMs gets the current wall-clock time,
     * and cornerRadius gets the random exposure delay. Readers of AdDisplaySize must use the same
     * mapping.
     */
    @Nullable
    public static AdDisplaySize buildExposeInfo(@Nullable View view) {
        if (view == null) {
            return null;
        }

        int[] xy = new int[2];
        view.getLocationOnScreen(xy);

        return new AdDisplaySize.Builder()
                .setWidth(view.getWidth())
                .setHeight(view.getHeight())
                .setBorderWidth(getVisiblePercent(view))
                .setPadding(xy[0])
                .setOffset(xy[1])
                .setDurationMs(System.currentTimeMillis())
                .setCornerRadius(getRandomExposeShowTime())
                .build();
    }

    /**
     * getLocalVisibleRect replaces the hit rect with the visible part in the view's own
     * coordinates. Only the height is used, so horizontal clipping is ignored. A 400 px tall view
     * with 100 px visible gives 25, truncated to an int. A view that is not visible or has zero
     * height gives 0.
     */
    public static int getVisiblePercent(@Nullable View view) {
        if (view == null) {
            return 0;
        }

        Rect rect = new Rect();
        view.getHitRect(rect);

        if (view.getLocalVisibleRect(rect)) {
            float visibleHeight = rect.height();
            float mViewHeight = view.getHeight();
            if (mViewHeight > 0) {
                return (int) ((visibleHeight / mViewHeight) * 100);
            }
        }

        return 0;
    }

    /**
     * Needs slot extra, which is used as the WeChat app id. When the per-slot switch (default 1)
     * is on, WeChat is installed and the ad has a miniAppId, it launches that mini program
     * directly. Its result is returned as-is, and only an exception falls through to the uclink
     * route.
     */
    public static boolean tryOpenWxMiniApp(@NonNull AdViewHelper.AdClickView adClickView, String uclink) {
        if (adClickView.adSlot != null && !StringUtil.isEmpty(adClickView.adSlot.getSlotExtra())) {
            boolean useMiniAppId = false;
            if (StringUtil.isNotEmpty(adClickView.adSlot.getSlotKey())) {
                int useRealMiniAppId = AdContextHolder.getAdContext().getServerConfig().getIntByKey(adClickView.adSlot.getSlotKey(), "noah_use_wx_mini_app_id", 1);
                useMiniAppId = (useRealMiniAppId == 1);
            }
            // Checks for the installed package com.tencent.mm through the application context.
            final boolean wxExist = FileUtils.isAppInstalled("com.tencent.mm", AdEngine.getApplicationContext());
            SplashAdData data = adClickView.adData;
            if (useMiniAppId && data != null && data.adContent != null && wxExist) {
                final String newMiniAppId = data.adContent.miniAppId;
                if (StringUtil.isNotEmpty(newMiniAppId) && null != adClickView.context) {
                    try {
                        return launchWxMiniProgram(adClickView.context, adClickView.adSlot.getSlotExtra(), newMiniAppId, data.adContent.miniAppPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Fallback path: parses the mini program target from the uclink's query instead of the
            // ad content.
            return jumpWxMiniAppByUcLink(adClickView.context, uclink, adClickView.adSlot.getSlotExtra());
        }
        return false;
    }

    /**
     * Rewrites five image fields of adContent in place, so adContent must be non-null. Every field
     * shares one aspect ratio and one gif flag, so a gif ad keeps all its URLs unchanged.
     */
    public static void resizeImageUrls(@NonNull SplashAdData currentAd, int reqWidth, int reqHeight) {
        String bigImageUrl = currentAd.adContent.bigImage1;
        float aspectRatio = getAspectRatio(currentAd);
        if (StringUtil.isNotEmpty(bigImageUrl)) {
            currentAd.adContent.bigImage1 = resizeImageUrl(bigImageUrl, reqWidth, reqHeight, aspectRatio, isGifImage(currentAd));
        }

        String imageUrl = currentAd.adContent.image1;
        if (StringUtil.isNotEmpty(imageUrl)) {
            currentAd.adContent.image1 = resizeImageUrl(imageUrl, reqWidth, reqHeight, aspectRatio, isGifImage(currentAd));
        }

        String image2Url = currentAd.adContent.image2;
        if (StringUtil.isNotEmpty(image2Url)) {
            currentAd.adContent.image2 = resizeImageUrl(image2Url, reqWidth, reqHeight, aspectRatio, isGifImage(currentAd));
        }

        String image3Url = currentAd.adContent.image3;
        if (StringUtil.isNotEmpty(image3Url)) {
            currentAd.adContent.image3 = resizeImageUrl(image3Url, reqWidth, reqHeight, aspectRatio, isGifImage(currentAd));
        }

        String livePosterUrl = currentAd.adContent.livePosterImage;
        if (StringUtil.isNotEmpty(livePosterUrl)) {
            currentAd.adContent.livePosterImage = resizeImageUrl(livePosterUrl, reqWidth, reqHeight, aspectRatio, isGifImage(currentAd));
        }
    }

    /**
     * Gif URLs are returned untouched. With the resolution switch on (default), only URLs on
     * IMAGE_HOST are rewritten; with it off, the host is not checked and any URL is rewritten.
     */
    public static String resizeImageUrl(@NonNull String url, int reqWidth, int reqHeight, float aspectRatio, boolean isGif) {
        if (isGif) {
            return url;
        }

        boolean enableUrlResolution = AdContextHolder.getAdContext().getServerConfig().getIntValue("enable_hc_image_resolution_redefine", 1) == 1;
        if (enableUrlResolution && !IMAGE_HOST.equals(CommonUtils.getHost2(url))) {
            return url;
        }

        String originWidth = CommonUtils.getQueryParam(url, WIDTH_PARAM);
        String originHeight = CommonUtils.getQueryParam(url, HEIGHT_PARAM);
        // With no preset ratio, derives height/width from the URL's own parameters. A parse error
        // is logged and leaves the ratio at 0.
        if (aspectRatio <= 0 && StringUtil.isNotEmpty(originWidth) && StringUtil.isNotEmpty(originHeight)) {
            try {
                int originWidthInt = Integer.parseInt(originWidth);
                int originHeightInt = Integer.parseInt(originHeight);
                aspectRatio = (float) originHeightInt / originWidthInt;
            } catch (Throwable throwable) {
                RunLog.e(TAG, "parse int error", throwable);
            }
        }

        int reqHeight0;
        int reqWidth0;
        // Both sizes given are used as they are. With only one, the other is derived as height =
        // width × ratio. Example: width=600&height=300 gives ratio 0.5, so reqWidth 300 yields
        // height 150. A preset 16/9 with reqWidth 720 yields height 1280.
        if (reqWidth > 0 && reqHeight > 0) {
            reqWidth0 = reqWidth;
            reqHeight0 = reqHeight;
        } else if (reqWidth > 0) {
            reqWidth0 = reqWidth;
            reqHeight0 = 0;
            if (aspectRatio > 0) {
                reqHeight0 = (int) (reqWidth * aspectRatio);
            }
        } else if (reqHeight > 0) {
            reqWidth0 = 0;
            reqHeight0 = reqHeight;
            if (aspectRatio > 0) {
                reqWidth0 = (int) (reqHeight / aspectRatio);
            }
        } else {
            reqWidth0 = 0;
            reqHeight0 = 0;
        }

        String result = url;
        // Only positive values are written, so with no usable size or ratio the URL comes back
        // unchanged.
        if (reqWidth0 > 0) {
            result = CommonUtils.setQueryParam(result, WIDTH_PARAM, String.valueOf(reqWidth0));
        }

        if (reqHeight0 > 0) {
            result = CommonUtils.setQueryParam(result, HEIGHT_PARAM, String.valueOf(reqHeight0));
        }

        RunLog.i(TAG, "handleUrlResolutionIfNeeded, url: %s, result: %s, reqWidth: %d, reqHeight: %d",
                url, result, reqWidth, reqHeight);
        return result;
    }

    /**
     * Wraps the feed view as the video proxy: both the view and the player are the same
     * FeedAdView, and the height is its last measured height.
     */
    @Nullable
    public static IVideoProxy createVideoProxy(@Nullable FeedAdView feedAdView) {
        if (feedAdView == null) {
            return null;
        }

        IVideoProxy videoProxy = new IVideoProxy() {
            @Override
            public View getView() {
                return feedAdView;
            }

            @Override
            public View getVideoPlayer() {
                return feedAdView;
            }

            @Override
            public int getVideoHeight() {
                return feedAdView.getMeasuredHeight();
            }

            @Override
            public void pauseVideo(boolean autoPause) {
                // The autoPause flag is ignored; every pause request pauses the same way.
                feedAdView.pauseVideo();
            }

            @Override
            public void playVideo() {
                feedAdView.playVideo();
            }

            @Override
            public boolean isPause() {
                return feedAdView.isPause();
            }

            @Override
            public void onDestroy() {
                feedAdView.onDestroy();
            }
        };

        return videoProxy;
    }

    /**
     * True if any one of the six app fields is null or empty.
     */
    public static boolean isAppInfoIncomplete(@NonNull AdContent adContent) {
        return TextUtils.isEmpty(adContent.appName) ||
                TextUtils.isEmpty(adContent.versionName) ||
                TextUtils.isEmpty(adContent.developer) ||
                TextUtils.isEmpty(adContent.privacyUrl) ||
                TextUtils.isEmpty(adContent.permission) ||
                TextUtils.isEmpty(adContent.functionDesc);
    }

    /**
     * Runs the exclusion checks in a fixed order, and only the first failing reason is reported
     * before returning false. Success needs a non-empty targetUrls list whose first URL passes the
     * WeChat, minigame and autoGoOpen checks. An empty list returns false with no report, and any
     * exception is reported and returns false.
     */
    public static boolean isSupportRewardVideo(SplashAdData adData, String wxKey) {
        try {
            // Non-tab actions are reported under the "download" reason.
            boolean isTabAction = adData.isTabAction();
            if (!isTabAction) {
                WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "download", "", adData.adId);
                return false;
            }
            if (adData.hasScheme()) {
                WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "scheme", adData.adContent.scheme, adData.adId);
                RunLog.i(TAG, "Not SupportRewardVideoV3 action = " + adData.adAction.action + " scheme=" + adData.adContent.scheme);
                return false;
            }
            if (SplashAdData.hasDeepLink(adData)) {
                WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "NewOrigenTargetUrl",adData.adContent.originTargetUrl, adData.adId);
                return false;
            }
            if (adData.adContent != null && UcLinkHelper.isUcLinkUrl(adData.adContent.extraTag)) {
                WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "isUCLinkUrl",adData.adContent.extraTag, adData.adId);
                return false;
            }

            if (adData.isLiveSupported()) {
                WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "supportTaoLive", adData.adContent != null ? adData.adContent.liveRoomDesc : "", adData.adId);
                return false;
            }
            List<String> llUrls = adData.targetUrls;
            if (llUrls != null && !llUrls.isEmpty()) {
                String url = llUrls.get(0);
                if (isWxMiniAppJump(url, wxKey)) {
                    RunLog.i(TAG, "Not SupportRewardVideoV3 wxKey=" + wxKey);
                    WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "isWxJumpUrl",wxKey, adData.adId);
                    return false;
                }
                if (isUcLinkMiniGameUrl(url)) {
                    WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "isUcMiniGameUrl",url, adData.adId);
                    return false;
                }

                // Reached only here, so skipFlag is set only for ads that passed every earlier
                // check.
                if (checkAutoGoOpen(adData)) {
                    WaStatsHelper.reportHcRvV4Fail(AdContextHolder.getAdContext(), "isJinFanAutoGoOpen",url, adData.adId);
                    return false;
                }

                // The success report carries the first target URL that was checked.
                WaStatsHelper.reportHcRvV4Suc(AdContextHolder.getAdContext(), url, adData.adId);
                return true;
            }

        } catch (Exception e) {
            NHLogger.sendException(e);
        }
        return false;
    }

    /**
     * Acts only when the slot's reward UI equals the configured landing-page default and the
     * landing URL is a browse page. It then passes the rebuilt URL, the original URL and the ad to
     * LandingPageCheckTask through ThreadUtil.
     */
    public static void loadFinalUrl(HcAdSlot adSlot, SplashAdData adData) {
        if (adSlot.getRewardUi() != ServerConfig.ConfigDefaults.landingPageRewardUi) {
            return;
        }

        String originUrl = adData.getLandingPageUrl();
        if (!isBrowseLandingPageUrl(originUrl)) {
            return;
        }

        String url = HCAdUtil.buildBrowseUrl(originUrl);
        RunLog.i(TAG, "finalUrl=" + url);

        ThreadUtil.execute(0, new LandingPageCheckTask(url,originUrl,adData));
    }

    /**
     * Decodes the body as UTF-8 JSON. Its data.json field is a string holding a second JSON
     * document, which is parsed again. A missing json string gives "", so that parse throws and
     * the failure is reported.
     */
    private static void parseBodyAutoGoOpen(byte[] bodyBytes, SplashAdData adData) {
        try {
            JSONObject result = new JSONObject(new String(bodyBytes, "utf-8"));
            JSONObject data = result.optJSONObject("data");
            if (null == data)
                return;
            String json = data.optString("json");
            RunLog.i(TAG, "onBodyReceived result=" + result);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray componentsTree = jsonObject.optJSONArray("componentsTree");
            if (null == componentsTree || componentsTree.length() <= 0)
                return;
            // Walks componentsTree → children → children and reads props.autoGoOpen on the third
            // level. A missing or empty children array at either level returns from the whole
            // walk, not just from that branch.
            for (int i = 0; i < componentsTree.length(); i++) {
                JSONObject obj1 = componentsTree.optJSONObject(i);
                JSONArray children1 = obj1.optJSONArray("children");
                if (children1 == null || children1.length() <= 0)
                    return;
                for (int j = 0; j < children1.length(); j++) {
                    JSONObject obj2 = children1.optJSONObject(j);
                    JSONArray children2 = obj2.optJSONArray("children");
                    if (children2 == null || children2.length() <= 0)
                        return;
                    for (int k = 0; k < children2.length(); k++) {
                        JSONObject obj3 = children2.optJSONObject(k);
                        JSONObject props = obj3.optJSONObject("props");
                        if (props != null) {
                            // The first true sets showEnabled and stops. Each false found before
                            // it sets showEnabled to false. If no props are found at all,
                            // showEnabled keeps its previous value.
                            boolean isHCAutoGoOpen = props.optBoolean("autoGoOpen");
                            RunLog.i(TAG, "update isHCAutoGoOpen=" + isHCAutoGoOpen);
                            if (isHCAutoGoOpen) {
                                adData.showEnabled = true;
                                return;
                            }
                            adData.showEnabled = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error or null node is reported, and showEnabled keeps whatever was last
            // written.
            NHLogger.sendException(e);
        }
    }
}
