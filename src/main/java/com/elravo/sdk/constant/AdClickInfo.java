package com.elravo.sdk.constant;

/** How an ad was clicked: the click action and the channel it came through (both reported with the click). */
public class AdClickInfo {

    private final int value;
    private final int channel;

    public AdClickInfo(int value, int channel) {
        this.value = value;
        this.channel = channel;
    }

    public int getValue() {
        return value;
    }

    public int getChannel() {
        return channel;
    }
}
