// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.callback;

/** What an ad's video player reports. */
public interface VideoPlayCallback {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoSuspended(int reason);

    void onVideoCleared();

    void onProgress(long position, long duration);

    void notifyLoading();

    void onError(int code, int extra, String msg);
}
