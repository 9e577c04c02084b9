package com.elravo.common;

/** An image of an ad, by its url, with its size and the display rate (width / height) it is shown at. */
public class Image {

    private final String url;
    private final int width;
    private final int height;
    private final double verticalTypeDisplayRate;

    public Image(String url) {
        this(url, 0, 0);
    }

    public Image(String url, int width, int height) {
        this(url, width, height, 0);
    }

    public Image(String url, int width, int height, double verticalTypeDisplayRate) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.verticalTypeDisplayRate = verticalTypeDisplayRate;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getVerticalTypeDisplayRate() {
        return verticalTypeDisplayRate;
    }
}
