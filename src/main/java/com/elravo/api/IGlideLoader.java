package com.elravo.api;

import android.content.Context;

import com.elravo.api.bean.GifConfig;
import com.elravo.api.delegate.IGlidLoaderListener;

/** Loads gif creatives: into the config's view, or into the cache ahead of showing. */
public interface IGlideLoader {

    void loadGif(Context context, GifConfig gifConfig, IGlidLoaderListener listener);

    void preloadGif(Context context, GifConfig gifConfig, IGlidLoaderListener listener);
}
