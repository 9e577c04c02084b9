/*
 * Run on the default scheduler pool to take the first sync frame of the banner's video URL with
 * MediaMetadataRetriever. It shrinks the frame so its longer side is at most 512 px, then passes
 * the bitmap, which is null when extraction failed, to ThumbnailResultTask through the wrapper
 * executor.
 */
package com.norvabex.sspsdk.player;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.util.Hashtable;

class ThumbnailTask implements Runnable {

    final BannerVideoView banner;

    ThumbnailTask(BannerVideoView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        Bitmap thumbnail = null;
        String url = banner.videoPath;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Network schemes use the overload that takes a header map, here empty; anything else is
        // opened as a local path.
        try {
            // Setting video source to be retrieved.
            if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }

            // Getting the video frame at the start of the video
            thumbnail = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }

        // Resizing to maximum long side of 512px.
        if (thumbnail != null) {
            final int w = thumbnail.getWidth();
            final int h = thumbnail.getHeight();
            final int max = Math.max(w, h);
            // Example: a 1920x1080 frame gives scale 512/1920, about 0.267, and becomes 512x288;
            // smaller frames are kept as they are.
            if (max > 512) {
                final float scale =  512f / max;
                int newWidth = Math.round(scale * w);
                int newHeight = Math.round(scale * h);
                thumbnail = Bitmap.createScaledBitmap(thumbnail, newWidth, newHeight, true);
            }
        }

        ThreadPools.getWrapperExecutor().execute(new ThumbnailResultTask(banner, thumbnail));
    }
}
