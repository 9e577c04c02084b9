package com.elravo.api;

import android.content.Context;
import android.view.View;

/** The overlay (landing-page preview) drawn over an ad. */
public interface ISdkWebOverlayService {
    View getOverlay(Context context);
}
