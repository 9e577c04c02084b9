// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model;

import com.vivo.mobilead.model.report.ClickType;

/** What a click of a dynamic-template ad was: where, how, from which part, and what it opens; the setters chain. */
public class ClickParams {
    public int x;
    public int y;
    public int rawX;
    public int rawY;
    public long downTime;
    public long upTime;
    public long clickTimestamp = System.currentTimeMillis();
    /** 2: a deeplink jump. */
    public int jumpType;
    public boolean autoDownload;
    public ClickType clickType;
    public int clickPosition;
    public int clickSource;
    public int triggerSource;
    public int downloadId;
    public String sourceAppend;
    public String requestId;
    public int sceneType;
    public int adSource;
    public double speed;
    public double acceleration;
    public boolean deeplinkJump;
    public BackUrlInfo backUrlInfo;

    public ClickParams setX(int x) {
        this.x = x;
        return this;
    }

    public ClickParams setY(int y) {
        this.y = y;
        return this;
    }

    public ClickParams setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public ClickParams setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public ClickParams setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public ClickParams setClickType(ClickType clickType) {
        this.clickType = clickType;
        return this;
    }

    public ClickParams setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    public ClickParams setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public ClickParams setTriggerSource(int triggerSource) {
        this.triggerSource = triggerSource;
        return this;
    }

    public ClickParams setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public ClickParams setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public ClickParams setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ClickParams setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public ClickParams setAdSource(int adSource) {
        this.adSource = adSource;
        return this;
    }

    public ClickParams setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public ClickParams setAcceleration(double acceleration) {
        this.acceleration = acceleration;
        return this;
    }

    public ClickParams setDeeplinkJump(boolean deeplinkJump) {
        this.deeplinkJump = deeplinkJump;
        return this;
    }

    public ClickParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }
}
