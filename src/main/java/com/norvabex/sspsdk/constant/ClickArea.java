package com.norvabex.sspsdk.constant;

/**
 * Where an ad was clicked. The value is the "cla" the trackings carry.
 */
public enum ClickArea {
    GRAPHIC(1, "graphic", true, false, true),
    BUTTON(2, "button", true, false, true),
    DIRECT_ACTION_BTN(3, "direct_action_button", true, false, true),
    NEGATIVE(4, "negative", false, false, false),
    CLOSE(5, "close", false, false, false),
    DOWN_CONFIRM_DETAIL_BTN(6, "download_confirm_detail", false, true, false),
    DOWN_CONFIRM_ACTION_BTN(7, "download_confirm_action", true, false, false),
    HALF_WEBVIEW(8, "half_webview", false, true, false),
    LAYER_GRAPHIC(9, "layer_graphic", true, false, true),
    LAYER_BUTTON(10, "layer_button", true, false, true),
    SHAKE(11, "shake", true, false, true),
    CLICK_AREA_PLAYER(12, "player", true, false, true);

    private final int value;
    private final String description;
    private final boolean clickTracking;
    private final boolean statClick;
    private final boolean trueViewClick;

    ClickArea(int value, String description, boolean clickTracking, boolean statClick, boolean trueViewClick) {
        this.value = value;
        this.description = description;
        this.clickTracking = clickTracking;
        this.statClick = statClick;
        this.trueViewClick = trueViewClick;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /** A click sent to the order's click trackings. */
    public boolean isClickTracking() {
        return clickTracking;
    }

    /** A click only counted in the statistics pingback. */
    public boolean isStatClick() {
        return statClick;
    }

    /** A click that counts as a TrueView view of a skippable pre-roll. */
    public boolean isTrueViewClick() {
        return trueViewClick;
    }
}
