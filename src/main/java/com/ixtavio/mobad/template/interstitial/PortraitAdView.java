package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;

/**
 * 竖版插屏（图片或视频封面在上，信息条在下）
 */
public class PortraitAdView extends AdView {

    /** 图片插屏 */
    public PortraitAdView(Context context, int imageToolType, AdData adData, boolean showImageTool) {
        super(context, adData, false);
    }

    /** 视频插屏 */
    public PortraitAdView(Context context, boolean autoPlay, AdData adData, boolean showVideoTool, int roundDp) {
        super(context, adData, false);
    }
}
