// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.media;

/** What a video player tells its owner. */
public interface MediaCallback {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoRestart();

    void onVideoProgress(long position, long duration);

    void onVideoBuffer(int buffering);

    void onVideoCompletion();

    void onVideoError(int sdkErrorCode, int platformErrorCode, String msg);
}
