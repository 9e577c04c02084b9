/*
 * Builds and drives a fixed-size block ad card: a rounded content layout holds a short image strip
 * with an overlay container below it for a countdown, a logo chip, a one-line description and a
 * bottom-right badge. Four factories pick a variant (0 to 3); variant 2 adds an interaction widget
 * beside the logo and variant 3 adds a tilt widget. The constructor builds every view hidden, and
 * bindData later fills them and makes the card visible. Countdown progress is polled on the
 * main-thread handler every 500 ms and reported to the listener. A zero-size visibility monitor
 * pauses and resumes the countdown, and destroy stops all of this.
 */
package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.core.monitor.VisibilityMonitor;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.InteractionView;
import com.ixtavio.mobad.template.cmn.RootLayout;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.TiltView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.EndCardData;
import com.ixtavio.mobad.template.data.TemplateBuilder;

public class BlockBigImageVideo2 implements TemplateView {
    /**
     * Set only by destroy and read by render, show and progressTask; volatile so a write from any
     * thread is seen by the main-thread task.
     */
    private volatile boolean destroyed = false;
    /**
     * Null until the first successful bindData and again after destroy; the visibility listener
     * ignores events while it is null.
     */
    private EndCardData currentData;
    private Context context;
    private Handler handler;
    private TemplateView.TemplateListener callback;
    private CountdownView countdownView;
    private RoundCornerLayout contentLayout;
    private RootLayout rootLayout;
    private BigImageView imageView;
    private LogoView logoView;
    private TextView descriptionView;
    private BadgeView badgeView;
    private int adType;
    private AdData adCallback;
    private RelativeLayout containerLayout;
    private InteractionView interactionView;
    private TiltView tiltView;
    /**
     * The 328 and 258 defaults are replaced in initSizes by DensityUtil conversions before any
     * view is built.
     */
    private int width = 328;
    private int height = 258;
    private int scaledHeight;
    private int imageWidth;
    private int imageHeight = 184;
    /**
     * 0 to 3, fixed by the factory used; 2 selects interaction mode, 3 selects tilt mode, and 0 or
     * 2 also change the BigImageView flag in initImage.
     */
    private int variant;
    /**
     * Guards the one-time first-visible work in the visibility listener, so a later hide and show
     * does not repeat it.
     */
    private boolean hasShown = false;

    private BlockBigImageVideo2(final Context context, final AdConfig2 adConfig, final int variant, final int adType, AdDisplayInfo adDisplayInfo, final AdData adCallback) {
        this.context = context;
        this.adType = adType;
        this.handler = new Handler(Looper.getMainLooper());
        this.adCallback = adCallback;
        this.variant = variant;
        // Order matters: sizes must exist before views are sized, and showViews and
        // initWindowListener need the fields that initRootView fills.
        initSizes();
        initRootView(adConfig, adDisplayInfo);
        showViews();
        initWindowListener();
    }

    public static BlockBigImageVideo2 create(Context context, AdConfig2 adConfig, int type, AdDisplayInfo adDisplayInfo, AdData callback) {
        return new BlockBigImageVideo2(context, adConfig, 0, type, adDisplayInfo, callback);
    }

    /**
     * Builds the overlay container below the image strip and fills it with countdown, description,
     * logo and badge in that order. Later children draw on top, so the full-size countdown sits
     * under the rest.
     */
    private void initLayout(AdDisplayInfo adInfo) {
        containerLayout = new RelativeLayout(context);
        containerLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width, height);
        containerLayout.setVisibility(View.INVISIBLE);
        if(null != containerLayout) {
            // The BELOW rule needs imageView's generated id, which is why initImage runs before
            // initLayout in initRootView.
            containerParams.addRule(RelativeLayout.BELOW, imageView.getId());
        }
        contentLayout.addView(containerLayout, containerParams);

        initCountdown(adInfo);
        initDescription();

        RoundCornerLayout leftLogoContainer = new RoundCornerLayout(context);
        leftLogoContainer.setCornerRadius(DensityUtil.dpToPx(context, 14));
        leftLogoContainer.setId(View.generateViewId());

        leftLogoContainer.setBackgroundColor(Color.parseColor("#8C42464C"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 44), DensityUtil.dpToPx(context, 28));
        // Logo placement has three cases: next to the interaction widget, top-left with 12 dp
        // margins, or next to the tilt widget. If the widget in either mode is unavailable,
        // logoParams gets no rules or margins, so the logo sits at the container's top-left edge.
        if (isInteractionMode()) {
            initInteraction();
            // The widget is only added, and the logo only anchored to it, when it has a view and
            // reports itself available.
            if(interactionView.getView() != null && containerLayout != null && interactionView.isAvailable()){
                RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                iParams.topMargin = DensityUtil.dpToPx(context, 12);
                iParams.leftMargin = DensityUtil.dpToPx(context, 12);
                containerLayout.addView(interactionView.getView(), iParams);

                logoParams.addRule(RelativeLayout.RIGHT_OF, interactionView.getView().getId());
                logoParams.topMargin = DensityUtil.dpToPx(context, 12);
                logoParams.leftMargin = DensityUtil.dpToPx(context, 8);
            }
        } else if (!isTiltMode()) {
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            logoParams.topMargin = DensityUtil.dpToPx(context, 12);
            logoParams.leftMargin = DensityUtil.dpToPx(context, 12);
        } else {
            // tiltView is created only here, so it is non-null exactly in tilt mode; the later
            // isTiltMode() checks rely on that before calling it.
            tiltView = new TiltView(context);
            tiltView.getView().setId(View.generateViewId());
            if (tiltView.isAvailable()) {
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tParams.leftMargin = DensityUtil.dpToPx(context, 12);
                tParams.topMargin = DensityUtil.dpToPx(context, 12);
                containerLayout.addView(tiltView.getView(), tParams);

                logoParams.addRule(RelativeLayout.RIGHT_OF, tiltView.getView().getId());
                logoParams.topMargin = DensityUtil.dpToPx(context, 12);
                logoParams.leftMargin = DensityUtil.dpToPx(context, 8);
            }
        }
        addLogo(leftLogoContainer);
        containerLayout.addView(leftLogoContainer, logoParams);

        RoundCornerLayout rightbadgeContainer = new RoundCornerLayout(context);
        rightbadgeContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge container is pinned to the container's bottom-right corner, and addBadge adds
        // a 12 dp bottom margin inside it.
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addBadge(rightbadgeContainer);

        containerLayout.addView(rightbadgeContainer, badgeParams);
    }

    private void addBadge(RoundCornerLayout rightbadgeContainer) {
        // The badge is created hidden and shown later by showViews; addBadge must run before
        // showViews or the null check there would skip it.
        badgeView= BadgeView.create(context, 9, adCallback);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        badgeParams.bottomMargin = DensityUtil.dpToPx(context, 12);
        badgeView.setId(View.generateViewId());
        badgeView.setVisibility(View.INVISIBLE);
        rightbadgeContainer.addView(badgeView, badgeParams);
    }

    /**
     * Pushes one data set into the child views; bindData calls it after the null check, so data is
     * never null here.
     */
    private void bindContent(EndCardData data) {
        updateViews(data);

        if (null != interactionView && interactionView.isAvailable()) {
            interactionView.bindData(data.layout, data.mode, data.brand);
        }

        if (null != descriptionView) {
            descriptionView.setText(data.title);
        }

        if (isTiltMode() && tiltView.isAvailable()) {
            // A missing extras key falls back to the default: degree 30, time 2000 and two-way
            // true. A present but non-numeric value makes Integer.parseInt throw
            // NumberFormatException. Boolean.parseBoolean yields false for anything but "true"
            // (case-insensitive).
            int degree = data.extras.containsKey("EXT_PARAM_KEY_TILT_DEGREE") ? Integer.parseInt(
                    data.extras.get("EXT_PARAM_KEY_TILT_DEGREE")
            ) : 30;
            int time = data.extras.containsKey("EXT_PARAM_KEY_TILT_TIME") ? Integer.parseInt(
                    data.extras.get("EXT_PARAM_KEY_TILT_TIME")
            ) : 2000;
            boolean twoWay = data.extras.containsKey("EXT_PARAM_KEY_TILT_TWOWAY") ? Boolean.parseBoolean(
                    data.extras.get("EXT_PARAM_KEY_TILT_TWOWAY")
            ) : true;
            tiltView.setTiltParams(time, degree, twoWay, data.brand);
        }
    }

    /**
     * Creates the root, the rounded content layout and its children, then wires event forwarding.
     * contentLayout starts GONE and is only made visible by bindData.
     */
    private void initRootView(final AdConfig2 adConfig, AdDisplayInfo adInfo) {
        // A null config is replaced by AdConfig2.create, so the root always gets configWidth and
        // configHeight.
        AdConfig2 config = adConfig == null ? AdConfig2.create(context) : adConfig;
        // The last argument is the card's aspect ratio as width over height. Both come from 328
        // and 258 dp, so it is about 1.27.
        rootLayout = new RootLayout(context, new RootLayout.RootLayoutParams(config.configWidth, config.configHeight, width, (float) width/scaledHeight));
        contentLayout = new RoundCornerLayout(context);
        contentLayout.setCornerRadius(DensityUtil.dpToPx(context, 14));
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(width, scaledHeight);
        contentParams.width = width;
        contentParams.height = scaledHeight;
        contentLayout.setId(View.generateViewId());
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.opos_mobad_root_bg_color));
        contentLayout. setLayoutParams(contentParams);
        contentLayout.setVisibility(View.GONE);
        rootLayout.addView(contentLayout, contentParams);
        rootLayout.setLayoutParams(contentParams);

        initImage();
        initLayout(adInfo);

        // Forwards view events from contentLayout to the listener as onViewSwipe. Events before
        // setListener are dropped.
        ColorBinder binder = new ColorBinder() {
            @Override
            public void onViewEvent(View view, int[] info) {
                if (null != callback) {
                    callback.onViewSwipe(view, info);
                }
            }
        };

        ColorBinder.bind(contentLayout, binder);

        // Intercepted mock events are logged and forwarded as onViewVisibility with the click type
        // and flag unchanged.
        MockEventListener listener = new MockEventListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickType, boolean isConvince) {
                Log.e("BlockBigImageVideo2", "onMockEventIntercepted->clickMockEvent:" + clickType + ";disAllowClick:" + isConvince + ";view:" + view.getClass().getName());
                if (callback != null) {
                    callback.onViewVisibility(view, clickType, isConvince);
                }
            }
        };
        contentLayout.setMockEventListener(listener);
    }

    public static BlockBigImageVideo2 createVariant1(Context context, AdConfig2 adConfig, int type, AdDisplayInfo adDisplayInfo, AdData callback) {
        return new BlockBigImageVideo2(context, adConfig, 1, type, adDisplayInfo, callback);
    }

    /**
     * The countdown covers the whole container, width by height. Its start and stop callbacks
     * control the progress polling.
     */
    private void initCountdown(AdDisplayInfo adInfo) {
        countdownView = CountdownView.create(context, width, height, adInfo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        containerLayout.addView(countdownView, params);

        countdownView.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void onStart() {
                // Removing before posting keeps a single pending progressTask, even if onStart
                // fires twice. The first report comes 500 ms after start.
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 500);
            }

            @Override
            public void onStop() {
                handler.removeCallbacks(progressTask);
            }
        });
    }

    /**
     * The logo is centered inside its 44 by 28 dp rounded chip and starts hidden until showViews.
     */
    private void addLogo(RoundCornerLayout container) {
        logoView = LogoView.create(context, 15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setVisibility(View.INVISIBLE);

        container.addView(logoView, layoutParams);
    }

    /**
     * Passes the destroyed flag so BigImageView can see whether the card is already torn down when
     * it loads.
     */
    private void updateViews(EndCardData data) {
        if (imageView != null) {
            imageView.updateData(data, adCallback, destroyed);
        }

        if (logoView != null) {
            logoView.setOrientation(data.orientation);
        }
    }

    // Reports countdown progress to the listener every 500 ms until destroyed or stopped.
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Exits without reposting, which ends the loop after destroy even if a post is still
            // queued.
            if (destroyed) {
                return;
            }
            int currentTime = countdownView.getCurrentTime();
            int totalTime = countdownView.getDuration();
            if (null != callback) {
                callback.onTimeChanged(currentTime, totalTime);
            }
            // The current time is reported before tick, so each report shows the value before this
            // step. Reposting itself keeps the 500 ms cadence until onStop or destroy removes it.
            countdownView.tick();
            handler.postDelayed(this, 500);
        }
    };

    public static BlockBigImageVideo2 createVariant2(Context context, AdConfig2 adConfig, int type, AdDisplayInfo adDisplayInfo, AdData callback) {
        return new BlockBigImageVideo2(context, adConfig, 2, type, adDisplayInfo, callback);
    }

    public static BlockBigImageVideo2 createVariant3(Context context, AdConfig2 adConfig, int type, AdDisplayInfo adDisplayInfo, AdData callback) {
        return new BlockBigImageVideo2(context, adConfig, 3, type, adDisplayInfo, callback);
    }

    /**
     * The height and scaledHeight come from the same 258 dp. The image width equals the card
     * width.
     */
    private void initSizes() {
        width = DensityUtil.dpToPx(context, 328);
        height = DensityUtil.dpToPx(context, 258);
        scaledHeight = DensityUtil.dpToPx(context, 258);
        imageWidth = width;
        imageHeight = DensityUtil.dpToPx(context, 184);
    }

    /**
     * Called only in interaction mode. The generated id lets the logo use a RIGHT_OF rule against
     * this view.
     */
    private void initInteraction() {
        interactionView = new InteractionView(context, 0, 28, 28, null);
        interactionView.setPosition(12);
        interactionView.setSize(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20));

        interactionView.setMargins(8, 0, 10, 0);
        interactionView.getView().setId(View.generateViewId());
    }

    /**
     * The text is one line with a trailing ellipsis. The 48 dp right margin keeps it clear of the
     * bottom-right badge.
     */
    private void initDescription() {
        descriptionView = new TextView(context);
        descriptionView.setTextColor(context.getResources().getColor(R.color.opos_mobad_description_color));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descriptionView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        descriptionView.setSingleLine(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionView.setGravity(Gravity.LEFT);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 16);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 48);
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 8);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descriptionView.setVisibility(View.INVISIBLE);
        containerLayout.addView(descriptionView, layoutParams);
    }

    private void initImage() {
        // Variants 0 and 2 pass true as the third argument and variants 1 and 3 pass false. The
        // strip is the full card width and 74 dp tall.
        imageView = (variant == 0 || variant == 2) ? BigImageView.create(context, 2, true, adCallback, true) : BigImageView.create(context, 2, false, adCallback, true);
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, DensityUtil.dpToPx(context, 74));
        imageView.setVisibility(View.INVISIBLE);
        contentLayout.addView(imageView, imageLayoutParams);
    }

    /**
     * The monitor only acts once currentData is set. The first time it reports visible, it calls
     * onPause on the listener and reveals any available interaction or tilt widget. Every event
     * then resumes or pauses the countdown.
     */
    private void initWindowListener() {
        VisibilityMonitor monitor = new VisibilityMonitor(context);
        monitor.setVisibilityListener(new VisibilityMonitor.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (currentData == null) {
                    return;
                }

                if (isVisible && !hasShown) {
                    hasShown = true;
                    if (callback != null) {
                        callback.onPause();
                    }

                    if (null != interactionView && interactionView.isAvailable() &&
                            interactionView.getView().getVisibility() != View.VISIBLE) {
                        interactionView.getView().setVisibility(View.VISIBLE);
                    }
                    // isTiltMode() implies tiltView was created in initLayout, so the available
                    // check never sees null here.
                    if (isTiltMode() && tiltView.isAvailable() &&
                            tiltView.getView().getVisibility() != View.VISIBLE) {
                        tiltView.getView().setVisibility(View.VISIBLE);
                    }
                }

                LogUtils.i("BlockBigImageVideo2", "BlockBigImageVideo2 onWindowVisibilityChanged：" + isVisible);
                if (isVisible) {
                    countdownView.resume();
                } else {
                    countdownView.pause();
                }
            }
        });

        // Zero-size params keep the monitor from taking layout space inside contentLayout.
        RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(0, 0);
        contentLayout.addView(monitor, LP);
    }

    /**
     * Reveals the views built hidden. contentLayout itself stays GONE until bindData, so nothing
     * shows before data arrives.
     */
    private void showViews() {
        containerLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (null != badgeView) {
            badgeView.setVisibility(View.VISIBLE);
        }
        if (null != logoView) {
            logoView.setVisibility(View.VISIBLE);
        }
        if (null != descriptionView) {
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTiltMode() {
        return variant == 3;
    }

    private boolean isInteractionMode() {
        return variant == 2;
    }

    /**
     * Does nothing after destroy. Otherwise it starts the countdown view and any available
     * interaction widget.
     */
    @Override
    public void render() {
        if (destroyed) {
            LogUtils.i("BlockBigImageVideo2", "current state has stop mDestroy = " + destroyed);
            return;
        }

        countdownView.start();

        if (null != interactionView && interactionView.isAvailable()) {
            interactionView.start();
        }
    }

    /**
     * Hands the listener to each child view. A second call replaces the listener everywhere. It
     * must follow construction, which builds imageView, countdownView and logoView
     * unconditionally.
     */
    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        this.callback = listener;
        imageView.setListener(listener);
        countdownView.setListener(listener);
        logoView.setListener(listener);

        // Index changes chosen on the logo are forwarded to the countdown view.
        logoView.setIndexListener(new IndexSelector.IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                countdownView.setIndex(index);
            }
        });

        if (null != interactionView) {
            interactionView.setListener(listener);
        }
        if (null != tiltView) {
            tiltView.setListener(listener);
        }

        if (null != badgeView) {
            badgeView.setListener(listener);
        }
    }

    /**
     * Null data reports onError(1) and leaves the card unchanged. Otherwise the card is made
     * visible and filled.
     */
    @Override
    public void bindData(TemplateBuilder builder) {
        EndCardData data = builder.buildBackgroundData();
        if (data == null) {
            LogUtils.e("", "render with data null");
            if (this.callback != null) {
                this.callback.onError(1);
            }
            return;
        }

        // Countdown data is set only on the first bind and only when the end-card text is
        // non-empty (TextUtils.isEmpty treats null as empty).
        if (!TextUtils.isEmpty(data.endCard.text) && currentData == null) {
            countdownView.setData(data);
        }

        // onResume fires once, on the first bind, because currentData is assigned right after.
        if (currentData == null && callback != null) {
            callback.onResume();
        }
        currentData = data;

        if (null != rootLayout && rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        if (null != contentLayout && contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }

        bindContent(data);
    }

    /**
     * Does nothing after destroy. Otherwise it starts the countdown and stops any available
     * interaction widget.
     */
    @Override
    public void show() {
        LogUtils.i("BlockBigImageVideo2", "start countdown...");
        if (destroyed) {
            LogUtils.i("BlockBigImageVideo2", "error state mDestroy " + destroyed);
            return;
        }

        countdownView.startCountdown();

        if (null != interactionView && interactionView.isAvailable()) {
            interactionView.stop();
        }
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    /**
     * Sets the flag first so a queued progressTask exits. It then releases the countdown and
     * clears currentData so later visibility events are ignored. Finally it drops pending polls,
     * empties the root, and releases the interaction and tilt widgets.
     */
    @Override
    public void destroy() {
        LogUtils.i("BlockBigImageVideo2", "destroy");
        destroyed = true;
        countdownView.release();
        currentData = null;
        handler.removeCallbacks(progressTask);
        if (null != rootLayout) {
            rootLayout.removeAllViews();
        }
        if (null != interactionView && interactionView.isAvailable()) {
            interactionView.release();
        }
        if (null != tiltView) {
            tiltView.release();
        }
    }

    @Override
    public int getType() {
        return adType;
    }

}
