/*
 * Sends a feedback request for an ad and records monitor events and analytics around it. report
 * first logs start events and a request stat on the calling thread, then hands the HTTP call to
 * ThreadUtil. doSend resends on failure while the shared retry counter is positive; reportResult
 * then logs success or failure events and a result stat. The retry budget belongs to the handler
 * instance rather than to each report, so retries spent on one report reduce what later reports
 * can use.
 */
package com.elravo.adn.huichuan.feedback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.ThreadUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackHandler {
    private static final String TAG = "HCFeedBackHandler";
    private static final boolean DEBUG = HcGlobalSettings.DEBUG;
    private String feedbackUrl;
    /**
     * Decremented on every retry and reset nowhere, so it is a total budget across all reports
     * made through this handler.
     */
    private AtomicInteger retryCount;

    public FeedbackHandler(int retryCount, String feedbackUrl) {
        this.retryCount = new AtomicInteger(retryCount);
        this.feedbackUrl = feedbackUrl;
    }

    /**
     * Skips all reporting when info, its ad data, its engine or its adn info is missing. The
     * engine and adn info both come from adData.slotInfo.
     */
    private void reportStats(@Nullable FeedbackInfo info) {
        if (info == null || info.getAdData() == null || info.getEngine() == null || info.getAdnInfo() == null) {
            return;
        }
        // 上报开始事件
        this.sendEvent(info, getStartEventCode(info), info.getAdnInfo());

        // Code 209 is sent for every feedback type, after the type-specific start code.
        this.sendEvent(info, 209, info.getAdnInfo());

        // 上报WA
        FeedbackCounts feedbackCounts = info.getFeedbackCounts();
        // Passes the success count as text in the convertUrl argument; for example, a count of 2
        // gives "2". Without counts it passes null.
        String convertUrl = feedbackCounts == null ? null : String.valueOf(feedbackCounts.getSuccessCount());
        WaStatsHelper.reportHcFbReq(info.getEngine(), info.getAdnInfo(), info.getFeedbackType(), convertUrl);
    }

    /**
     * 获取上报前事件code
     */
    private int getStartEventCode(@NonNull FeedbackInfo info) {
        // Type 1 gives 200, type 9 gives 203 and type 2 gives 206. Any other type keeps -1, which
        // sendEvent drops.
        int eventCode = -1;
        switch (info.getFeedbackType()) {
            case 1:
                eventCode = 200;
                break;
            case 9:
                eventCode = 203;
                break;
            case 2:
                eventCode = 206;
                break;
            default:
                break;
        }
        return eventCode;
    }

    /**
     * 获取上报成功事件code
     */
    private int getSuccessEventCode(@NonNull FeedbackInfo info) {
        // Same type mapping as the start codes, plus one: 201, 204 and 207. Other types give -1.
        int eventCode = -1;
        switch (info.getFeedbackType()) {
            case 1:
                eventCode = 201;
                break;
            case 9:
                eventCode = 204;
                break;
            case 2:
                eventCode = 207;
                break;
            default:
                break;
        }
        return eventCode;
    }

    /**
     * 获取上报失败事件code
     */
    private int getFailEventCode(@NonNull FeedbackInfo info) {
        // Same mapping again, plus two: 202, 205 and 208. Other types give -1.
        int eventCode = -1;
        switch (info.getFeedbackType()) {
            case 1:
                eventCode = 202;
                break;
            case 9:
                eventCode = 205;
                break;
            case 2:
                eventCode = 208;
                break;
            default:
                break;
        }
        return eventCode;
    }


    /**
     * Stats are reported before the request is queued, so start events are logged even if the
     * request later fails.
     */
    public void report(FeedbackInfo feedbackInfo) {
        reportStats(feedbackInfo);

        // 发送回传请求
        sendFeedback(this.feedbackUrl, feedbackInfo);
    }

    private void sendFeedback(String url, FeedbackInfo feedbackInfo) {
        final String R_URL = url;
        final FeedbackInfo INFO = feedbackInfo;
        // Runs the request off the calling thread, so report returns before any result is known.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                doSend(R_URL, false, INFO);
            }
        });
    }

    private void doSend(final String url, final boolean isRetry, final FeedbackInfo info) {

        if (DEBUG) {
            HCLog.d(TAG, "【HC】【FeedBack】invoke url=" + url);
            HCLog.d(TAG, "【HC】【FeedBack】invoke isRetry=" + isRetry);
        }

        FeedbackRequester.sendFeedbackRequest(url, new FeedbackCallback() {
            @Override
            public void onResult(boolean success, int statusCode) {
                // Each failure spends one unit of the shared budget and sends again with isRetry
                // true. A failure is reported only once the budget reaches zero, so each chain of
                // attempts ends in exactly one reportResult call.
                if (!success) {
                    // 失败时在剩余次数内重试
                    if (retryCount.get() > 0) {
                        retryCount.decrementAndGet();
                        doSend(url, true, info);
                        return;
                    }

                    if (DEBUG) {
                        HCLog.w(TAG, "【HC】【FeedBack】retry complete fail url=" + url);
                    }
                    reportResult(info, false, statusCode);
                } else {
                    if (DEBUG) {
                        HCLog.d(TAG, "【HC】【FeedBack】success url=" + url);
                    }
                    reportResult(info, true, statusCode);
                }
            }
        });
    }

    /**
     * Uses the same null guard as reportStats, so a missing engine or adn info drops the result
     * with no event. convertCode is the status code from the last attempt.
     */
    private void reportResult(@Nullable FeedbackInfo info, boolean success, int convertCode) {
        if (info == null || info.getAdData() == null || info.getEngine() == null || info.getAdnInfo() == null) {
            return;
        }
        if (success) { // 若成功
            this.sendEvent(info, getSuccessEventCode(info), info.getAdnInfo());
            // Code 210 marks success and 211 marks failure for every feedback type, sent after the
            // type-specific code.
            this.sendEvent(info, 210, info.getAdnInfo());
        } else {
            this.sendEvent(info, getFailEventCode(info), info.getAdnInfo());
            this.sendEvent(info, 211, info.getAdnInfo());
        }
        WaStatsHelper.reportHcFbRes(info.getEngine(), info.getAdnInfo(), info.getFeedbackType(), success, convertCode, feedbackUrl);
    }

    /**
     * Drops negative codes from the type mappings. Each monitor point carries the adn id string
     * and the placement id.
     */
    private void sendEvent(@NonNull FeedbackInfo info, int eventCode, @NonNull AdnInfo adnInfo) {
        if (info.getEngine() != null && eventCode >= 0) {
            info.getEngine().addMonitorPoint(eventCode, new String[]{adnInfo.getAdnIdString(), adnInfo.getPlacementId()});
        }
    }
}
