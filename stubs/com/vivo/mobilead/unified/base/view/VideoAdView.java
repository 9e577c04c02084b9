// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** The retain dialog of the video style (its config as the server gives it); the stand-in shows the video's cover. */
public class VideoAdView extends ImageAdView {
    public VideoAdView(Context context, String detainConfig) {
        super(context);
    }

    /** When the ad was shown (the dialog reports nothing of its own). */
    public void setShowTime(long showTime) {
    }
}
