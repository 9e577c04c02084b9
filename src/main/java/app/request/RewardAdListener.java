/*
 * Callbacks for a rewarded ad: start, display, click, video completion and playback progress,
 * reward, end, close, download finished and install.
 */
package app.request;

import android.view.View;

public interface RewardAdListener {

    void onAdStart();

    void onAdClose();

    void onAdEnd();

    void onReward();

    void onAdShow();

    void onAdClick(View view);

    void onVideoComplete();

    void onProgress(long position, long duration);

    void onDownloadFinished();

    void onInstalled();
}
