// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// a native (self-rendered) ad of a union network. Only the members the SSP SDK calls.
package com.norvabex.unionsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface QiNativeAd {

    /** Makes the views the host drew the ad in clickable and starts counting the show. */
    void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> buttonViews,
                                    List<View> directDownloadViews, AdEventListener listener);

    /** The video reporter of an ad the host plays itself, or null for an image ad. */
    CustomizeVideo getCustomizeVideo();

    int getApkDownloadProgress();

    void destroy();

    interface AdEventListener {
        void onAdClicked(View view, QiNativeAd ad);

        void onAdButtonClick(View view, QiNativeAd ad);

        void onAdShow(QiNativeAd ad);

        void onAdStatusChanged(int status, QiNativeAd ad);
    }

    /** What the host tells the network about the video it plays. */
    interface CustomizeVideo {
        void reportVideoAutoStart();

        void reportVideoFinish();

        void reportVideoBreak(long position);

        void reportVideoError(long position, int what, int extra);

        void reportVideoStartError(int what, int extra);
    }
}
