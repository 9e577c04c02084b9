// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** The box of a card's image or video: a tap on it is a click on the ad. */
public class CardMaterialContainer extends RelativeLayout {
    public CardMaterialContainer(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, new ClickInfo());
        });
    }
}
