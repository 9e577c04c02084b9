package com.norvabex.sspsdk.player;

import android.graphics.Bitmap;

/**
 * Hands the first frame taken by {@link ThumbnailTask} to the banner: kept in its state and shown as the cover.
 */
class ThumbnailResultTask implements Runnable {
    final BannerVideoView banner;
    final Bitmap thumbnail;

    ThumbnailResultTask(BannerVideoView banner, Bitmap thumbnail) {
        this.banner = banner;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        if (thumbnail == null) {
            return;
        }
        banner.videoInfo.setThumbnail(thumbnail);
        banner.coverImage.setImageBitmap(thumbnail);
    }
}
