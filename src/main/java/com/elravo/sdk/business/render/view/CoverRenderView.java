package com.elravo.sdk.business.render.view;

import android.content.Context;

import com.elravo.common.Image;

import java.util.List;

/** A video ad's cover images under its player: the images view of a native ad under the name the ADNs use. */
public class CoverRenderView extends ImageLayoutView {

    public CoverRenderView(Context context, List<Image> covers, int width, int height) {
        super(context, covers, width, height);
    }
}
