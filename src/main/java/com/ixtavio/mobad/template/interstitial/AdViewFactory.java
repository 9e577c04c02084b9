/*
 * Picks which interstitial view to build for an image or video ad: a PortraitAdView or a
 * LandscapeAdView. The choice depends on screen orientation, the screen aspect ratio compared with
 * 2.12, the layout type and, for images, the image tool type. The two shorter video factories both
 * call createVideoAdFull with defaults filled in, so the choice rules live in one place.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.cmn.ScreenUtils;

public class AdViewFactory {

    /**
     * Returns a PlaceholderAdView, which takes no ad data and no layout choice.
     */
    public static final AdView createDefaultView(Context context) {
        AdView adView = new PlaceholderAdView(context);
        return adView;
    }
    
    public static final AdView createImageAd(Context context, int layoutType, int imgToolType, AdData data, boolean showImgTool) {
        AdView adView;
        // Portrait is chosen in two ways: imgToolType 1 or 2 on a portrait screen with layoutType
        // 0, or the aspect-ratio comparison giving at least 0 with any layoutType except 1.
        // Because of this, layoutType 1 always falls through to landscape. For example,
        // imgToolType 0 with layoutType 0 reaches portrait only through the aspect-ratio test.
        if ((imgToolType == 2 || imgToolType == 1) && (ScreenUtils.isPortrait(context) && layoutType == 0)) {
            LogUtils.debug("插屏图片", "竖屏");
            adView = new PortraitAdView(context, imgToolType, data, showImgTool);
        } else if (ScreenUtils.compareAspectRatio(context, 2.12f) >= 0 && layoutType != 1) {
            LogUtils.debug("插屏图片", "竖屏");
            adView = new PortraitAdView(context, imgToolType, data, showImgTool);
        } else {
            LogUtils.debug("插屏图片", "横屏");
            adView = new LandscapeAdView(context, layoutType, imgToolType, data, showImgTool);
        }
        return adView;
    }

    public static final AdView createVideoAd(Context context, int layoutType, boolean autoPlayNet, AdData data) {
        // Defaults showVideoTool to false and roundDp to -1, then uses the same choice rules as
        // createVideoAdFull.
        return createVideoAdFull(context, layoutType, autoPlayNet, data, false, -1);
    }

    public static final AdView createVideoAdWithFlag(Context context, int layoutType, boolean autoPlayNet, AdData data, boolean showVideoTool) {
        return createVideoAdFull(context, layoutType, autoPlayNet, data, showVideoTool, -1);
    }

    public static final AdView createVideoAdFull(Context context, int layoutType, boolean autoPlayNet, AdData data, boolean showVideoTool, int roundDp){
        AdView adView;
        // Uses the same rules as the image path, except the first branch tests autoPlayNet instead
        // of the image tool type.
        if (autoPlayNet && ScreenUtils.isPortrait(context) && layoutType == 0) {
            LogUtils.debug("插屏视频", "竖屏");
            adView = new PortraitAdView(context, autoPlayNet, data, showVideoTool, roundDp);
        } else if (ScreenUtils.compareAspectRatio(context, 2.12f) >= 0 && layoutType != 1) {
            LogUtils.debug("插屏视频", "竖屏");
            adView = new PortraitAdView(context, autoPlayNet, data, showVideoTool, roundDp);
        } else {
            LogUtils.debug("插屏视频", "横屏");
            adView = new LandscapeAdView(context, layoutType, autoPlayNet, data, showVideoTool, roundDp);
        }
        return adView;
    }

}
