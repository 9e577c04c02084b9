package com.elravo.sdk.common.glide;

/** How an ad image was loaded: the time it took and whether it was resized (reported with the ad). */
public class ImageLoadOptions {

    private final long cost;
    private final boolean resized;

    public ImageLoadOptions(long cost, boolean resized) {
        this.cost = cost;
        this.resized = resized;
    }

    public long getCost() {
        return cost;
    }

    public boolean isResized() {
        return resized;
    }
}
