// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.image.ImageLoader;
import com.vivo.mobilead.unified.base.view.detain.AdViewAdapter;

/** The retain dialog showing the ad's image (its video cover). */
public class ImageAdView extends AdViewAdapter<AdModel> {
    public ImageAdView(Context context) {
        super(context);
    }

    @Override
    protected View createAdView() {
        ImageView image = new ImageView(context);
        if (adModel != null && adModel.getAdMaterial() != null) {
            image.setImageBitmap(ImageLoader.getInstance().getBitmap(adModel.getAdMaterial().getCoverUrl()));
        }
        return image;
    }
}
