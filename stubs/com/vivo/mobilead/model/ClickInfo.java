// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model;

import com.vivo.mobilead.model.report.InteractionType;

/** What a click was: where, on what, and how it was handled; the setters chain. */
public class ClickInfo {
    public int x;
    public int y;
    public int rawX;
    public int rawY;
    public String clickExtra;
    private String token;
    private String adId;
    private BackUrlInfo backUrlInfo;
    private int sourceType;
    private int channel;
    private boolean buttonClick;
    private boolean autoClick;
    private int clickResult;
    private int clickScene;
    private int clickType;
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private double distanceX;
    private double distanceY;
    private InteractionType interactionType;
    private android.view.View view;
    private int clickArea;
    private int jumpType;

    /** A click at the touch point (raw and in the view). */
    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean auto, com.vivo.mobilead.model.interaction.InteractionType type) {
        ClickInfo info = new ClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.autoClick = auto;
        return info;
    }

    public ClickInfo setJumpType(int jumpType) {
        this.jumpType = jumpType;
        return this;
    }

    public ClickInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public ClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public ClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ClickInfo setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public ClickInfo setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public ClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public ClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public ClickInfo setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public ClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public ClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public ClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public ClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public ClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public ClickInfo setDistanceX(double distanceX) {
        this.distanceX = distanceX;
        return this;
    }

    public ClickInfo setDistanceY(double distanceY) {
        this.distanceY = distanceY;
        return this;
    }

    public ClickInfo setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public ClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public int getClickArea() {
        return clickArea;
    }

    public ClickInfo setView(android.view.View view) {
        this.view = view;
        return this;
    }

    public android.view.View getView() {
        return view;
    }
}
