package com.elravo.sdk.util;

import android.graphics.Bitmap;

import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.common.Image;
import com.elravo.sdk.common.glide.SdkImgLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads an ad's images ahead of showing, into the image loader's cache; tells once all are in or one failed. */
public class FileDownloader {

    public interface DownloadListener {
        void onLoadSuccess();

        void onLoadError();
    }

    public static void downloadImages(List<Image> images, final DownloadListener listener) {
        if (images == null || images.isEmpty()) {
            listener.onLoadSuccess();
            return;
        }
        final AtomicInteger left = new AtomicInteger(images.size());
        for (Image image : images) {
            SdkImgLoader.getInstance().decodeNetImage(image.getUrl(), new SimpleImageDecodeListener() {
                @Override
                public void onImageDecoded(String url, boolean success, Bitmap bitmap) {
                    if (!success) {
                        if (left.getAndSet(-1) > 0) {
                            listener.onLoadError();
                        }
                    } else if (left.decrementAndGet() == 0) {
                        listener.onLoadSuccess();
                    }
                }
            });
        }
    }
}
