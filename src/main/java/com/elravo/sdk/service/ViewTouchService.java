package com.elravo.sdk.service;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elravo.api.ISdkViewTouchService;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide-to-open touch of an ad: strips of the configured range (dp) along its sides (lr: 0 both, 1 left,
 * 2 right) that take the slide, a scroll layer when "sdk_open_slide_scroll" is set, and a short vibration on a
 * click when "sdk_open_slide_vibrate" is on.
 */
public class ViewTouchService implements ISdkViewTouchService {

    private final int scrollParam;
    private final boolean vibrate;
    private final int range;
    private final int lr;

    public ViewTouchService(Context context, int scrollParam, boolean vibrate, int range, int lr) {
        this.scrollParam = scrollParam;
        this.vibrate = vibrate;
        this.range = range;
        this.lr = lr;
    }

    @Override
    public List<View> getTouchServiceView(Context context) {
        List<View> views = new ArrayList<>();
        int width = (int) (range * context.getResources().getDisplayMetrics().density);
        if (width <= 0) {
            return views;
        }
        if (lr != 2) {
            views.add(strip(context, width, Gravity.START));
        }
        if (lr != 1) {
            views.add(strip(context, width, Gravity.END));
        }
        return views;
    }

    private static View strip(Context context, int width, int gravity) {
        View view = new View(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public ViewGroup getTouchScrollView(Context context) {
        if (scrollParam <= 0) {
            return null;
        }
        FrameLayout layer = new FrameLayout(context);
        layer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    public void vibrate(Context context, int clickChannel) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrate && vibrator != null) {
            vibrator.vibrate(30);
        }
    }
}
