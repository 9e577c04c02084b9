package com.elravo.api.bean;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** A gif to load: from a url or a resource, into a view (or only into the cache), played a number of times. */
public class GifConfig {

    @Nullable
    private final ImageView gifView;
    @Nullable
    private final String gifUrl;
    private final int gifRes;
    /** how many times the gif plays; -1 loops it as its file says */
    private int gifLoopCount = -1;

    public GifConfig(ImageView gifView, String gifUrl) {
        this(gifView, gifUrl, -1);
    }

    public GifConfig(ImageView gifView, int gifRes) {
        this(gifView, null, gifRes);
    }

    /** A gif loaded only into the cache (the context is the loader's). */
    public GifConfig(Context context, String gifUrl) {
        this(null, gifUrl, -1);
    }

    private GifConfig(@Nullable ImageView gifView, @Nullable String gifUrl, int gifRes) {
        this.gifView = gifView;
        this.gifUrl = gifUrl;
        this.gifRes = gifRes;
    }

    @Nullable
    public ImageView getGifView() {
        return gifView;
    }

    @Nullable
    public String getGifUrl() {
        return gifUrl;
    }

    public int getGifRes() {
        return gifRes;
    }

    public int getGifLoopCount() {
        return gifLoopCount;
    }

    public void setGifLoopCount(int gifLoopCount) {
        this.gifLoopCount = gifLoopCount;
    }
}
