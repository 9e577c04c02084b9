/*
 * Callbacks for video ad playback starting, pausing, resuming and failing.
 */
package app.request;

public interface VideoAdListener {
    void onVideoAdStartPlay();
    void onVideoAdPaused();
    void onVideoAdContinuePlay();
    void onVideoAdError(String msg);
}
