package com.elravo.sdk.common.glide;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elravo.api.IGlideLoader;
import com.elravo.api.bean.GifConfig;
import com.elravo.api.delegate.IGlidLoaderListener;
import com.elravo.sdk.util.StringUtil;

/** The SDK's gif loader over Glide: a config's url (else its resource) into its view, or into Glide's cache. */
public final class SdkGlideLoader implements IGlideLoader {

    private static final SdkGlideLoader INSTANCE = new SdkGlideLoader();

    public static SdkGlideLoader getInstance() {
        return INSTANCE;
    }

    private SdkGlideLoader() {
    }

    private static RequestBuilder<GifDrawable> request(Context context, final GifConfig config, final IGlidLoaderListener listener) {
        RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
        builder = StringUtil.isNotEmpty(config.getGifUrl()) ? builder.load(config.getGifUrl()) : builder.load(config.getGifRes());
        return builder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return listener != null && listener.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(config.getGifLoopCount() > 0 ? config.getGifLoopCount() : GifDrawable.LOOP_FOREVER);
                return listener != null && listener.onResourceReady();
            }
        });
    }

    @Override
    public void loadGif(Context context, GifConfig gifConfig, IGlidLoaderListener listener) {
        if (gifConfig.getGifView() == null) {
            preloadGif(context, gifConfig, listener);
        } else {
            request(context, gifConfig, listener).into(gifConfig.getGifView());
        }
    }

    @Override
    public void preloadGif(Context context, GifConfig gifConfig, IGlidLoaderListener listener) {
        request(context, gifConfig, listener).preload();
    }
}
