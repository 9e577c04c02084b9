package com.elravo.adn.huichuan.view.feed;

import java.util.Locale;

/** The main image of a native ad: its url, thumbnail and size. */
public class FeedAdInfo {

    private String imageUrl;
    private String thumbnailUrl;
    private int width;
    private int height;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The image is a gif (by its url's path). */
    public boolean isGifAd() {
        if (imageUrl == null) {
            return false;
        }
        String path = imageUrl;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
