// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.dynamic.AdActionListener;
import com.vivo.mobilead.unified.base.dynamic.util.ClickAreaUtil;

/**
 * The template's interactive animation (a tap hint): a tap on it while it runs is an ad click. It has no shake part,
 * so the shake values it gives are 0.
 */
public class AnimationView extends ViewBase {
    private final String templateKey;
    private AdActionListener actionListener;
    private boolean running = true;
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;

    public AnimationView(Context context, String name, String templateKey) {
        super(new View(context), name);
        this.templateKey = templateKey;
        getNativeView().setOnTouchListener((v, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
            }
            return false;
        });
        getNativeView().setOnClickListener(v -> {
            if (running && actionListener != null) {
                actionListener.onViewClick(this, false, ClickAreaUtil.getClickArea(this), downRawX, downRawY, downX, downY);
            }
        });
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The tap hint needs nothing of the ad nor a slide track. */
    public void bind(AdModel adModel, ViewBase slideView) {
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        running = false;
        getNativeView().setVisibility(View.GONE);
    }

    public double getShakeX() {
        return 0;
    }

    public double getShakeY() {
        return 0;
    }

    public double getShakeZ() {
        return 0;
    }
}
