/*
 * A full-window landing page that the user drags up over a splash screen. Touch moves shift the
 * whole view through translationY, and on release it either animates up to fill the window or
 * animates back down and removes itself. A WebView inside the inflated layout loads
 * params.landingUrl at most once, either at construction when landing is enabled or on the first
 * committed slide. Shared fields link the touch handler, the two animators and the WebViewClient:
 * startY holds the committed offset, atTop marks the fully raised state, and animating blocks
 * touches. Load and slide timings go to params.slideListener when the view slides away.
 */
package com.elravo.adn.extend.view.slidelp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.base.web.ScrollableWebView;
import com.elravo.adn.extend.view.slidelp.SlideLpView.SlideLpParams;
import com.elravo.sdk.download.DownloadHelper;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;

/**
 * 开屏上滑展示的落地页视图。
 */
public class SlideLpView2 extends FrameLayout{
    public static final String TAG = "SlideLp-lp";

    /**
     * Tapping this arrow sends the page back down through animateToBottom.
     */
    private ImageView topArrowView;
    private View topView;


    private WebView webView;

    /**
     * Raw screen Y of the last ACTION_DOWN, the origin for every drag delta that follows.
     */
    private float touchDownY = 0;
    /**
     * 落地页是否已完全滑到顶部
     */
    private boolean atTop;
    /**
     * WebView scroll offset at ACTION_DOWN. While raised, it is subtracted from the drag so the
     * view only starts moving by the distance left after the page has scrolled back to its top.
     */
    private float scrollYOnDown;
    private boolean sliding = false;
    /**
     * Default threshold in dp, used when params.slideThreshold is not positive.
     */
    private float slideThresholdDp = 50f;
    /**
     * 拖动起始偏移
     */
    private float startY;
    /**
     * Set when the page finishes or reports an error, and passed to the slide listener.
     */
    private boolean pageLoaded;
    /**
     * Zero until loadUrlOnce runs. It guards against a second load and is the start point for
     * loadDuration.
     */
    private long pageStartTime;
    private long loadDuration;
    /**
     * Time from the first committed slide to page finish. It stays 0 if the page finished before
     * any slide.
     */
    private long slideDuration;
    /**
     * Zero until updateTranslationY first runs, which marks the first committed slide. Until then,
     * non-http URLs are swallowed.
     */
    private long slideStartTime;

    /**
     * Offset computed on the latest ACTION_MOVE, read again on ACTION_UP to commit and decide the
     * direction.
     */
    private float currentTranslationY;
    private boolean animating;

    /**
     * Pixel value of the threshold, derived in init from params or the default dp.
     */
    protected float slideThreshold;
    private SlideLpParams params;


    /**
     * Window height minus the status bar, computed lazily by getWindowHeight.
     */
    private float cachedWindowHeight;

    /**
     * Animates from the current offset to -windowHeight, which is fully raised. At the end it sets
     * atTop and commits -windowHeight as the new drag base.
     */
    private void animateToTop() {
        animating = true;
        float cTy = getTranslationY();
        // The duration scales with the distance left, so the speed stays fixed. With a height of
        // 2000 and a translation of -1500, (2000-1500)/2000*600 gives 150ms, and a full travel
        // takes 600ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", cTy, -getWindowHeight());
        //确保匀速
        animator.setDuration((long) ((getWindowHeight() + getTranslationY()) / getWindowHeight() * 600));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                atTop = true;
                animating = false;
                updateTranslationY(-getWindowHeight());
            }
        });
        animator.start();
    }


    /**
     * Puts a scrollable WebView into the layout's container and wires its client. When landing is
     * not enabled at construction, loading waits until the first slide through updateTranslationY.
     */
    private void initWebView() {
        webView = new ScrollableWebView(getContext());
        ((ScrollableWebView) webView).setYScrollAble(true);
        configWebViewClient();
        LinearLayout webviewContainer = findViewById(ResourceUtil.getViewId("noah_webviewContainer"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webviewContainer.addView(webView, layoutParams);
        if (params.isLandingEnabled) {
            loadUrlOnce();
        }
    }

    /**
     * The pageStartTime check makes loading happen only once, and it starts the load timer at the
     * same moment.
     */
    private void loadUrlOnce() {
        if (pageStartTime == 0) {
            webView.loadUrl(params.landingUrl);
            pageStartTime = System.currentTimeMillis();
        }
    }

    /**
     * params must be assigned before init, because init and initWebView read it.
     */
    public SlideLpView2(@NonNull Context context, SlideLpParams slideLpParams) {
        super(context);
        this.params = slideLpParams;
        init();
    }

    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            Log.d(TAG, "animationExit");
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Slides the view from its current offset down to +windowHeight, fully below. At the end it
     * reports pageLoaded, loadDuration and slideDuration, then detaches the view.
     */
    private void animateToBottom() {
        animating = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getWindowHeight());
        // The duration is proportional to how far up the view is. With -500 and a height of 2000
        // it gives 150ms, and from fully raised it gives 600ms.
        animator.setDuration((long) (-getTranslationY() * 600 / getWindowHeight()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (params.slideListener != null) {
                    params.slideListener.onSlideFinished(pageLoaded, loadDuration, slideDuration);
                    animating = false;
                }
                removeFromParent();
            }
        });
        animator.start();
    }

    private void configWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                // Measured from when loadUrlOnce started the load.
                loadDuration = System.currentTimeMillis() - pageStartTime;
                if (slideStartTime == 0) {
                    slideDuration = 0;
                } else {
                    slideDuration = System.currentTimeMillis() - slideStartTime;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error also counts as loaded so the listener is not left waiting. loadDuration
                // is not updated here.
                pageLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理scheme
                if (url != null && !url.toLowerCase().startsWith("http")) {
                    // Before the user has slid at all, non-http navigations are dropped instead of
                    // opening another app.
                    if (slideStartTime == 0) {
                        return true;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when params.context
                        // is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        params.context.startActivity(intent);
                    } catch (Throwable e) {
                        // Launch failures, such as no app handling the scheme, are only logged.
                        // The URL is still reported as handled.
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // The "http" prefix check also lets https through, so both load inside the
                    // WebView as usual.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
        // File downloads started by the page are handed to startDownload instead of the WebView.
        webView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });

    }

    private float getWindowHeight() {
        // The value is recomputed on each call while it is still 0.
        if (cachedWindowHeight == 0) {
            cachedWindowHeight = ViewUtils.getScreenHeightPx(getContext()) - ViewUtils.getStatusBarHeight(getContext());
        }
        return cachedWindowHeight;
    }

    /**
     * Drives the drag. Before the page is raised, moving the finger up translates the whole view.
     * Once raised, the WebView scrolls first, and the view only moves down once the page is back
     * at its top.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //动画播放中拦截所有触摸事件
        if (animating) {
            Log.d(TAG, "dispatchTouchEvent mIsAnimationPlayIng return");
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture resets sliding, so ACTION_UP only commits if this gesture moved the
                // view.
                touchDownY = ev.getRawY();
                sliding = false;
                scrollYOnDown = webView.getScrollY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float nowY = ev.getRawY();
                // The delta is negative when the finger moves up. With startY 0 and a move 300px
                // up, currentTranslationY becomes -300.
                float timeTranslationY = nowY - touchDownY;
                currentTranslationY = timeTranslationY + startY;

                if (atTop) {
                    // at top, scroll down to exit
                    if (!sliding && timeTranslationY < 0) {
                        return super.dispatchTouchEvent(ev);
                    } else if (webView.getScrollY() > 0) {
                        Log.d(TAG, "dispatchTouchEvent mWebView scroll");
                        return super.dispatchTouchEvent(ev);
                    }
                    //减去按下时记录的 webView 滚动量
                    currentTranslationY -= scrollYOnDown;
                    if (currentTranslationY < 0 && currentTranslationY >= -getWindowHeight()) {
                        Log.d(TAG, "setTranslationY " + touchDownY);
                        setTranslationY(currentTranslationY);
                        sliding = true;
                    }
                    Log.d(TAG, "dispatchTouchEvent move:"
                            + ev.getAction()
                            + ":"
                            + (int) ev.getRawY()
                            + ":"
                            + (int) currentTranslationY
                            + ":isTop " + atTop
                            + ":webPos:" + webView.getScrollY(
                    ));
                    // Consuming the event here stops the WebView from scrolling at the same time
                    // as the view moves.
                    return true;
                }
                // Dragging down past the rest position (0) or above -windowHeight does not change
                // the translation.
                if (currentTranslationY < 0 && currentTranslationY >= -getWindowHeight()) {
                    setTranslationY(currentTranslationY);
                    sliding = true;
                }
                // Reaching the full window height by dragging alone also switches to the raised
                // mode.
                if (currentTranslationY <= -getWindowHeight()) {
                    atTop = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A gesture that never moved the view is not committed and triggers no animation.
                if (sliding) {
                    updateTranslationY(currentTranslationY);
                    onTouchUp(currentTranslationY);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Events that were not consumed above still reach the children, so taps and WebView
        // touches work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflates the layout, wires the collapse arrow, builds the WebView and sets the threshold.
     */
    public void init() {
        Log.d(TAG, "init");
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_web_layout"), this, true);
        topArrowView = findViewById(ResourceUtil.getViewId("noah_splash_lp_top_arrow"));
        //收折区域
        topArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "noah_splash_lp_top_arrow onClick");
                animateToBottom();
            }
        });
        topView = findViewById(ResourceUtil.getViewId("noah_splash_lp_top"));
        // This listener only logs, but it makes the top view clickable, so taps on it are consumed
        // there.
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "noah_splash_lp_top onClick");
            }
        });
        initWebView();

        // Sets the drag base to the view's current Y, to which the move handler adds each drag
        // delta.
        startY = getY();
        if (params.slideThreshold > 0) {
            slideThreshold = CommonUtils.dip2px(params.context, params.slideThreshold);
        } else {
            slideThreshold = CommonUtils.dip2px(params.context, slideThresholdDp);
        }
    }

    /**
     * @param currentY 相对初始位置的偏移
     */
    private void onTouchUp(float currentY) {
        Log.d(TAG, "onTouchUp:" + currentY + ":" + getWindowHeight());
        if (-currentY < (2 * getWindowHeight() / 3)) {
            animateToBottom();
        } else {
            animateToTop();
        }
    }

    /**
     * Commits an offset as the base for the next drag. The first call also starts the deferred
     * page load and the slide timer.
     */
    public void updateTranslationY(final float to) {
        startY = to;
        Log.d(TAG, "dispatchTouchEvent updateTranslationY:" + to);
        if (pageStartTime == 0) {
            loadUrlOnce();
        }
        if (slideStartTime == 0) {
            slideStartTime = System.currentTimeMillis();
        }
    }


    /**
     * Adds the landing fields from params that are not empty to the URL as query parameters, then
     * passes the URL to DownloadHelper. The other download arguments are not forwarded.
     */
    protected void startDownload(String url, String userAgent, String contentDisposition,
                                 String mimeType, long contentLength) {
        if (params != null) {
            if (StringUtil.isNotEmpty(params.landingTitle)) {
                url = CommonUtils.setQueryParam(url, "addl_appinfo_name", params.landingTitle == null ? "" : params.landingTitle);
            }
            if (StringUtil.isNotEmpty(params.landingDescription)) {
                url = CommonUtils.setQueryParam(url, "addl_appinfo_logo", params.landingDescription == null ? "" : params.landingDescription);
            }

            if (StringUtil.isNotEmpty(params.landingIconUrl)) {
                url = CommonUtils.setQueryParam(url, "addl_appinfo_pkg", params.landingIconUrl == null ? "" : params.landingIconUrl);
            }

            if (StringUtil.isNotEmpty(params.landingButtonText)) {
                url = CommonUtils.setQueryParam(url, "addl_adinfo_pid", params.landingButtonText);
            }
        }
        DownloadHelper.startDownload(getContext(), url, null, null, null, null);
    }


}
