/*
 * A slide-unlock overlay for a splash ad. It inflates a container, inserts a horizontal or
 * vertical arrow hint chosen by params.slideUnlockType, and pads the container differently for
 * full screen. Every touch goes to a GestureDetector. A long enough fling in the style's direction
 * that starts inside the allowed area, or a tap when the banner is clickable, calls
 * params.callback.onSlideUnlock().
 */
package com.elravo.adn.extend.view.slideunlock;

import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.adn.extend.constant.SplashAdConstant.InteractionStyle;
import com.elravo.sdk.util.ResourceUtil;

public class SlideUnlockView extends FrameLayout {
    public static final String TAG = SlideUnlockView.class.getSimpleName();
    private ExtendBaseCreateParams params;
    protected float slideThreshold;
    private float slideThresholdDp = 50;

    @NonNull
    private LinearLayout container;

    private GestureDetector gestureDetector;

    public SlideUnlockView(@NonNull ExtendBaseCreateParams params) {
        super(params.context);
        this.params = params;
        init();
    }

    /**
     * 有效滑动区域的起始 Y 坐标
     */
    private int getSlideAreaY(String slideOriginalArea) {
        switch (slideOriginalArea) {
            case "1":
                return container.getBottom() - ViewUtils.getScreenHeightPx(getContext()) / 2;
            case "2":
                return 0;
            default:
                return container.getTop();
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_unlock_layout"), this, true);
        SlideUnlockBaseView unlockView;
        if (InteractionStyle.SLIDE_UNLOCK_HORIZONTAL.value.equals(params.slideUnlockType)) {
            unlockView = new HorizontalSlideUnlockView(params);
        } else if (InteractionStyle.SLIDE_UNLOCK_VERTICAL.value.equals(params.slideUnlockType)) {
            unlockView = new VerticalSlideUnlockView(params);
        } else {
            unlockView = null;
        }
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout linearLayout = findViewById(ResourceUtil.getViewId("noah_container"));
        if (unlockView != null) {
            // Index 0 puts the hint before the container's other children.
            linearLayout.addView(unlockView, 0, imgParams);
        }

        // The padding is 67dp at the top and 44dp at the bottom, or 10dp at the bottom when the ad
        // is not full screen.
        int topSpace = CommonUtils.dip2px(getContext(), 67);
        int bottomSpace = CommonUtils.dip2px(getContext(), 44);
        if (!params.isFullScreen) {
            bottomSpace = CommonUtils.dip2px(getContext(), 10);
        }

        container = findViewById(ResourceUtil.getViewId("noah_container"));
        container.setPadding(0, topSpace, 0, bottomSpace);
        setupGestures();
    }

    protected void setupGestures() {
        // The threshold is converted from dp to pixels, with 50dp as the default when params gives
        // no positive value.
        if (params.slideThreshold > 0) {
            slideThreshold = CommonUtils.dip2px(params.context, params.slideThreshold);
        } else {
            slideThreshold = CommonUtils.dip2px(params.context, slideThresholdDp);
        }
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent consume it, so the rest of
                // the gesture still arrives and flings can be detected.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Both values are start minus end, so x is positive for a left fling and y is
                // positive for an upward fling.
                float x = e1.getX() - e2.getX();
                float y = e1.getY() - e2.getY();
                /****************左右滑动 *****************/
                if (InteractionStyle.SLIDE_UNLOCK_HORIZONTAL.value.equals(params.slideUnlockType)) {
                    // Either horizontal direction counts. With a 150px threshold, x = -200
                    // unlocks.
                    if (x > slideThreshold || x < -slideThreshold) {
                        Log.d(TAG, "左右滑 " + x);
                        // A fling that starts above the allowed area is rejected even when it is
                        // long enough.
                        if (e1.getY() < getSlideAreaY(params.horizontalSlideArea)) {
                            return false;
                        }
                        if (params.callback != null) {
                            params.callback.onSlideUnlock();
                        }
                        return true;
                    }
                }
                /*******************上滑********************/
                if ((InteractionStyle.SLIDE_UNLOCK_VERTICAL.value.equals(params.slideUnlockType)
                        || InteractionStyle.SLIDE_UNLOCK_VERTICAL_LP.value.equals(params.slideUnlockType))
                        && y > slideThreshold) {
                    Log.d(TAG, "上滑 " + y);
                    if (e1.getY() < getSlideAreaY(params.verticalSlideArea)) {
                        return false;
                    }
                    if (params.callback != null) {
                        params.callback.onSlideUnlock();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap unlocks only when the banner is clickable. It still returns false, which
                // does not affect the unlock.
                if (params.bannerCanClick && params.callback != null) {
                    params.callback.onSlideUnlock();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // Once the detector exists, it decides every touch result and the default handling is
            // bypassed.
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
