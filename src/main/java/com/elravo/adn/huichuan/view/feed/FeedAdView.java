package com.elravo.adn.huichuan.view.feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.elravo.adn.huichuan.data.SplashAdData;

/** The video view of a Huichuan video feed ad (plays the ad's video play URL or its first video URL). */
public class FeedAdView extends FrameLayout {

    private final VideoView videoView;
    private boolean paused = true;

    public FeedAdView(@NonNull Context context, @NonNull SplashAdData adData) {
        super(context);
        videoView = new VideoView(context);
        String url = !TextUtils.isEmpty(adData.videoPlayUrl) ? adData.videoPlayUrl
                : (adData.videoUrls == null || adData.videoUrls.isEmpty() ? null : adData.videoUrls.get(0));
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void playVideo() {
        paused = false;
        videoView.start();
    }

    public void pauseVideo() {
        paused = true;
        videoView.pause();
    }

    public boolean isPause() {
        return paused;
    }

    public void onDestroy() {
        paused = true;
        videoView.stopPlayback();
    }
}
