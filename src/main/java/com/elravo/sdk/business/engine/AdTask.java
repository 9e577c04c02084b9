package com.elravo.sdk.business.engine;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.elravo.api.RequestInfo;

import java.util.UUID;

/**
 * One ad request of the app: the slot, the ad type the caller wants, its request info, and the session that
 * names it in logs and stats.
 */
public class AdTask {

    private final AdEngine adContext;
    private final String slotKey;
    private final int adCallerType;
    private final RequestInfo requestInfo;
    private final String sessionId = UUID.randomUUID().toString();
    private final long createTime = SystemClock.uptimeMillis();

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
}
