package com.elravo.sdk.ui;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Map;

/** The layout around an ADN's own ad view; the SDK's ADNs hand it their callback. */
public class AdLogoLayout {

    public interface AdViewCallback {
        AdnInfo getAdnInfo();

        void onShowStart();

        Map<String, String> getTrackingParams();

        void recordContainerAct();

        void recordClickTime();
    }
}
