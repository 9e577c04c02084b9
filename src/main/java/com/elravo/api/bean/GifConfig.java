package com.elravo.api.bean;

import android.content.Context;
import android.view.View;

/** A gif to load: its url or resource, the view to show it in (none when only preloading) and its loop count. */
public class GifConfig {

    private final Context context;
    private final View gifView;
    private final String gifUrl;
    private final int gifRes;
    private int gifLoopCount;

    public GifConfig(View gifView, String gifUrl) {
        this(gifView.getContext(), gifView, gifUrl, -1);
    }

    public GifConfig(View gifView, int gifRes) {
        this(gifView.getContext(), gifView, null, gifRes);
    }

    public GifConfig(Context context, String gifUrl) {
        this(context, null, gifUrl, -1);
    }

    private GifConfig(Context context, View gifView, String gifUrl, int gifRes) {
        this.context = context;
        this.gifView = gifView;
        this.gifUrl = gifUrl;
        this.gifRes = gifRes;
    }

    public Context getContext() {
        return context;
    }

    public View getGifView() {
        return gifView;
    }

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
