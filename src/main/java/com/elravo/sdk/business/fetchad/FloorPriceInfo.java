/*
 * Holds a floor price that is either given directly or, through the level/source constructor,
 * supplied as a fallback. getPrice prefers a positive direct price. Example: new
 * FloorPriceInfo(0.0).getPrice() returns -1, the unset fallback.
 */
package com.elravo.sdk.business.fetchad;

public class FloorPriceInfo {

    private double price = -1;
    private double fallbackPrice = -1;
    private int level = -1;
    private String source = "unknown";

    public FloorPriceInfo(double price) {
        this.price = price;
    }

    public FloorPriceInfo(int level, String source, double fallbackPrice) {
        this.level = level;
        this.source = source;
        this.fallbackPrice = fallbackPrice;
    }

    public double getPrice() {
        return price > 0 ? price : fallbackPrice;
    }

    public double getRawPrice() {
        return price;
    }

    public double getFallbackPrice() {
        return fallbackPrice;
    }

    public int getLevel() {
        return level;
    }

    public String getSource() {
        return source;
    }
}
