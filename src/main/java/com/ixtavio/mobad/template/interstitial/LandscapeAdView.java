package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;

/**
 * 横版插屏（信息条为居中的大按钮版式）
 */
public class LandscapeAdView extends AdView {

    /** 图片插屏 */
    public LandscapeAdView(Context context, int layoutType, int imageToolType, AdData adData, boolean showImageTool) {
        super(context, adData, true);
    }

    /** 视频插屏 */
    public LandscapeAdView(Context context, int layoutType, boolean autoPlay, AdData adData, boolean showVideoTool, int roundDp) {
        super(context, adData, true);
    }
}
