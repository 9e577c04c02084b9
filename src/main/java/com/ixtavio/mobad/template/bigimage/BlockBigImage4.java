/*
 * Builds and drives a big-image ad card whose layout is picked by an integer type from 0 to 6,
 * which the static factories fix. The constructor sizes the card, builds a view tree (root layout,
 * centred content view, rounded container, then media, icon, app-info, mask, progress and forward
 * widgets depending on type), reveals the core views and attaches a zero-size visibility monitor.
 * The public bindData(TemplateBuilder) validates the built data, stores it and fans it out to the
 * child views. The icon is loaded through ExecutorUtil, and both image paths post their bitmaps
 * through ThreadUtil. setListener forwards one listener to every child that exists, and destroy
 * sets a volatile flag that the pending image callbacks check before touching views.
 */
package com.ixtavio.mobad.template.bigimage;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.cmn.an.thread.ExecutorUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.core.monitor.VisibilityMonitor;
import com.ixtavio.mobad.template.BitmapLoadCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.widget.AdvertiserView;
import com.ixtavio.mobad.template.cmn.BitmapView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ForwardView;
import com.ixtavio.mobad.template.cmn.InteractionView;
import com.ixtavio.mobad.template.cmn.RootLayout;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateInstance;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;

public class BlockBigImage4 implements TemplateView {
    /**
     * Set only by setListener and may be null; most uses check for null, but the failure paths of
     * bindData(TemplateBuilder) call it directly, so it must be set before binding.
     */
    private TemplateListener listener;
    private Context context;
    /**
     * Layout selector fixed by the factory; calcSizes, initContent and the is...Type helpers all
     * branch on it, and any value outside 0 to 6 leaves the raw field defaults for width and
     * height.
     */
    private int type;
    /**
     * Returned unchanged by getType and otherwise unused for layout, which is driven by type
     * instead.
     */
    private int adStyle;
    /**
     * Volatile because the icon loader reads it on an ExecutorUtil task and the image callbacks
     * read it before and after posting, while destroy writes it.
     */
    private volatile boolean destroyed = false;
    /**
     * Held in dp and converted in initVideoOrIcon; types 1 and 5 lower it to 52 just before it is
     * used.
     */
    private int videoHeight = 66;
    private int width = 256;
    private int height = 144;
    /**
     * Card height plus 24 dp; only its ratio to width reaches RootLayout.
     */
    private int totalHeight;
    private int bottomHeight = 66;
    /**
     * True only for type 2, which puts a VideoView in the container instead of an image and binds
     * it through bindVideoBlock.
     */
    private boolean isSpecialMode = false;

    /**
     * Null until the first accepted bindData and again after destroy; the visibility monitor
     * ignores events while it is null, and the null-to-set transition fires listener.onResume
     * once.
     */
    private TemplateData adData;
    /**
     * Supplies bitmap loading for images, icons and child views; loadIcon returns early when it is
     * null.
     */
    private AdData bitmapCache;

    private RoundCornerLayout container;
    private RootLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private BlockView blockView;
    private MediaView videoOrIconView;
    private BaseView contentView;
    private InteractionView progressView;
    private RelativeLayout iconLayout;
    private AppInfoView appInfoView;

    private ImageView imageView;
    private AdvertiserView maskView;
    private VideoView videoView;
    private ForwardView forwardView;
    private BitmapView bitmapView;

    /**
     * Order matters: calcSizes must run first because every layout param uses width and height,
     * initLayout creates the container and videoOrIconView that showViews makes visible, and
     * initWindowListener needs contentView to host the monitor.
     */
    private BlockBigImage4(Context context, AdConfig2 adConfig, int adStyle, int type, AdData bitmapCache) {
        this.context = context;
        this.type = type;
        this.adStyle = adStyle;
        this.bitmapCache = bitmapCache;
        calcSizes();
        initLayout(adConfig);
        showViews();
        initWindowListener();
    }

    /**
     * Type 0 gives a 328 by 184 dp image card with the app info along the bottom edge and an icon
     * strip at the top.
     */
    public static BlockBigImage4 createType0(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 0, bitmapCache);
    }

    /**
     * Type 1 gives a 328 by 216 dp image card with a top media strip, app info and an advertiser
     * mask under the card.
     */
    public static BlockBigImage4 createType1(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 1, bitmapCache);
    }

    /**
     * Type 2 gives a 256 by 216 dp card that shows video instead of a still image.
     */
    public static BlockBigImage4 createType2(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 2, bitmapCache);
    }

    /**
     * Type 3 gives a 256 by 144 dp card built around a BitmapView icon, so bindData requires
     * background text instead of images.
     */
    public static BlockBigImage4 createType3(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 3, bitmapCache);
    }

    /**
     * Type 4 gives a 328 by 184 dp card with a top media strip over a gradient built in code.
     */
    public static BlockBigImage4 createType4(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 4, bitmapCache);
    }

    /**
     * Type 5 is the 328 by 216 dp layout of type 1 plus a progress interaction bar.
     */
    public static BlockBigImage4 createType5(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 5, bitmapCache);
    }

    /**
     * Type 6 is the layout of type 4 plus a forward view when that view reports itself available.
     */
    public static BlockBigImage4 createType6(Context context, AdConfig2 adConfig, int adStyle, AdData bitmapCache) {
        return new BlockBigImage4(context, adConfig, adStyle, 6, bitmapCache);
    }

    // 尺寸计算
    private void calcSizes() {
        bottomHeight = DensityUtil.dp2px(context,66.0F);
        switch (type) {
            case 0:
            case 4:
            case 6:
             width = DensityUtil.dp2px(context,328.0F);
             height = DensityUtil.dp2px(context,184.0F);
                break;
            case 1:
            case 5:
                width = DensityUtil.dp2px(context,328.0F);
                height = DensityUtil.dp2px(context,216.0F);
                break;
            case 2:
                width = DensityUtil.dp2px(context,256.0F);
                height = DensityUtil.dp2px(context,216.0F);
                isSpecialMode = true;
                break;
            case 3:
                width = DensityUtil.dp2px(context,256.0F);
                height = DensityUtil.dp2px(context,144.0F);
                break;
        }
        totalHeight = height + DensityUtil.dp2px(context,24.0F);
    }

    // 整体布局初始化
    private void initLayout(AdConfig2 adConfig) {
        // A null config is replaced by the default so the screen size fields below can be read.
        if (adConfig == null) {
            adConfig = AdConfig2.createDefault(context);
        }
        rootLayout = new RootLayout(context, new RootLayout.RootLayoutParams(
                adConfig.screenWidth,
                adConfig.screenHeight,
                width, (float) width / (float) totalHeight));

        contentView = new BaseView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setId(View.generateViewId());
        contentView.setLayoutParams(lp);
        // Kept GONE until the first successful bindData, so an unbound card takes no space.
        contentView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParams.addRule(CENTER_IN_PARENT);
        rootLayout.addView(contentView, contentParams);
        // The root reuses the content view's params object: the same fixed width and wrap-content
        // height.
        rootLayout.setLayoutParams(lp);

        initContent(); // 初始化内容布局

        // The assignment inside the condition means forwardView is created only for type 6 and
        // stays null otherwise, which setListener and destroy check before use.
        if (isForwardType() && (forwardView = new ForwardView(context)).isAvailable()) {
            LayoutParams lp_forward = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_forward.leftMargin = DensityUtil.dp2px(context,12.0F);
            lp_forward.bottomMargin = DensityUtil.dp2px(context,12.0F);
            lp_forward.addRule(ALIGN_PARENT_BOTTOM);
            // Pinned to the bottom-left of the container with 12 dp margins; it stays hidden until
            // the visibility monitor first reports the card visible.
            container.addView(forwardView.getView(), lp_forward);
        }

        // One binder serves as both click and touch listener and reports its events to the
        // listener as swipes, with the info array passed through unchanged.
        ColorBinder colorBinder = new ColorBinder() {

            @Override
            public void onViewEvent(View view, int[] info) {
                if (listener != null) {
                    listener.onViewSwipe(view, info);
                }
            }
        };
        contentView.setOnClickListener(colorBinder);
        contentView.setOnTouchListener(colorBinder);
        // Mock events are logged and forwarded as visibility events together with the
        // disAllowClick flag.
        contentView.setMockEventListener(new MockEventListener() {
            @Override
            public void onMockEvent(View view, int mockEvent, boolean disAllowClick) {
                LogUtils.d("BlockBigImage4", "onMockEventIntercepted->clickMockEvent:" + mockEvent + ";disAllowClick:" + disAllowClick + ";view:" + view.getClass().getName());
                if (listener != null) {
                    listener.onViewVisibility(view, mockEvent, disAllowClick);
                }
            }
        });
    }

    // 内容布局初始化
    private void initContent() {
        // The rounded container holds every card widget except the mask; it stays INVISIBLE until
        // showViews.
        container = new RoundCornerLayout(context);
        container.setRadius(DensityUtil.dp2px(context,16.0F));
        container.setId(View.generateViewId());
        LayoutParams p3 = new LayoutParams(width, height);
        container.setVisibility(View.INVISIBLE);
        contentView.addView(container, p3);

        // The main media is chosen first so that later children, added after it, sit above it in
        // the RelativeLayout.
        if (isSpecialMode) {
            initVideoView();
        } else if (type == 3) {
            initIconView();
        } else {
            initImageView();
        }
        // Types 1, 4, 5 and 6 get a top media strip plus variant-9 app info; types 0, 2 and 3 get
        // app info pinned to the bottom and an icon strip.
        if (isBottomBarType()) {
            initVideoOrIcon();
            initAppInfo();
        } else {
            initBottomAppInfo();
            initIconArea();
        }

        // Only types 1 and 5 get the advertiser mask, and of those only type 5 gets the progress
        // bar.
        if (type == 1 || type == 5) {
            initMaskView();
            if (isCardType()) {
                initProgress();
            }
        }
    }

    private void initAppInfo() {
        // Added without position rules, so the RelativeLayout places it at the container's
        // top-left, with a 12 dp bottom margin.
        appInfoView = AppInfoView.create(context, 9, bitmapCache);
        LayoutParams appParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appParams.bottomMargin = DensityUtil.dp2px(context,12.0F);
        appInfoView.setId(View.generateViewId());
        appInfoView.setVisibility(View.INVISIBLE);
        container.addView(appInfoView, appParams);
    }

    /** 初始化进度条 */
    private void initProgress() {
        // Hidden at first; the visibility monitor reveals it on the first visible event after data
        // is bound, and render and show start and stop it.
        progressView = new InteractionView(context, 0, 28, 28, null);
        progressView.setRadius(12);
        progressView.setSize(DensityUtil.dp2px(context,20.0F), DensityUtil.dp2px(context,20.0F));
        progressView.setPadding(8, 0, 10, 0);
        progressView.getView().setVisibility(View.INVISIBLE);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context,28.0F));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.dp2px(context,12.0F);
        layoutParams.leftMargin = DensityUtil.dp2px(context,12.0F);
        // Guards the add so a progress widget without a view is simply left out of the container.
        if (progressView.getView() != null && container != null) {
            container.addView(progressView.getView(), layoutParams);
        }
    }

    private void initVideoOrIcon() {
        // The background is added before the media view so the gradient sits beneath it.
        initBackground();
        if (type == 1 || type == 5) {
            videoOrIconView = MediaView.create(context, 3, bitmapCache, true, true);
            // Types 1 and 5 use variant 3 at 52 dp; types 4 and 6 keep the 66 dp default with
            // variant 2.
            videoHeight = 52;
        } else {
            videoOrIconView = MediaView.create(context, 2, bitmapCache, false, true);
        }
        videoOrIconView.setId(View.generateViewId());
        videoOrIconView.setVisibility(View.INVISIBLE);
        // videoHeight is in dp here, so 52 becomes 104 px if dp2px doubles.
        LayoutParams viewParams = new LayoutParams(width, DensityUtil.dp2px(context,videoHeight));
        viewParams.addRule(CENTER_HORIZONTAL);
        viewParams.addRule(ALIGN_PARENT_TOP);
        container.addView(videoOrIconView, viewParams);
    }

    private boolean isBottomBarType() {
        return type == 4 || type == 1 || type == 5 || type == 6;
    }

    private boolean isForwardType() {
        return type == 6;
    }

    private boolean isCardType() {
        return type == 5;
    }

    private void initIconArea() {
        // Reached only for types 0, 2 and 3; the strip is full width and 26 dp tall.
        initBackground();
        LayoutParams iconParams = new LayoutParams(width, DensityUtil.dp2px(context,26.0F));
        if (type == 4 || type == 6) {
            videoOrIconView = MediaView.create(context, 1);
            iconParams.topMargin = DensityUtil.dp2px(context,10.0F);
        } else {
            videoOrIconView = MediaView.create(context);
            // Those types get a 12 dp gap between the strip and the top of the container.
            iconParams.topMargin = DensityUtil.dp2px(context,12.0F);
        }
        videoOrIconView.setId(View.generateViewId());
        videoOrIconView.setVisibility(View.INVISIBLE);
        container.addView(videoOrIconView, iconParams);
    }



    private void initMaskView() {
        LayoutParams maskParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Added to the content view rather than the container, positioned 8 dp below it, with a
        // semi-transparent black colour; bindExtraText makes it visible.
        maskView = new AdvertiserView(context, Color.parseColor("#66000000"));
        maskParams.addRule(BELOW, container.getId());
        maskParams.topMargin = DensityUtil.dp2px(context,8.0F);
        maskView.setVisibility(View.INVISIBLE);
        contentView.addView(maskView, maskParams);
    }

    private void initIconView() {
        // Type 3 wraps its BitmapView in a card-sized layout; loadIcon later sizes the bitmap from
        // bitmapView.size.
        iconLayout = new RelativeLayout(context);
        LayoutParams iconParams = new LayoutParams(width, height);
        container.addView(iconLayout, iconParams);

        bitmapView = BitmapView.create(context, 1);
        LayoutParams bitmapParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        iconLayout.addView(bitmapView, bitmapParams);
    }

    private void initBackground() {
        backgroundLayout = new RelativeLayout(context);
        if (type == 4 || type == 6) {
            // BOTTOM_TOP runs from the first colour at the bottom to the second at the top, so the
            // strip is clear at the bottom and darkens toward the top edge.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x00000000, 0x8A000000});
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundLayout.setBackground(gradientDrawable);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.opos_mobad_drawable_shape_gradient_top);
        }
        // The strip is always the full card width and bottomHeight (66 dp) tall.
        LayoutParams backgroundParams = new LayoutParams(width, bottomHeight);
        backgroundLayout.setVisibility(View.VISIBLE);
        container.addView(backgroundLayout, backgroundParams);
    }

    private void initVideoView() {
        // Sized to the full card; bindVideoBlock feeds it later.
        videoView = VideoView.create(context, width, height, true);
        LayoutParams videoViewParams = new LayoutParams(width, height);
        container.addView(videoView, videoViewParams);
    }

    private void initImageView() {
        imageView = new ImageView(context);
        LayoutParams imgViewParams = new LayoutParams(width, height);
        container.addView(imageView, imgViewParams);
    }

    private void initBottomAppInfo() {
        LayoutParams appParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        if (type == 4 || type == 6) {
            appInfoView = AppInfoView.create(context, 3, bitmapCache);
        } else {
            appInfoView = AppInfoView.create(context, false, bitmapCache);
            appParams.bottomMargin = DensityUtil.dp2px(context,12.0F);
        }

        appParams.addRule(ALIGN_PARENT_BOTTOM);
        appInfoView.setVisibility(View.INVISIBLE);
        container.addView(appInfoView, appParams);
    }

    private void initWindowListener() {
        // The monitor is added at 0 by 0 size, so it takes no space and only reports window
        // visibility changes.
        final VisibilityMonitor monitor = new VisibilityMonitor(context);
        monitor.setListener(new VisibilityMonitor.VisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean visibility) {
                // Events that arrive before any data is bound are dropped and the monitor stays
                // attached, so the first visible event after binding is the one handled.
                if (adData == null) {
                    return;
                }
                if (visibility) {
                    if (listener != null) {
                        listener.onPause();
                    }
                    // Checking isForwardType first ensures forwardView was created, since it
                    // exists only for type 6.
                    if (isForwardType() && forwardView.isAvailable() && forwardView.getView().getVisibility() != View.VISIBLE) {
                        forwardView.getView().setVisibility(View.VISIBLE);
                    }
                    // Detaching the listener makes this a one-shot: later visibility changes are
                    // no longer reported.
                    monitor.setListener((VisibilityMonitor.VisibilityListener) null);
                    if (progressView != null && progressView.isAvailable() && progressView.getView().getVisibility() != View.VISIBLE) {
                        progressView.getView().setVisibility(View.VISIBLE);

                    }
                }
                LogUtils.e("BlockBigImage4", "blockBigImage4 onWindowVisibilityChanged：" + visibility);
            }
        });
        LayoutParams wlp = new LayoutParams(0, 0);
        contentView.addView(monitor, wlp);
    }

    private void showViews() {
        // videoOrIconView and appInfoView are created on both branches of initContent, so they
        // exist for every type by this point.
        container.setVisibility(View.VISIBLE);
        videoOrIconView.setVisibility(View.VISIBLE);
        if (appInfoView != null) {
            appInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void render() {
        // Starts the progress animation only for type 5, where a usable progress view exists; show
        // stops it.
        if (progressView != null && progressView.isAvailable()) {
            progressView.start();
        }
    }

    @Override
    public void setListener(TemplateListener listener) {
        // Every child that exists for this type receives the same listener; none are created after
        // the constructor, so one call covers the whole tree.
        this.listener = listener;
        if (blockView != null)
            blockView.setListener(listener);
        if (videoOrIconView != null)
            videoOrIconView.setListener(listener);
        if (appInfoView != null)
            appInfoView.setListener(listener);

        if (videoView != null)
            videoView.setListener(listener);
        if (maskView != null)
            maskView.setListener(listener);
        if (forwardView != null)
            forwardView.setListener(listener);
        if (progressView != null)
            progressView.setListener(listener);
    }

    private void bindVideoBlock(TemplateData data) {
        // A card with no images skips the video, which also leaves the video view without data.
        if (data.images == null || data.images.size() == 0) {
            return;
        }
        if (videoView != null)
            videoView.bindData(data, bitmapCache, destroyed, data.timeout);
    }

    private void bindAppInfo(TemplateData data) {
        // Called only for types 0, 2 and 3, whose app info sits on the bottom edge.
        appInfoView.bindData(data.muted, data.link, data.clickable, data.logo, data.adLabel, data.orientation);
    }

    private void bindExtraText(TemplateData data) {
        TemplateInstance actionInfo = data.templateInstance;
        if (actionInfo == null) {
            return;
        }
        // The mask appears only when both advertiser and info text are non-empty and the mask
        // exists, which is the case for types 1 and 5.
        if (!TextUtils.isEmpty(actionInfo.advertiser) && !TextUtils.isEmpty(actionInfo.info) && maskView != null) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setInfo(actionInfo.advertiser, actionInfo.info);
        }
    }

    private void bindMainView(TemplateData data) {
        videoOrIconView.bindData(data);
    }

    @Override
    public void bindData(TemplateBuilder builder) {
        // 获取view layout数据，获取render data
        String detailMsg;
        // Each rejection logs the reason, reports onProgress(1) and leaves the previous data and
        // visibility untouched.
        if (builder == null) {
            detailMsg = "data is null";
            LogUtils.e("BlockBigImage4", detailMsg);
            listener.onProgress(1);
            return;
        }

        TemplateData data = builder.build();
        if (data == null) {
            detailMsg = "adShowData is null";
            LogUtils.e("BlockBigImage4", detailMsg);
            listener.onProgress(1);
            return;
        }

        // Every type except 3 needs at least one image; type 3 instead needs a background item
        // with non-empty text, since it shows an icon.
        if (type != 3 && (data.images == null || data.images.size() <= 0)) {
            detailMsg = "imgList is null";
            LogUtils.e("BlockBigImage4", detailMsg);
            listener.onProgress(1);
            return;
        }
        if (type == 3 && (data.background == null || TextUtils.isEmpty(data.background.text))) {
            detailMsg = "icon is null";
            LogUtils.e("BlockBigImage4", detailMsg);
            listener.onProgress(1);
            return;
        }
        LogUtils.e("BlockBigImage4", "render");
        // onResume fires only on the first accepted bind; later rebinds replace adData silently.
        if(adData == null){
            if(listener != null){
                listener.onResume();
            }
        }
        adData = data;
        // The root and content views are revealed here, so an unbound card stays hidden.
        if (rootLayout != null && rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        bindData(data);
    }

    private void bindData(TemplateData data) {
        // The media strip is bound first, then the type's main media, then progress, app info,
        // mask and forward widgets.
        bindMainView(data);
        if (isSpecialMode) {
            bindVideoBlock(data);
        } else if (type == 3) {
            loadIcon(data);
        } else {
            loadImages(data);
        }
        if (progressView != null && progressView.isAvailable()) {
            progressView.setData(data.layout, data.mode, data.brand);
        }
        if(!isBottomBarType()){
            bindAppInfo(data);
        }
        bindExtraText(data);
        if (isForwardType() && forwardView.isAvailable()) {
            // Extras hold strings, so each value is parsed as an int and a non-numeric one throws
            // NumberFormatException; for example, only a degree of "45" gives start(1000, 45,
            // brand), using the 1000 ms default.
            int rotateDegree = data.extras.containsKey("EXT_PARAM_KEY_FORWARD_DEGREE") ?
                    Integer.parseInt(data.extras.get("EXT_PARAM_KEY_FORWARD_DEGREE")) : 30;
            int duration = data.extras.containsKey("EXT_PARAM_KEY_FORWARD_TIME") ?
                    Integer.parseInt(data.extras.get("EXT_PARAM_KEY_FORWARD_TIME")) : 1000;
            forwardView.start(duration, rotateDegree, data.brand);
        }
    }

    private void loadIcon(final TemplateData data) {

        if (bitmapCache == null) {
            LogUtils.e("BlockBigImage4", "mBitmapCache is null");
            return;
        }
        if (data.background == null || bitmapView == null) {
            LogUtils.e("BlockBigImage4", "iconUrl is null");
            return;
        }
        // The loader runs on an ExecutorUtil task, and destroyed is checked there so a destroyed
        // card starts no load.
        ExecutorUtil.execute(new Runnable() {

            @Override
            public void run() {
                if (destroyed) {
                    LogUtils.e("BlockBigImage4", "load ima but has destroyed");
                    return;
                }
                TextItem icon = data.background;

                // Requests a square bitmap of bitmapView.size dp on each side, with the listener
                // passed along to the loader.
                TemplateUtils.loadImageSized(icon.text, icon.subText,
                        DensityUtil.dp2px(context,bitmapView.size),
                        DensityUtil.dp2px(context,bitmapView.size),
                        bitmapCache, new BitmapLoadCallback() {

                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap) {
                                ThreadUtil.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Checked again after posting because destroy may run
                                        // while the bitmap is loading.
                                        if (destroyed) {
                                            LogUtils.e("BlockBigImage4", "load bitmap but has destroy");
                                            return;
                                        }
                                        if (bitmap == null) {
                                            LogUtils.e("BlockBigImage4", "null bitmap");
                                            return;
                                        }
                                        bitmapView.setBitmap(bitmap, 16);
                                    }
                                });
                            }
                        }, listener);

            }
        });
    }

    private void loadImages(final TemplateData data) {
        // Only the first image is shown, and the null imageView check skips types 2 and 3, which
        // have no ImageView.
        if (data.images == null || data.images.size() == 0 || imageView == null) {
            return;
        }
        // FIT_XY stretches the bitmap to the card size regardless of its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is requested at the card's pixel width and height.
        bitmapCache.loadBitmap(data.images.get(0).text, data.images.get(0).subText, width, height, new AdData.ImageLoadListener() {

            @Override
            public void onResult(int what, final Bitmap bitmap) {
                if (destroyed) {
                    return; // no callback if destroyed
                }
                if (data.images.get(0) == null) {
                    LogUtils.e("BlockBigImage4", "null imgList");
                    return;
                }
                // Codes 0 and 1 go on to display the bitmap, and code 1 is also reported; any
                // other code, for example 2, is reported through onStateChange(2) and nothing is
                // displayed.
                if (what != 0 && what != 1) {
                    if (listener != null) {
                        listener.onStateChange(what);
                    }
                    return;
                }

                if (what == 1 && listener != null) {
                    listener.onStateChange(what);
                }

                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // A recycled bitmap is skipped so the ImageView never draws a recycled
                        // one.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void show() {
        // Stops the progress bar that render starts; both do nothing unless a usable progress view
        // exists.
        if (progressView != null && progressView.isAvailable()) {
            progressView.stop();
        }
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void destroy() {
        LogUtils.e("BlockBigImage4", "destroy");
        adData = null;
        destroyed = true;
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (videoView != null) {
            videoView.destroy();
        }
        if (forwardView != null) {
            forwardView.destroy();
        }
        if (progressView != null) {
            progressView.pause();
            progressView.release();
        }
        if (videoOrIconView != null) {
            videoOrIconView.destroy();
        }
    }

    @Override
    public int getType() {
        return adStyle;
    }

}
