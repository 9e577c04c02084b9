// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.image.util;

import android.widget.ImageView;

public class GifConfig {
    private final ImageView gifView;
    private final String gifUrl;
    private final int gifRes;

    public GifConfig(ImageView gifView, String gifUrl, int gifRes) {
        this.gifView = gifView;
        this.gifUrl = gifUrl;
        this.gifRes = gifRes;
    }

    public ImageView getGifView() {
        return gifView;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    /** The gif's resource id, -1 when it comes from a url. */
    public int getGifRes() {
        return gifRes;
    }
}
