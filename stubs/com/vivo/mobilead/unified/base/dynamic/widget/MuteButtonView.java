// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** The mute switch of the video: the template's two icons (muted, unmuted) or the ones set. */
public class MuteButtonView extends ViewBase {
    private final String muteIcon;
    private final String unmuteIcon;
    private Bitmap[] icons;

    public MuteButtonView(Context context, String name, String muteIcon, String unmuteIcon) {
        super(new ImageView(context), name);
        this.muteIcon = muteIcon;
        this.unmuteIcon = unmuteIcon;
    }

    public String getMuteIcon() {
        return muteIcon;
    }

    public String getUnmuteIcon() {
        return unmuteIcon;
    }

    public void setIcons(Bitmap[] icons) {
        this.icons = icons;
    }

    public void showMuted() {
        show(true);
    }

    public void showUnmuted() {
        show(false);
    }

    private void show(boolean muted) {
        ImageView view = (ImageView) getNativeView();
        view.setSelected(muted);
        if (icons != null) {
            view.setImageBitmap(icons[muted ? 0 : 1]);
        }
    }
}
