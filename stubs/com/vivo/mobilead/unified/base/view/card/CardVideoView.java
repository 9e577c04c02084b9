// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdItemData;

/** A card's video: plays the ad's video material; a cover image lies over it until it plays. */
public class CardVideoView extends FrameLayout {
    private AdItemData ad;

    public CardVideoView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(AdItemData ad, String source, String scene) {
        this.ad = ad;
    }

    public AdItemData getData() {
        return ad;
    }

    public void setCoverView(ImageView cover) {
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
