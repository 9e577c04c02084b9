// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** The "ad" mark of a card: added once to the parent; tapping it is a click on the ad. */
public final class AdLogoUtils {
    private AdLogoUtils() {
    }

    public static View addAdLogo(Context context, ViewGroup parent, AdItemData ad, float textSize, float margin, View logo, OnADWidgetClickListener listener) {
        if (logo == null) {
            TextView view = new TextView(context);
            view.setTextSize(textSize);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClick(v, new ClickInfo());
            });
            logo = view;
        }
        if (logo.getParent() == null) parent.addView(logo);
        return logo;
    }

    public static View addAdLogo(Context context, ViewGroup parent, AdItemData ad, float textSize, float marginLeft, float marginBottom, int height, View logo, OnADWidgetClickListener listener) {
        return addAdLogo(context, parent, ad, textSize, marginLeft, logo, listener);
    }
}
