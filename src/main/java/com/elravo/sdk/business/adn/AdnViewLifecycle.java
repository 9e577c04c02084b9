/*
 * Exposes an ad's container and ad views plus impression and teardown hooks.
 */
package com.elravo.sdk.business.adn;

import android.view.View;

public interface AdnViewLifecycle {
    View getContainerView();
    View getAdView();
    void destroy();
    void onImpression();
}
