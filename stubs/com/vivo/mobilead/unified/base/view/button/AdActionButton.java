// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** The app card's action button: the ad's button text; a tap is a click on the ad (area 9). */
public class AdActionButton extends TextView {
    public AdActionButton(Context context) {
        super(context);
        setTag(9);
    }

    public void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setText(AdData ad) {
        setText(ad.getButtonText());
    }

    public void setOnAWClickListener(OnADWidgetClickListener listener) {
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, new ClickInfo().setClickArea(9));
        });
    }
}
