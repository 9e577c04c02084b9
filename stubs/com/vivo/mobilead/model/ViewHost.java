// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.dynamic.widget.AdButtonView;
import com.vivo.mobilead.unified.base.dynamic.widget.AnimationView;
import com.vivo.mobilead.unified.base.dynamic.widget.MediaAreaView;
import com.vivo.mobilead.unified.base.dynamic.widget.MuteButtonView;
import com.vivo.mobilead.unified.base.dynamic.widget.RatingView;

/**
 * A dynamic template made into views: its VafContext and the container showing it. The stand-in knows one template,
 * the reward video's: the home layer (video, ad tag with the dislike arrow, app info with privacy/permission links,
 * rating and downloads, the ad button, a tap animation), the web layer with its close, and the top bar (reward
 * count-down, divider, close, mute). Texts left empty are filled from the ad.
 */
public class ViewHost {
    /** The reward video template. */
    public static final int TEMPLATE_REWARD = 1;

    private final VafContext vafContext;
    private Container container;

    public ViewHost(Context context) {
        vafContext = new VafContext(context);
        container = new Container(vafContext, rewardTemplate(context));
    }

    private static ViewBase rewardTemplate(Context c) {
        ViewBase tag = linear(c, "dislikeLay", LinearLayout.HORIZONTAL).setAction("dislike", "{\"dialogLocation\":2}", false)
                .addChild(new NativeImage(c, "tagImage", null))
                .addChild(new NativeText(c, "tagText", null))
                .addChild(new NativeImage(c, "indicator", null));
        ViewBase home = linear(c, "homeLay", LinearLayout.VERTICAL)
                .addChild(new MediaAreaView(c, "mediaArea"))
                .addChild(tag)
                .addChild(new NativeText(c, "appName", null))
                .addChild(new NativeText(c, "versionName", null))
                .addChild(new NativeText(c, "pkgSize", null))
                .addChild(new NativeText(c, "devInfo", null))
                .addChild(new NativeText(c, "privacy", null).setAction("privacy", null, false))
                .addChild(new NativeText(c, "permission", null).setAction("permission", null, false))
                .addChild(new RatingView(c, "rating"))
                .addChild(new NativeText(c, "ratingNum", null))
                .addChild(new NativeLine(c, "ratingDivider"))
                .addChild(new NativeText(c, "downloadNum", null))
                .addChild(new NativeImage(c, "downloadIcon", null))
                .addChild(new AdButtonView(c, "ad_btn").setAction("adClick", "{\"clickArea\":\"button\"}", false))
                .addChild(new AnimationView(c, "anim", "tap").setAction(null, "{\"clickArea\":\"anim\"}", false));
        ViewBase web = new ViewBase(new FrameLayout(c), "h5Lay")
                .addChild(new NativeText(c, "close", "关闭").setAction("close", null, false));
        ViewBase top = linear(c, "topBar", LinearLayout.HORIZONTAL)
                .addChild(new NativeText(c, "rewardCountDown", null))
                .addChild(new NativeLine(c, "rewardCloseDivider"))
                .addChild(new NativeText(c, "rewardClose", null).setAction("rewardClose", null, false))
                .addChild(new MuteButtonView(c, "mute", null, null).setAction("mute", null, false));
        return new ViewBase(new FrameLayout(c), "root").addChild(home).addChild(web).addChild(top);
    }

    private static ViewBase linear(Context c, String name, int orientation) {
        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(orientation);
        return new ViewBase(layout, name);
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getView() {
        return container;
    }

    public void release() {
        container = null;
    }
}
