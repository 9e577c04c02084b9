// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** The card's action button: the ad's button text; a tap is a click on the ad. */
public class AdActionButton extends TextView {
    public AdActionButton(Context context) {
        super(context);
    }

    public void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setText(AdItemData ad) {
        setText(ad.getButtonText());
    }

    public void setOnAWClickListener(OnADWidgetClickListener listener) {
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, new ClickInfo());
        });
    }
}
