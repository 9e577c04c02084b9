package com.elravo.sdk.business.render.view;

import android.content.Context;

import com.elravo.common.Image;

import java.util.List;

/** The cover images of a video ad, shown under its player until the video plays. */
public class CoverRenderView extends ImageLayoutView {

    public CoverRenderView(Context context, List<Image> covers, int width, int height) {
        super(context, covers, width, height);
    }

    /** The cover fills the video layout it stands in, whatever the display rate and create type of the ad. */
    @Override
    public void render(double displayRate, int createType, int unused) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
