/*
 * A full-screen splash container. It inflates a layout, puts a vertical slide-unlock view at the
 * head of the info container and, when a landing URL is given, hosts a landing view that starts
 * one window height below. dispatchTouchEvent turns an upward drag that begins in the slide area
 * into translation of the landing view and progress reports to the slide listener. Lifting the
 * finger animates the landing view up to its top position, after which touches go to children
 * normally. A press released without any slide fires the unlock callback when banner clicks are
 * allowed. The flags isLandingShown, isAtTop, isExpanded and isAnimating mark the gesture phases
 * in that order.
 */
package com.elravo.adn.extend.view.slidelp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.adn.extend.view.slideunlock.VerticalSlideUnlockView;
import com.elravo.sdk.util.ResourceUtil;

/**
 * 开屏上滑落地页视图
 * 父布局，负责管理落地页布局的容器
 */
public class SlideLpView extends FrameLayout {
    public static final String TAG = "SlideLp-Main";

    /**
     * The Y of the last ACTION_DOWN, relative to this view; the threshold check compares later
     * moves against it.
     */
    private float touchDownY = 0;
    // 当前手势滑动的偏移（向上为负值）
    private float slideOffset;
    // 开始滑动的最小距离
    protected float slideThreshold;
    // 默认触发滑动的阈值
    private float defaultSlideThreshold = 50;
    // 落地页是否展示，一旦展示，跟随手势滑动
    private boolean isLandingShown;
    // 落地页视图
    @Nullable
    private SlideLpView2 landingView;
    // 当前落地页是否完全展开
    private boolean isAtTop;
    /**
     * Zero means not computed yet; getTopMarginHeight fills it lazily.
     */
    private int cachedTopMarginHeight;
    // 触摸点是否在触发区域
    private boolean isTouchInSlideArea;
    /**
     * Zero means not computed yet; getWindowHeight fills it lazily.
     */
    private int cachedWindowHeight;

    /**
     * Ensures the dim background is set only once.
     */
    private boolean isDimmed;
    /**
     * Set when the settle animation ends; after that, touches take the normal dispatch path.
     */
    private boolean isExpanded;
    /**
     * True while settleToTop runs; dispatchTouchEvent swallows touches meanwhile.
     */
    private boolean isAnimating;

    private View infoContainer;
    private View rootView;
    private SlideLpParams params;
    private GestureDetector gestureDetector;
    private View slideInfoView;

    public SlideLpView(@NonNull SlideLpParams params) {
        super(params.context);
        this.params = params;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_lp_layout"), this, true);
        rootView = findViewById(ResourceUtil.getViewId("noah_rootContainer"));
        infoContainer = findViewById(ResourceUtil.getViewId("noah_infoContainer"));
        // Built from the same params; its top edge later marks where a slide may begin.
        slideInfoView = new VerticalSlideUnlockView(params);

        LinearLayout.LayoutParams slideParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        slideParams.gravity = Gravity.CENTER_HORIZONTAL;
        ((LinearLayout) infoContainer).addView(slideInfoView, 0, slideParams);

        // Without a URL landingView stays null, so drags only dim the view and report progress.
        if (!TextUtils.isEmpty(params.landingUrl)) {
            addLandingView();
        }

        // Full-screen mode gets 44dp of bottom padding, otherwise 10dp.
        int paddingTop = CommonUtils.dip2px(getContext(), 67);
        int paddingBottom = params.isFullScreen ? CommonUtils.dip2px(getContext(), 44) : CommonUtils.dip2px(getContext(), 10);
        infoContainer.setPadding(0, paddingTop, 0, paddingBottom);

        // Setting a listener makes the view clickable; the handler only logs.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "splash_lp_main onClick");
            }
        });

        // A positive configured threshold is in dp and is converted to px; zero or negative falls
        // back to 50dp.
        if (params.slideThreshold > 0) {
            slideThreshold = CommonUtils.dip2px(params.context, params.slideThreshold);
        } else {
            slideThreshold = CommonUtils.dip2px(params.context, defaultSlideThreshold);
        }
    }

    private void addLandingView() {
        if (landingView == null) {
            landingView = new SlideLpView2(getContext(), params);
        }

        // Already attached means already placed, so the repeated calls from ACTION_MOVE return
        // here.
        if (landingView.getParent() != null) {
            return;
        }
        ViewGroup contentGroup = (ViewGroup) this.findViewById(ResourceUtil.getViewId("noah_webContainer"));
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowHeight());
        // Height and top margin both equal the window height, so the view starts fully below; a
        // negative translationY pulls it up.
        params.topMargin = getWindowHeight();

        landingView.setVisibility(View.INVISIBLE);
        contentGroup.addView(landingView, -1, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes the whole gesture while the settle animation runs, so the children receive none
        // of it.
        if (isAnimating) {
            return true;
        }
        // Once expanded, touches go straight to the children.
        if (isExpanded) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getSlideStartYByCd uses the slide view's current top, so the layout must have
                // run first.
                touchDownY = event.getY();
                // 按下位置低于滑动起点时才允许上滑
                isTouchInSlideArea = touchDownY > getSlideStartYByCd();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is absolute, so a downward drag can also pass the threshold.
                float moveY = Math.abs(event.getY() - touchDownY);
                Log.d(TAG, "moveY: " + moveY);
                // Before the landing view appears the finger must move at least slideThreshold;
                // once it has appeared, every move is followed.
                if (!isTouchInSlideArea || (!isLandingShown && moveY < slideThreshold)) {
                    return super.dispatchTouchEvent(event);
                }

                // With a 2000px window and the finger at y = 1500, the offset is −500, moving the
                // landing view's top up to 1500 within this container.
                slideOffset = -(getWindowHeight() - event.getY());

                if (!isAtTop && slideOffset < 0) {
                    // Area "2" has no upper limit; other areas follow the finger only until the
                    // offset reaches −getTopMarginHeight().
                    if (params.verticalSlideArea.equals("2") || slideOffset >= -getTopMarginHeight()) {
                        if (landingView != null) {
                            addLandingView();
                            isLandingShown = true;
                            landingView.setVisibility(View.VISIBLE);
                            landingView.setTranslationY(slideOffset);
                            landingView.updateTranslationY(slideOffset);
                        }
                        onSlideProgress(slideOffset);
                    }
                }
                // Reaching the limit flags the top, so later events take the normal dispatch path
                // below.
                if (!isAtTop && !params.verticalSlideArea.equals("2") && slideOffset <= -getTopMarginHeight()) { // 滑至顶部
                    isAtTop = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without any slide is treated as a tap on the banner.
                if (!isLandingShown) {
                    if (params.bannerCanClick && params.callback != null) {
                        Log.d(TAG, "全屏点击");
                        params.callback.onSlideUnlock();
                    }
                } else {
                    settleToTop();
                }
                break;
        }

        // Until the top is reached, events that got here are consumed and not passed to the
        // children.
        if (!isAtTop) {
            Log.d(TAG, "dispatchTouchEvent:" + event.getAction() + ":" + (int) event.getY() + ":" + (int) slideOffset + ":isTop " + isAtTop);
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    private int getSlideStartYByCd() {
        // "1" allows slides starting below half of the slide view's top, "2" anywhere, and any
        // other value only below its top.
        switch (params.verticalSlideArea) {
            case "1":
                return slideInfoView.getTop() / 2;
            case "2":
                return 0;
            default:
                return slideInfoView.getTop();
        }
    }

    private int getTopMarginHeight() {
        // 落地页可上滑的高度：除去状态栏后窗口高度的 4/5
        if (cachedTopMarginHeight == 0) {
            // With a 2000px window and a 100px status bar: (2000 − 100) × 4 / 5 = 1520px.
            cachedTopMarginHeight = (getWindowHeight() - ViewUtils.getStatusBarHeight(getContext())) * 4 / 5;
        }
        return cachedTopMarginHeight;
    }

    private int getWindowHeight() {
        if (cachedWindowHeight == 0) {
            cachedWindowHeight = ViewUtils.getWindowHeight(getContext());
        }
        return cachedWindowHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (landingView != null) {
            landingView.removeFromParent();
        }
    }

    /**
     * 动画展开至顶部
     */
    private void settleToTop() {
        // Nothing to animate without a landing view, and a second settle after expansion is
        // ignored.
        if (landingView == null || isExpanded) return;

        isAnimating = true;
        // Animates from wherever the finger left the view to the top position.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(landingView, "translationY"
                , landingView.getTranslationY(), -getTopMarginHeight());

        // Duration = (|translationY| + top) / top × 600: with translationY −500 and top 1520, 2020
        // / 1520 × 600 ≈ 797 ms; the range is 600 to 1200 ms.
        float translationY = Math.abs(landingView.getTranslationY());
        // 动画时长与滑动距离成比例
        animator.setDuration((long) (((float) (translationY + getTopMarginHeight()) / getTopMarginHeight()) * 600));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reports progress each frame so the listener sees the view reach the top.
                onSlideProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isExpanded = true;
                isAtTop = true;
                isAnimating = false;
                // Passes the final translation to the landing view's own state, as is done during
                // the drag.
                landingView.updateTranslationY(landingView.getTranslationY());
                // Hides the info and unlock area once the landing view covers the screen.
                infoContainer.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private void onSlideProgress(float offset) {
        if (!isDimmed) {
            isDimmed = true;
            rootView.setBackgroundColor(Color.parseColor("#80000000"));
        }

        if (params.slideListener != null) {
            // Reports a fraction of the travel: an offset of −760 with top 1520 gives 0.5, and the
            // top gives 1.0.
            params.slideListener.onSlideOffset(-offset / getTopMarginHeight());
        }
    }

    /**
     * Of these fields, this class reads only landingUrl and slideListener, along with inherited
     * fields such as the context, threshold, slide area and callback.
     */
    public static class SlideLpParams extends ExtendBaseCreateParams {
        public boolean isBannerEnabled;
        public boolean isLandingEnabled;
        public String landingUrl;

        public String landingTitle;
        public String landingDescription;
        public String landingIconUrl;
        public String landingButtonText;

        @Nullable
        public SlideListener slideListener;
    }

    /**
     * onSlideOffset receives the fraction computed in onSlideProgress.
     */
    public interface SlideListener {
        void onSlideOffset(float offset);

        void onSlideFinished(boolean isSlideSuccess, long startTime, long endTime);
    }

}
