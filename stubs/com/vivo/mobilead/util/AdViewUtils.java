// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.ui.card.DrawableFactory;
import com.vivo.mobilead.unified.base.view.button.AdActionButton;

/** Binds an app card's title and button to the ad. */
public final class AdViewUtils {
    private AdViewUtils() {
    }

    public static void bindAdViews(Context context, AdData ad, TextView titleView, String source, AdActionButton button, View card, DrawableFactory.CornerSide side, int style) {
        titleView.setText(ad.getTitle());
        button.setText(ad);
    }
}
