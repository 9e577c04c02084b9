package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 在 view 上加一层渐暗蒙层（top 为 true 时自上而下，否则自下而上）以衬托上面的文字
 */
public class OverlayHelper {

    public static void apply(Context context, ViewGroup parent, boolean top) {
        View overlay = new View(context);
        GradientDrawable gradient = new GradientDrawable(
                top ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x66000000, 0x00000000});
        overlay.setBackground(gradient);
        int height = Math.round(120 * context.getResources().getDisplayMetrics().density);
        if (!top && parent instanceof FrameLayout) {
            parent.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height, Gravity.BOTTOM));
        } else if (!top && parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(overlay, lp);
        } else {
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height));
        }
    }
}
