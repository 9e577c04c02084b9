/*
 * Shows an animated ad image in an aspect-fitting, centred ImageView, with loading handed to
 * whatever IGlideLoader the caller supplies. loadGif builds a GifConfig from the target view, URL
 * and loop count, and does nothing for an empty URL or a null loader. When dimmed, a translucent
 * black layer is drawn over all children after they render.
 */
package com.elravo.adn.huichuan.view.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.api.IAdInteractionListener;
import com.elravo.api.IGlideLoader;
import com.elravo.api.bean.GifConfig;
import com.elravo.api.delegate.IGlidLoaderListener;
import com.elravo.logger.NHLogger;
import com.elravo.sdk.util.StringUtil;

@SuppressLint("ViewConstructor")
public class GifAdView extends BaseAdView {

    @NonNull
    private final ImageView imageView;

    public GifAdView(boolean dimmed, @NonNull Context context, @Nullable IAdInteractionListener listener, @NonNull SplashAdData data) {
        super(dimmed, context, listener, data);
        this.imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
    }

    /**
     * Any Throwable from building the config or from the loader call is caught and sent to
     * NHLogger rather than thrown to the caller.
     */
    public void loadGif(@Nullable final String imageUrl, final int loopCount, @Nullable IGlideLoader glideLoader) {
        try {
            if (StringUtil.isEmpty(imageUrl)) {
                return;
            }
            if (glideLoader != null) {
                GifConfig gifConfig = new GifConfig(imageView, imageUrl);
                gifConfig.setGifLoopCount(loopCount);
                glideLoader.loadGif(getContext(), gifConfig, new IGlidLoaderListener() {
                    @Override
                    public boolean onResourceReady() {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed() {
                        return false;
                    }
                });
            }
        } catch (Throwable t) {
            NHLogger.sendException(t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dimmed) {
            Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            coverPaint.setStyle(Paint.Style.FILL);
            // Alpha 0x33 is 51 of 255, about 20% black. It is drawn after super.dispatchDraw, so
            // it covers the image rather than sitting beneath it.
            coverPaint.setColor(0x33000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        }
    }

}
