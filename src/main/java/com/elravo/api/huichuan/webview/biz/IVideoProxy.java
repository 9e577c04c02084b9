package com.elravo.api.huichuan.webview.biz;

import android.view.View;

/** The video of an ad that a landing page shows above itself and drives. */
public interface IVideoProxy {

    View getView();

    View getVideoPlayer();

    int getVideoHeight();

    void pauseVideo(boolean autoPause);

    void playVideo();

    boolean isPause();

    void onDestroy();
}
