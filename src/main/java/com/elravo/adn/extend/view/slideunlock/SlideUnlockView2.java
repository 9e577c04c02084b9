/*
 * Builds a slide-to-unlock splash overlay: it inflates a layout, puts a two-arrow hint first in
 * its container and a text banner after it, then sends every touch through a GestureDetector. An
 * upward fling that starts below a chosen line and goes farther than the threshold calls
 * params.callback.onSlideUnlock. A tap either unlocks at once, when bannerCanClick is set, or
 * hands the banner to the stored click listener if the tap lands on it. Only the params
 * constructor runs init, so params, container and gestureDetector are set only on that path.
 */
package com.elravo.adn.extend.view.slideunlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.sdk.util.ResourceUtil;

/**
 * 带按钮的上滑解锁广告
 *
 */

public class SlideUnlockView2 extends FrameLayout {

    /**
     * Log tag for the fling distance logged on an upward slide.
     */
    public static final String TAG = SlideUnlockView2.class.getSimpleName();

    @NonNull
    private SlideUnlockParams params;
    @NonNull
    private LinearLayout container;
    @Nullable
    private LinearLayout banner;
    @Nullable
    private GestureDetector gestureDetector;

    @Nullable
    private View.OnClickListener clickListener;

    /**
     * 上滑解锁阈值
     */
    protected float slideThresholdPx;
    /**
     * Fallback threshold in dp, used when params.slideThreshold is zero or negative;
     * initGestureDetector converts it to pixels.
     */
    private float defaultSlideThreshold = 50;

    /**
     * Leaves params and gestureDetector unset, so onTouchEvent falls back to the plain FrameLayout
     * handling.
     */
    public SlideUnlockView2(@NonNull Context context) {
        super(context);
    }

    public SlideUnlockView2(@NonNull SlideUnlockParams params) {
        super(params.context);
        this.params = params;
        init();
    }

    /**
     * Must run after the layout is inflated, because it looks up noah_container to attach the
     * banner.
     */
    private void addClickBanner() {
        final String bannerText = params.bannerText;
        banner = new LinearLayout(this.getContext());
        banner.setBackgroundResource(ResourceUtil.getDrawableId("noah_splash_click_banner"));
        banner.setPadding(ViewUtils.dip2px(this.getContext(), 20), 0, ViewUtils.dip2px(this.getContext(), 14), 0);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv = new TextView(this.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setSingleLine();
        tv.setPadding(0, 0, 0, ViewUtils.dip2px(this.getContext(), 1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Null or empty banner text falls back to the fixed default prompt.
        if (TextUtils.isEmpty(bannerText)) {
            tv.setText("上滑或点击按钮了解更多内容");
        } else {
            tv.setText(bannerText);
        }
        banner.addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The banner is 56dp tall and fills the container's width less 34dp on each side.
        LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(this.getContext(), 56));
        bannerLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerLp.topMargin = CommonUtils.dip2px(params.context, 16);
        bannerLp.leftMargin = CommonUtils.dip2px(params.context, 34);
        bannerLp.rightMargin = CommonUtils.dip2px(params.context, 34);
        LinearLayout container = findViewById(ResourceUtil.getViewId("noah_container"));
        // Appended after the arrow view that init inserted at index 0, so it sits below the
        // arrows.
        container.addView(banner, bannerLp);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // lookups below can find noah_container.
        inflater.inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_with_btn_unlock_layout"), this, true);
        VerticalTwoArrowSlideUnlockView arrowSlideUnlockView = new VerticalTwoArrowSlideUnlockView(params);
        LinearLayout.LayoutParams arrowsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowsLp.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout container = findViewById(ResourceUtil.getViewId("noah_container"));
        container.addView(arrowSlideUnlockView, 0, arrowsLp);
        addClickBanner();
        int paddingTop = CommonUtils.dip2px(getContext(), 22);
        // Full-screen mode leaves 74dp at the bottom instead of 30dp.
        int paddingBottom = params.isFullScreen ?
                CommonUtils.dip2px(getContext(), 74) :
                CommonUtils.dip2px(getContext(), 30);

        // Kept in a field because getSlideStartYByCd reads its top edge on every fling.
        this.container = findViewById(ResourceUtil.getViewId("noah_container"));
        this.container.setPadding(0, paddingTop, 0, paddingBottom);

        initGestureDetector();
    }

    protected void initGestureDetector() {
        // For example, slideThreshold 80 gives dip2px(80), while 0 gives dip2px(50).
        if (params.slideThreshold > 0) {
            this.slideThresholdPx = CommonUtils.dip2px(params.context, params.slideThreshold);
        } else {
            this.slideThresholdPx = CommonUtils.dip2px(params.context, defaultSlideThreshold);
        }
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes onTouchEvent claim the gesture, so the
                // later moves and the up event arrive for tap and fling detection.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With bannerCanClick, a tap anywhere on the view unlocks; otherwise only a tap
                // inside the banner's on-screen bounds reaches the click listener.
                if (params.bannerCanClick && params.callback != null) {
                    params.callback.onSlideUnlock();
                } else {
                    if (banner != null && clickListener != null) {
                        int[] viewLoc = new int[2];
                        banner.getLocationOnScreen(viewLoc);
                        int targetX = viewLoc[0];
                        int targetY = viewLoc[1];
                        // Raw event coordinates and getLocationOnScreen are both screen
                        // coordinates; the strict comparisons leave taps exactly on the banner's
                        // edge unmatched.
                        if (e.getRawX() > targetX && e.getRawX() < targetX + banner.getWidth()
                                && e.getRawY() > targetY && e.getRawY() < targetY + banner.getHeight()) {
                            clickListener.onClick(banner);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is the down event in this view's coordinates, so a fling that starts above
                // the line from getSlideStartYByCd is ignored.
                if (e1.getY() < getSlideStartYByCd()) {
                    return false;
                }
                // Positive when the finger moved up; for example, a down event at y 800 and an up
                // event at y 600 give 200 px, which is then compared with slideThresholdPx.
                float offsetY = e1.getY() - e2.getY();
                //上滑
                if (offsetY > slideThresholdPx) {
                    Log.d(TAG, "上滑 " + offsetY);
                    if (params.callback != null) {
                        params.callback.onSlideUnlock();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Picks where a slide may start: "1" is half of the container's top (a top of 400 gives 200),
     * "2" is 0, so the whole view counts, and any other value is the container's top.
     */
    private int getSlideStartYByCd() {
        switch (params.verticalSlideArea) {
            case "1":
                return container.getTop() / 2;
            case "2":
                return 0;
            default:
                return container.getTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector exists it decides alone whether the event is consumed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (banner != null) {
            banner.setTag(tag);
        }
    }

    public static class SlideUnlockParams extends ExtendBaseCreateParams {
        /**
         * 下方banner文案
         */
        public String bannerText;
    }
}
