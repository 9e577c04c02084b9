package com.elravo.api;

import android.content.Context;

import com.elravo.api.bean.GifConfig;
import com.elravo.api.delegate.IGlidLoaderListener;

/** The host app's gif loader (the SDK shows gif ads through it). */
public interface IGlideLoader {

    void loadGif(Context context, GifConfig config, IGlidLoaderListener listener);

    void preloadGif(Context context, GifConfig config, IGlidLoaderListener listener);
}
