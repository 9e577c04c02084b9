/*
 * Builds the full-screen layer of a vertical reward video: a blurred background, the media view
 * over a dim layer, a bottom card, a description and volume row, an optional end area, a loading
 * spinner, a logo and, for style 3, a thin progress bar. The constructor builds every child once
 * through initViews, and the host then feeds in data, listeners and playback states through the
 * RewardTemplateView setters, each returning this for chaining. setPlayStatus drives a main-thread
 * ticker that reports the position each second, reveals the end area once the configured duration
 * is reached, and updates the bottom card and the bar. Detaching stops the ticker, ends the fade
 * and sets a flag so that late callbacks do nothing.
 */
package com.ixtavio.mobad.template.bottomcard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.BlurUtils;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.OverlayHelper;
import com.ixtavio.mobad.template.cmn.PlayStatus;
import com.ixtavio.mobad.template.cmn.ScreenUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateData;

public class RewardVideoVerticalWhiteView extends BaseView implements RewardTemplateView {
    /**
     * Created only when fadeOutControls runs, so it stays null if playback never completes;
     * onDetachedFromWindow ends it if present.
     */
    private AnimatorSet fadeAnimSet;
    protected AdData adParams;
    public boolean isAlternate;
    private View backgroundView;
    private View loadingView;

    protected View mediaView;
    protected RelativeLayout.LayoutParams leftParams;
    protected RelativeLayout.LayoutParams rightParams;

    protected BaseTemplateView bottomView;

    /**
     * Black 94dp strip holding the description view on the left and the volume view on the right;
     * it is one of the three views faded out on completion.
     */
    protected RelativeLayout bottomLayout;
    protected RelativeLayout contentLayout;

    protected View dimView;
    private ProgressBar progressBar;
    protected DescView leftView;
    /**
     * Exists only for styles 1, 2 and 3; it starts GONE and is shown once by checkEndLayout.
     */
    protected RelativeLayout rightLayout;
    protected LogoView logoView;
    protected VolumeView volumeView;


    protected TemplateData videoData;
    protected Context context;

    protected TemplateView.TemplateListener adData;
    protected RewardTemplateView.ProgressListener progressListener;
    protected AdDisplayInfo mediaPlayer;
    /**
     * 是否被移除了
     */
    protected boolean isDetached;

    /**
     * 结束页是否显示了
     */
    private boolean endShown;

    /**
     * Bound to the main looper, so progressTicker always runs on the UI thread whatever thread
     * calls setPlayStatus.
     */
    private Handler handler;

    /**
     * Kept so onDetachedFromWindow can recycle the source bitmap; the blurred copy made from it is
     * not tracked here.
     */
    private Bitmap blurBitmap;

    /**
     * Selects the layout variant: styles 1 to 3 add the end area, styles 2 and 3 apply the
     * overlay, style 3 adds the progress bar and the style-1 description and volume views, and
     * style 3 also changes the alternate bottom card.
     */
    protected int style = 0;

    /**
     * Delegates with style 0, which builds no end area, overlay or progress bar.
     */
    public RewardVideoVerticalWhiteView(Context context, AdData adData, AdDisplayInfo displayInfo, boolean isAlternate) {
        this(context, adData, displayInfo, isAlternate, 0);
    }

    public RewardVideoVerticalWhiteView(Context context, AdData adData, AdDisplayInfo displayInfo, boolean isAlternate, int style) {
        super(context);
        // Only the application context is stored, and every child view is created from it.
        this.context = context.getApplicationContext();
        this.adParams = adData;
        this.isAlternate = isAlternate;
        this.mediaPlayer = displayInfo;
        this.style = style;
        this.handler = new Handler(Looper.getMainLooper());
        // Must run last, because initViews reads style, isAlternate, adParams and mediaPlayer set
        // above.
        initViews();
    }

    private void loadImage(String iconUrl) {
        // An empty URL or a missing player skips loading, leaving the background view blank; a
        // failed load is ignored the same way.
        if (!TextUtils.isEmpty(iconUrl) && mediaPlayer != null) {
            ScreenUtils.loadBitmap(mediaPlayer, iconUrl, new ScreenUtils.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    showBlurBackground(bitmap);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Children are added in stacking order, so each later one draws above the earlier ones:
     * background, content, end area and bottom strip, bottom card, loading spinner, logo, then
     * overlay and progress bar on top.
     */
    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundView = new View(context);
        backgroundView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(backgroundView);
        contentLayout = new RelativeLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(lp);
        initMediaLayout();
        initBottomLayout();
        initBottomView();
        // initBottomView can be overridden by a subclass; if it leaves bottomView null, every
        // bottomView call in this class is skipped by its null check.
        if (bottomView != null) {
            addView(bottomView);
        } else {
            LogUtils.warn("RewardVideoVerticalWhiteView", "please implement initBottomLayout method");
        }
        initLoadingView();
        initLogoView();
        if (style == 2 || style == 3) {
            applyOverlay();
        }
        if (style == 3) {
            addProgressBar(this);
        }
    }

    private void initLoadingView() {
        loadingView = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(context, 20),
                DensityUtil.dpToPx(context, 29));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setVisibility(View.VISIBLE);
        addView(loadingView, lp);
    }

    private void addProgressBar(RelativeLayout parent) {
        progressBar = new ProgressBar(context);
        progressBar.setId(View.generateViewId());
        // A default-styled ProgressBar keeps its only-indeterminate flag set and would ignore
        // setIndeterminate(false), so the flag is cleared first.
        ScreenUtils.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
        progressBar.setIndeterminate(false);
        // The white fill is clipped from the left by the progress level, so at 40 percent only the
        // left 40 percent of the width is painted over the translucent white background.
        Drawable progressDrawable = new ClipDrawable(
                new ColorDrawable(Color.WHITE), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setBackgroundColor(Color.argb(77, 255, 255, 255));
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 2));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressBar.setVisibility(View.VISIBLE);
        if (parent != null) {
            parent.addView(progressBar, lp);
        }
    }

    /**
     * Works in whole percent clamped to 0..100; for example position 30000 and duration 60000 give
     * 30000*100/60000 = 50. A zero duration returns 0 before the division.
     */
    private int getProgressPercent() {
        if (0 == mediaPlayer.getDuration()) {
            return 0;
        }
        return (int) Math.min(100, Math.max(0, mediaPlayer.getPosition() * 100 / mediaPlayer.getDuration()));
    }

    /**
     * 进度条定时更新任务
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop, so a ticker that fires after detach never
            // restarts itself.
            if (isDetached) {
                return;
            }
            // With no progress listener or no player the tick does nothing and is not rescheduled,
            // so reporting stops until START or RESUME posts it again.
            if (progressListener != null && mediaPlayer != null) {
                long position = mediaPlayer.getPosition();
                long duration = mediaPlayer.getDuration();
                progressListener.reportDuration(position, duration);

                // Runs before onProgress so the end area is already visible when the bottom card
                // receives the same position.
                checkEndLayout(position);

                onProgress(position, duration);
                if (progressBar != null) {
                    progressBar.setProgress(getProgressPercent());
                }
                // Reposting itself every 1000 ms keeps the loop alive; PAUSE, COMPLETE, START and
                // detach break it through removeCallbacks.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Hook for subclasses; the default only forwards position and duration to the bottom card.
     */
    protected void onProgress(long position, long duration) {
        if (bottomView != null) {
            bottomView.onProgress(position, duration);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RewardTemplateView setCoverImage(Bitmap bitmap) {
        if (bottomView != null) {
            bottomView.setImage(bitmap);
        }
        return this;
    }

    @Override
    public RewardTemplateView setAdData(TemplateView.TemplateListener adData) {
        if (adData != null) {
            this.adData = adData;
            volumeView.setListener(adData);
            leftView.bindMaterial(this.adData);

            if (bottomView != null) {
                bottomView.bindMaterial(adData);
            }
            if (logoView != null) {
                logoView.setListener(adData);
            }
        }
        return this;
    }

    @Override
    public RewardTemplateView bindEndClickListener(ColorBinder binder) {
        if (rightLayout != null) {
            // Only these styles create rightLayout, so for style 0 the binder is not attached
            // anywhere.
            if (style == 1 || style == 2 || style == 3) {
                ColorBinder.bind(rightLayout, binder);
            }
        }
        return this;
    }


    @Override
    public RewardTemplateView setClickListener(ColorBinder binder) {
        if (bottomView != null) {
            bottomView.setClickListener(binder);
        }
        return this;
    }

    @Override
    public RewardTemplateView setActionListener(ColorChangeListener listener) {
        if (bottomView != null && listener != null) {
            bottomView.setColorListener(listener);
        }
        return this;
    }

    @Override
    public RewardTemplateView setPlayStatus(PlayStatus status) {
        switch (status) {
            case RENDERFIRSTFRAME:
                // 第一帧出现后加载模糊背景图
                if (videoData != null && videoData.background != null) {
                    loadImage(videoData.background.text);
                }
                break;
            case START:
                if (null != progressBar) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Removing before posting keeps a single ticker running even when START arrives
                // more than once.
                handler.removeCallbacks(progressTicker);
                handler.post(progressTicker);
                progressListener.reportDuration(0, mediaPlayer.getDuration());
                // Passes true only for videos shorter than 5000 ms, for example true at 4000 ms
                // and false at 5000 ms.
                setMuteEnabled(mediaPlayer.getDuration() < 5000);
                loadingView.setVisibility(View.GONE);
                if (null != logoView) {
                    logoView.setVisibility(View.GONE);
                }
                break;
            case BUFFERINGSTART:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case BUFFERINGEND:
                loadingView.setVisibility(View.GONE);
                break;
            case PAUSE:
                if (null != progressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Stopping the ticker freezes both the reported position and the bar until RESUME.
                handler.removeCallbacks(progressTicker);
                break;
            case RESUME:
                if (null != progressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Posted without removing callbacks first, so RESUME relies on PAUSE having
                // already stopped the ticker.
                handler.post(progressTicker);
                break;
            case COMPLETE:
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
                handler.removeCallbacks(progressTicker);
                // The bar is hidden and the ticker stopped before the fade, so no further progress
                // is reported after completion.
                fadeOutControls();
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 设置是否静音
     */
    protected void setMuteEnabled(boolean enabled) {
        // Nothing happens without a player, even if the bottom card exists.
        if (mediaPlayer != null && bottomView != null) {
            bottomView.setMuteEnabled(enabled);
        }
    }


    @Override
    public RewardTemplateView setMaterialData(TemplateData data) {
        // Stored even when null, which later stops checkEndLayout, fadeOutControls and the blurred
        // background from using old material.
        videoData = data;
        if (data != null) {
            leftView.bindLink(data.link, data.style);
            volumeView.setOrientation(data.orientation);
            if (bottomView != null) {
                bottomView.bindData(data);
            }
        }
        return this;
    }

    @Override
    public RewardTemplateView setListener(RewardTemplateView.ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    @Override
    public RewardTemplateView bindClickListener(ColorBinder binder) {
        if (mediaView != null) {
            ColorBinder.bind(mediaView, binder);
        }
        return this;
    }

    /**
     * The blur runs on the calling thread, which may be the loader's callback thread; only setting
     * the drawable is moved to the main thread.
     */
    protected void showBlurBackground(Bitmap bitmap) {

        blurBitmap = bitmap;
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            Bitmap blurred = BlurUtils.blur(context, blurBitmap, 75, 0.25f, 60);
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The blur can finish after the view has left the window, so the result is
                    // dropped instead of being set on a detached view.
                    if (isDetached) {
                        return;
                    }
                    Drawable mBackDrawable = new BitmapDrawable(blurred);
                    backgroundView.setBackground(mBackDrawable);
                }
            });

        }
    }

    @Override
    public RewardTemplateView setBaseWidget(MockEventListener listener) {
        setEventListener(listener);
        if (bottomView != null) {
            bottomView.setEventListener(listener);
        }
        return this;
    }

    protected void initBottomView() {
        // Three cases: alternate with style 3 gives BottomCardView2, alternate with any other
        // style gives BottomCardView3, and non-alternate gives BottomCardView with the style
        // passed through.
        if (isAlternate) {
            if (style != 3) {
                bottomView = new BottomCardView3(context, style, adParams);
            } else {
                bottomView = new BottomCardView2(context, adParams);
            }
        } else {
            bottomView = new BottomCardView(context, style, adParams);
        }
    }

    protected void initLogoView() {
        logoView = LogoView.create(context);
        addView(logoView);
    }

    protected void applyOverlay() {
        OverlayHelper.apply(context, this, true);
    }


    /**
     * Builds the video area: a full-size layer of black at alpha 0.3*255 = 76 under the media
     * view, which shares that colour as its background.
     */
    protected void initMediaLayout() {
        contentLayout = new RelativeLayout(context);
        contentLayout
                .setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimView = new View(context);
        dimView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int bgColor = ColorUtils.setAlphaComponent(Color.BLACK, (int) (0.3f * 255));
        dimView.setBackgroundColor(bgColor);
        contentLayout.addView(dimView);
        // Without a player there is no media view, so bindClickListener has nothing to bind and
        // only the dim layer is shown.
        if (mediaPlayer != null) {
            mediaView = mediaPlayer.createMediaView();

            // The media view takes its own width and the full height, centred horizontally and
            // pinned to the bottom.
            LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mediaView.setBackgroundColor(bgColor);
            contentLayout.addView(mediaView, params);
        }
        addView(contentLayout);
    }

    private void checkEndLayout(long position) {
        // endShown makes this a one-time action, so the volume view is hidden and the end area
        // revealed only once per view.
        if (videoData != null && !endShown) {
            // 未设置时长时立即显示结束区域
            if (videoData.duration <= 0 || position >= videoData.duration) {
                endShown = true;
                volumeView.hide();
                if (rightLayout != null) {
                    rightLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 播放结束时，将内容页隐藏
     */
    protected void fadeOutControls() {
        // Material with sortOrder 1 keeps every control visible after completion.
        if (videoData != null && videoData.sortOrder == 1) {
            return;
        }

        // Fades the content, bottom card and bottom strip together from opaque to transparent over
        // 500 ms on one eased curve; alpha only, so the views stay laid out and can still receive
        // touches.
        fadeAnimSet = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.2F, 1.0F);

        fadeAnimSet.setDuration(500);
        fadeAnimSet.setInterpolator(interpolator);

        ObjectAnimator a1 = ObjectAnimator.ofFloat(contentLayout, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator a2 = ObjectAnimator.ofFloat(bottomView, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator a3 = ObjectAnimator.ofFloat(bottomLayout, "alpha", new float[]{1.0F, 0.0F});

        fadeAnimSet.play(a1).with(a2).with(a3);
        fadeAnimSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared on reattach so that tickers and blur callbacks posted afterwards run again.
        isDetached = false;
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        // Recycles only the source bitmap; the blurred drawable already set on the background
        // keeps its own bitmap.
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (fadeAnimSet != null) {
            // end() jumps the fade to its final values instead of leaving the views half
            // transparent.
            fadeAnimSet.end();
        }

        handler.removeCallbacks(progressTicker);
        // Set after the cleanup so that any ticker or blur runnable already queued checks the flag
        // and returns without touching the views.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * 添加描述和音量控件到bottomLayout
     */
    protected void initBottomLayout() {
        // The end area is 56 by 94 dp at the right edge and stays GONE until checkEndLayout shows
        // it.
        if (style == 1 || style == 2 || style == 3) {
            rightLayout = new RelativeLayout(context);
            LayoutParams rightLp = new LayoutParams(DensityUtil.dpToPx(context, 56), DensityUtil.dpToPx(context, 94));
            rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLayout.setLayoutParams(rightLp);
            rightLayout.setVisibility(View.GONE);
            addView(rightLayout);
        }

        bottomLayout = new RelativeLayout(context);
        bottomLayout.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams innerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 94));
        bottomLayout.setLayoutParams(innerLp);
        bottomLayout.setId(View.generateViewId());

        // Style 3 builds both views with variant 1, and every other style uses their default
        // variant.
        if (style == 3) {
            leftView = DescView.create(context, 1);
            volumeView = VolumeView.create(context, 1);
        } else {
            leftView = DescView.create(context);
            volumeView = VolumeView.create(context);
        }

        // Description and volume views share a 28dp height and sit 16dp in from the bottom and
        // from their side edges.
        int DESC_VIEW_HEIGHT = DensityUtil.dpToPx(context, 28);
        leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DESC_VIEW_HEIGHT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int leftVolumeMargin = DensityUtil.dpToPx(context, 16);
        leftParams.leftMargin = leftVolumeMargin;
        leftParams.bottomMargin = leftVolumeMargin;
        // The volume view gets a generated id, unlike the description view.
        volumeView.setId(View.generateViewId());

        rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DESC_VIEW_HEIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int rightLogoMargin = DensityUtil.dpToPx(context, 16);
        rightParams.rightMargin = rightLogoMargin;
        rightParams.bottomMargin = rightLogoMargin;

        volumeView.setVolumeListener(new VolumeView.VolumeListener() {

            @Override
            public void onVolumeChanged(int status) {
                if (mediaPlayer == null) {
                    return;
                }
                //未静音
                if (status == 1) {
                    mediaPlayer.setVolume(1.0f);
                } else {//静音
                    mediaPlayer.setVolume(0.0f);
                }
            }
        });
        bottomLayout.addView(leftView, leftParams);
        bottomLayout.addView(volumeView, rightParams);
        // Added to this view, not contentLayout, so it stacks above the media area and is faded
        // separately on completion.
        addView(bottomLayout);

    }
}
