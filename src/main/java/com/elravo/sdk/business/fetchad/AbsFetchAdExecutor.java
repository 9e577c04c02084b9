/*
 * Gives fetch-ad executors a shared lifecycle around one AdTask and an optional FetchAdCallback. A
 * subclass implements execute, scheduleTimeout arms a timer, and the fetch ends through
 * finishWithAds or finishWithError. Both finish methods cancel the timer, call the callback and
 * then clear it, and report the task finished to AdTaskService. If the timer fires first,
 * timeoutTask sets timedOut and onTimeout finishes with AdError.TIMEOUT, which subclasses can
 * check through isTimedOut.
 */
package com.elravo.sdk.business.fetchad;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.NoahNodeService;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.service.AdTaskService;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * Base class of the fetch-ad executors: holds the task and the callback and handles the fetch timeout.
 */
public abstract class AbsFetchAdExecutor implements NoahNodeService.IServiceObserver, FetchAdCallback2 {

    public static final String TAG = "AbsFetchAdExcuter";
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;

    public static final String ADN_NODE_TYPE_KEY = "adn_node_type";
    public static final String PRIORITY = "priority";
    public static final String ADNS_KEY = "adns";

    @NonNull
    protected AdTask mAdTask;
    @Nullable
    protected FetchAdCallback listener;
    @Nullable
    protected List<FetchAdNode> pendingList;

    /**
     * volatile so that a write made on the thread running timeoutTask is seen by readers on other
     * threads.
     */
    protected volatile boolean timedOut;
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            onTimeout();
        }
    };

    public AbsFetchAdExecutor(@NonNull AdTask adTask, @Nullable FetchAdCallback listener) {
        mAdTask = adTask;
        this.listener = listener;
    }

    public abstract void execute();

    /**
     * Clearing listener after the call means a later finish, e.g. results arriving after the
     * timeout, does not reach the callback again.
     */
    protected final void finishWithAds(@Nullable List<BaseAdAdapter> ads) {
        cancelTimeout();
        final FetchAdCallback cb = listener;
        if (cb != null) {
            cb.onAdsFetched(mAdTask, ads);
        }
        listener = null;
        AdTaskService.onTaskFinished(mAdTask);
    }

    
    /**
     * Checks the mediation list, the slot's ad type and its match with the caller type, in that
     * order. Returns the first failing code, or 200 when all pass.
     */
    protected int checkConfig(JSONArray adsnJsonArray, ServerConfig config) {
        //无mediation配置
        if (adsnJsonArray == null || adsnJsonArray.length() <= 0) {
            return 10015;
        }

        LogUtil.logTask("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "get config", "mediation size:" + adsnJsonArray.length());

        int adType = config.getAdType(mAdTask.getSlotKey());
        //无广告样式配置
        if (adType <= 0) {
            LogUtil.logTask("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "config ad type error", "ad type:" + adType);
            return 10016;
        }
        //请求广告样式与配置广告样式不匹配
        if (!AdConstants.isAdTypeMatched(mAdTask.getAdCallerType(), adType)) {
            LogUtil.logTask("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "request ad is not match config, please check",
                    "caller type:" + mAdTask.getAdCallerType(), "config type = " + adType);
            return 10017;
        }
        return 200;
    }

    protected final void finishWithError(@NonNull AdError error) {
        cancelTimeout();
        final FetchAdCallback cb = listener;
        if (cb != null) {
            cb.onFetchError(mAdTask, error);
        }
        listener = null;
        AdTaskService.onTaskFinished(mAdTask);
    }

    
    /**
     * Derives the delay from what remains of the request's sdkTaskTimeOut, scaled by
     * corrected_value percent (default 96). Example: sdkTaskTimeOut 5000 with the task created
     * 1000 ms ago gives 4000 * 96 / 100 = 3840 ms. When nothing remains, or sdkTaskTimeOut is 0,
     * the slot's fetch_ad_timeout (default 60000 ms) is used.
     */
    protected void scheduleTimeout() {
        long sdkTaskTimeOut = mAdTask.getRequestInfo().sdkTaskTimeOut;
        long timeout = mAdTask.getAdContext().getSdkConfig().getLong(mAdTask.getSlotKey(), "fetch_ad_timeout", 60000);
        long taskPreTime = SystemClock.uptimeMillis() - mAdTask.getCreateTime();
        // Clamps a negative age, where the create time is later than now, to zero.
        if (taskPreTime <= 0) {
            taskPreTime = 0;
        }

        long duration = sdkTaskTimeOut - taskPreTime;
        int correctedValue = mAdTask.getAdContext().getSdkConfig().getInt(mAdTask.getSlotKey(), "corrected_value", 96);
        if (duration > 0) {
            timeout = duration * correctedValue / 100;
        }
        LogUtil.logTask("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "taskPreTime: " + taskPreTime + " timeout: " + timeout + " corrcted value: " + correctedValue);

        ThreadUtil.postDelayed(2, timeoutTask, timeout);
    }

    protected void cancelTimeout() {
        ThreadUtil.removeRunnable(timeoutTask);
    }

    protected void onTimeout() {
        finishWithError(AdError.TIMEOUT);
        mAdTask.recordEvent("fetchTimeout", null);
    }

    protected boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public void abortNodeImmediately() {}
}
