package com.elravo.sdk.business.engine;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.elravo.api.RequestInfo;

import com.elravo.logger.util.RunLog;

import java.util.Arrays;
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
}
