// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;

public final class TitleUtils {
    private TitleUtils() {
    }

    /** Shows the card's title. */
    public static void bindTitle(Context context, AdItemData ad, TextView view, String title, float scale) {
        view.setText(title);
    }
}
