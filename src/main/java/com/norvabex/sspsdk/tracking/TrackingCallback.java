/*
 * Turns the outcome of one tracking HTTP request into pingback and feedback reports, using the
 * order, URL and tracking type captured when TrackingManager.requestTrackings built the request.
 * onStatus handles failed requests and onSuccess handles returned bodies. Both branch on the type
 * string ("cupidTracking", "thirdParty" or "adxTracking") and pick a timeout, HTTP-error, success
 * or param-error event. Third-party URLs that the order's AdResponseInfo marks as awd are reported
 * as a reward-state statistic carrying the play_status query value. Third-party requests on orders
 * with getVerifyByServer() == 1 also send a feedback record, and any other type string, such as
 * "qilinTracking", produces no report.
 */
package com.norvabex.sspsdk.tracking;

import android.net.Uri;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.http.ResultListener;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报回调逻辑
 */
class TrackingCallback implements ResultListener {

    final TrackingManager manager;
    final AdOrder ad;
    /**
     * The exact URL that was requested; it drives the awd and qxt checks and is echoed into the
     * pingback params and feedback.
     */
    final String url;
    /**
     * Compared with equals in both callbacks, so a value outside the three handled strings
     * silently skips all reporting.
     */
    final String trackingType;

    TrackingCallback(TrackingManager manager, AdOrder ad, String url, String type) {
        this.manager = manager;
        this.ad = ad;
        this.url = url;
        this.trackingType = type;
    }

    /**
     * Called for a failed request: responseCode -4 selects the timeout variant of each event
     * family, and every other code selects the HTTP-error variant.
     */
    @Override
    public void onStatus(int responseCode, ResultInfo resultInfo) {
        ad.getOrderId();

        //打点信息
        Map<ExtraKey, Object> params = new HashMap<>(4);
        params.put(ExtraKey.KEY_REQUEST_COUNT, resultInfo.timeoutMs);
        params.put(ExtraKey.KEY_REQUEST_DURATION, resultInfo.retryCount);
        params.put(ExtraKey.KEY_TRACKING_URL, url);

        if ("cupidTracking".equals(trackingType)) {

            if (responseCode == -4) {
                PingbackManager.getInstance().reportTracking(PingbackEvent.TRACKING_TIMEOUT, ad, params);
            } else {
                PingbackManager.getInstance().reportTracking(PingbackEvent.TRACKING_HTTP_ERROR, ad, params);
            }
        } else if ("thirdParty".equals(trackingType)) {
            // A URL counts as awd only when the order has a config and that config recognises the
            // URL; a null config leaves isAwd false.
            boolean isAwd = false;
            AdResponseInfo adResponseInfo = ad.getAdConfig();
            if (adResponseInfo != null &&
                    adResponseInfo.isAwd(url)) {
                isAwd = true;
            }

            //反馈
            if (ad.getVerifyByServer() == 1) {
                // Failure feedback is sent for every third-party request on a server-verified
                // order, whether or not the URL is awd, and before the pingback below.
                FeedbackReporter.getInstance().report(ad.getOrderId(), "sent error",
                        responseCode, url);
            }

            if (isAwd) {
                Map<String, String> map = new HashMap<>();
                // s:0 marks the reward send as failed; tt takes the play_status query value, which
                // is appended as the text null when the URL lacks it, giving
                // type:fe_awd;s:0;tt:null.
                String extCustom = "type:fe_awd;s:0";
                String playStatusToken = Uri.parse(url).getQueryParameter("play_status");
                extCustom = extCustom + ";tt:" + playStatusToken;
                map.put("extCustom", extCustom);
                map.put("errMsg", "errCode:" + responseCode);//错误码
                PingbackManager.getInstance().reportStatistics(PingbackEvent.ST_SEND_REWARD_STATE, ad, map);
            } else {
                // Every non-awd third-party failure is reported under the QXT event pair.
                if (responseCode == -4) {
                    PingbackManager.getInstance().reportTracking(PingbackEvent.QXT_TRACKING_TIMEOUT, ad, params);
                } else {
                    PingbackManager.getInstance().reportTracking(PingbackEvent.QXT_TRACKING_HTTP_ERROR, ad, params);
                }
            }
        } else if ("adxTracking".equals(trackingType)) {
            if (responseCode == -4) {
                PingbackManager.getInstance().reportTracking(PingbackEvent.ADX_TRACKING_TIMEOUT, ad, params);
            } else {
                PingbackManager.getInstance().reportTracking(PingbackEvent.ADX_TRACKING_HTTP_ERROR, ad, params);
            }
        }
    }

    /**
     * Called with the response body; success means the lower-cased body contains ok, except for
     * awd URLs, which parse a JSON code instead.
     */
    @Override
    public void onSuccess(String responseData, ResultInfo resultInfo) {
        ad.getOrderId();//推广ID

        //打点传入参数
        Map<ExtraKey, Object> params = new HashMap<>(4);
        params.put(ExtraKey.KEY_TRACKING_URL, url);//tk url
        params.put(ExtraKey.KEY_REQUEST_COUNT, resultInfo.timeoutMs);//请求次数
        params.put(ExtraKey.KEY_REQUEST_DURATION, resultInfo.retryCount);//请求耗时

        if ("cupidTracking".equals(trackingType)) {
            // Matching is a substring test, so OK or token_ok both count as success, while done
            // gives the param-error event.
            if (responseData.toLowerCase().contains("ok")) {
                PingbackManager.getInstance().reportTracking(PingbackEvent.TRACKING_SUCCESS, ad, params);
            } else {
                PingbackManager.getInstance().reportTracking(PingbackEvent.TRACKING_PARAM_ERROR, ad, params);
            }
        } else if ("thirdParty".equals(trackingType)) {
            boolean isQxt = false;
            boolean isAwd = false;

            AdResponseInfo adResponseInfo = ad.getAdConfig();

            if (adResponseInfo != null && adResponseInfo.isQxt(url)) {
                isQxt = true;
            }

            // awd is checked only when the URL is not qxt, so a URL matching both is treated as
            // qxt.
            if (!isQxt && adResponseInfo != null && adResponseInfo.isAwd(url)) {
                isAwd = true;
            }

            //反馈
            if (ad.getVerifyByServer() == 1) {
                FeedbackReporter.getInstance().report(ad.getOrderId(), "sent success",
                        url);
            }

            if (isAwd) {
                Map<String, String> map = new HashMap<>(2);
                //解析返回数据中的 code
                String code;
                // code becomes the text null for a null body and stays jsonError when parsing
                // throws; a JSON object without a code field yields an empty string from
                // optString.
                if (responseData == null) {
                    code = "null";
                } else {
                    code = "jsonError";
                    try {
                        code = new JSONObject(responseData).optString("code");
                    } catch (Exception e) {
                        //解析失败时保留 jsonError
                    }
                }
                String extCustom = "type:fe_awd;s:";
                String playStatusToken = Uri.parse(url).getQueryParameter("play_status");
                // Only A00000 or 0 count as success (s:1); any other code, including jsonError or
                // an empty string, gives s:0 plus an errMsg holding the code and the encoded body.
                if (!("A00000".equals(code) ||
                        "0".equals(code))) {
                    String errorMsg = "errCode:" + code + ";errMsg:" + ViewUtils.encode(responseData);
                    extCustom = extCustom + "0" + ";tt:" + playStatusToken;
                    map.put("extCustom", extCustom);
                    map.put("errMsg", errorMsg);
                } else {
                    extCustom = extCustom + "1" + ";tt:" + playStatusToken;
                    map.put("extCustom", extCustom);
                }
                PingbackManager.getInstance().reportStatistics(PingbackEvent.ST_SEND_REWARD_STATE, ad, map);
            } else {
                // The body check applies only to qxt URLs; other non-awd third-party responses are
                // reported as QXT success whatever the body says.
                if (isQxt && !responseData.toLowerCase().contains("ok")) {
                    PingbackManager.getInstance().reportTracking(PingbackEvent.QXT_TRACKING_PARAM_ERROR, ad, params);
                } else {
                    PingbackManager.getInstance().reportTracking(PingbackEvent.QXT_TRACKING_SUCCESS, ad, params);
                }
            }
        } else if ("adxTracking".equals(trackingType)) {

            // adx responses use the same ok substring rule as cupidTracking.
            if (responseData.toLowerCase().contains("ok")) {
                PingbackManager.getInstance().reportTracking(PingbackEvent.ADX_TRACKING_SUCCESS, ad, params);
            } else {
                PingbackManager.getInstance().reportTracking(PingbackEvent.ADX_TRACKING_PARAM_ERROR, ad, params);
            }
        }
    }
}
