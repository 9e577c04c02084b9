// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.content.Context;
import android.widget.RatingBar;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** The app's score in stars. */
public class RatingView extends ViewBase {
    public RatingView(Context context, String name) {
        super(new RatingBar(context), name);
        ((RatingBar) getNativeView()).setNumStars(5);
    }

    public void setRating(float rating) {
        ((RatingBar) getNativeView()).setRating(rating);
    }
}
