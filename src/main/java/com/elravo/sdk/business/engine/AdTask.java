package com.elravo.sdk.business.engine;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.INoahConfig;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.local.CommonParamsModel;
import com.elravo.sdk.business.config.local.HcDebugConfig;
import com.elravo.sdk.business.bidding.BiddingRequest;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.fetchad.AdnPriceList;

import com.elravo.logger.util.RunLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One ad request of the app: the slot, the ad type the caller wants, its request info, and the session that
 * names it in logs and stats. Its monitor points (numbered steps of the fetch with their details) and named
 * events go to the task's monitor log, with the time since the task was made; the fetch code records them under
 * several names.
 */
public class AdTask {

    private final AdEngine adContext;
    private final String slotKey;
    private final int adCallerType;
    private final RequestInfo requestInfo;
    private final String sessionId = UUID.randomUUID().toString();
    private final long createTime = SystemClock.uptimeMillis();
    private final TaskTracer tracer = new TaskTracer(sessionId);
    /** the monitor steps recorded so far, in order (the task's process for stats) */
    private final StringBuilder process = new StringBuilder();
    /** the results of the task's ADNs and its filter, for the task record */
    private final Map<String, Object> taskInfo = new LinkedHashMap<>();
    private final List<AdError> errors = new ArrayList<>();
    @Nullable
    private WeakReference<Activity> activityRef;
    /** 1: an ad for showing now, 2: a preload (nothing in this program preloads) */
    private final int loadType = 1;
    private long endTime;
    private boolean parallel;
    @Nullable
    private AdnPriceList adnPriceList;
    @Nullable
    private BiddingRequest biddingRequest;

    public AdTask(@NonNull AdEngine adContext, @NonNull String slotKey, int adCallerType, RequestInfo requestInfo) {
        this.adContext = adContext;
        this.slotKey = slotKey;
        this.adCallerType = adCallerType;
        this.requestInfo = requestInfo != null ? requestInfo : new RequestInfo();
    }

    public AdEngine getAdContext() {
        return adContext;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public int getAdCallerType() {
        return adCallerType;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public TaskTracer getTracer() {
        return tracer;
    }

    public void addMonitorPoint(int step, String... details) {
        synchronized (process) {
            if (process.length() > 0) {
                process.append(',');
            }
            process.append(step);
        }
        RunLog.d("Noah-Monitor", "%s %s +%dms step %d %s", slotKey, sessionId,
                SystemClock.uptimeMillis() - createTime, step, Arrays.toString(details));
    }

    public void recordStep(int step) {
        addMonitorPoint(step);
    }

    public void recordLoadStep(int step) {
        addMonitorPoint(step);
    }

    public void recordEvent(int step, String... details) {
        addMonitorPoint(step, details);
    }

    public void markStage(int step, String... details) {
        addMonitorPoint(step, details);
    }

    public void reportEvent(int step, String... details) {
        addMonitorPoint(step, details);
    }

    public void report(int step, String... details) {
        addMonitorPoint(step, details);
    }

    public void recordEvent(String name, Object value) {
        RunLog.d("Noah-Monitor", "%s %s +%dms event %s %s", slotKey, sessionId,
                SystemClock.uptimeMillis() - createTime, name, value);
    }

    public void markStage(String name, Object value) {
        recordEvent(name, value);
    }

    public void markSlotStage(String name, Object value) {
        recordEvent(name, value);
    }

    public void trackEvent(String name, Object value) {
        recordEvent(name, value);
    }

    public void addStatsEvent(String name, Map<String, Object> value) {
        recordEvent(name, value);
    }

    /** When the task was made (uptime milliseconds). */
    public long getStartTime() {
        return createTime;
    }

    /** The monitor steps of the task so far, comma separated. */
    public String getProcessInfo() {
        synchronized (process) {
            return process.toString();
        }
    }

    /** The task's steps and the request cost of one ADN placement. */
    public String getProcessInfo(String adnId, String placementId) {
        int id;
        try {
            id = Integer.parseInt(adnId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        return getProcessInfo() + "|" + tracer.getAdnCostTimeInfo(id, placementId);
    }

    /** The app's key with the SDK (global config "app_key"). */
    public String getAppKey() {
        return adContext.getServerConfig().getString("app_key", "");
    }

    /** The activity the ad shows in, when the caller gave one. */
    public void setActivity(@Nullable Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    @Nullable
    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public int getLoadType() {
        return loadType;
    }

    public boolean isPreload() {
        return loadType == 2;
    }

    /** Ads are read from the local ad store instead of the networks (the caller asked for cached ads only). */
    public boolean isReadFromLocal() {
        return requestInfo.onlyRequestCache;
    }

    public String getTaskId() {
        return sessionId;
    }

    public long getTaskTime() {
        return createTime;
    }

    /** The kind of ad the task asks for. */
    public int getType() {
        return adCallerType;
    }

    public int getTaskType() {
        return getType();
    }

    /** When the fetch ended (its ads were filtered), or the start while it runs. */
    public long getEndTime() {
        return endTime > 0 ? endTime : createTime;
    }

    /** Nothing in this program forbids a task. */
    public boolean isForbidden() {
        return false;
    }

    public boolean isAdTaskValid() {
        return isForbidden();
    }

    public boolean isValid() {
        return !isForbidden();
    }

    public String getSdkVersion() {
        return CommonParamsModel.SDK_VERSION;
    }

    public String getSdkApiVer() {
        return getSdkVersion();
    }

    /** The price setting of the task: 1 when its ADNs run in parallel on one price list. */
    public int getPriceSeType() {
        return parallel ? 1 : 0;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }

    public void setAdnPriceList(@Nullable AdnPriceList adnPriceList) {
        this.adnPriceList = adnPriceList;
    }

    public void setBiddingRequest(@Nullable BiddingRequest biddingRequest) {
        this.biddingRequest = biddingRequest;
    }

    /** The bidding request that prices the task's SSP-attached ADNs, if it has one. */
    @Nullable
    public BiddingRequest getPriceFetcher() {
        return biddingRequest;
    }

    @Nullable
    public String getDowngradeTypes() {
        return requestInfo.useVideoAdAsImageAd ? "video_to_image" : null;
    }

    /** The caller's extra parameters for stats. */
    @Nullable
    public Map<String, String> getExtraParams() {
        return requestInfo.extraRequestInfoForStats;
    }

    public void addError(AdError error) {
        synchronized (errors) {
            errors.add(error);
        }
        recordEvent("adn_error", error);
    }

    /** One ADN's result: 1 loaded (with its price), 0 no ad, -1 error. */
    public void recordAdnResult(AdnInfo adnInfo, int result, double price) {
        synchronized (taskInfo) {
            taskInfo.put(adnInfo.getAdnId() + "_" + adnInfo.getPlacementId(), result + "," + price);
        }
    }

    public void recordFilterResult(List<BaseAdAdapter> before, List<BaseAdAdapter> after) {
        endTime = SystemClock.uptimeMillis();
        synchronized (taskInfo) {
            taskInfo.put("filter", before.size() + "," + after.size());
        }
    }

    public Map<String, Object> getTaskInfo() {
        synchronized (taskInfo) {
            return new LinkedHashMap<>(taskInfo);
        }
    }

    /** The debug settings of the Huichuan test and mock modes. */
    public INoahConfig getDebugHelper() {
        return new HcDebugConfig();
    }
}
