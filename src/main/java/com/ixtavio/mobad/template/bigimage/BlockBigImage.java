/*
 * Builds and fills a fixed-width ad template: a header, a rounded media block and a two-line title
 * stacked in a container, inside a clickable view under a root layout. The constructor computes
 * sizes for one of three styles, builds the view tree, then attaches a visibility monitor. render
 * checks the builder's data and binds it, choosing an image view or a content view by style.
 * Clicks, mock events, the first show, render failures and image load results go to the one
 * TemplateListener given to setListener. destroy sets a volatile flag that the asynchronous image
 * callback checks before touching views.
 */
package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.core.monitor.VisibilityMonitor;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.RootLayout;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;

import java.util.List;

/**
 * Instances come only from the three static factories, and each one fixes a single style for the
 * object's lifetime.
 */
public class BlockBigImage implements TemplateView {

    private static final String TAG = "BlockBigImage11";
    /**
     * Sizes are in dp and converted through DensityUtil.dipToPx in computeSizes; WIDTH sets
     * fullWidth and also the header width.
     */
    private static final float WIDTH = 320f;
    private static final float STANDARD_WIDTH = 320f;
    /**
     * STYLE_NORMAL sizes: the container is 320 by 258 and the media block is 180 tall, leaving
     * room for the header and title inside the container.
     */
    private static final float STANDARD_HEIGHT_1 = 258f;
    private static final float STANDARD_HEIGHT_2 = 180f;
    /**
     * Used both as the media block's corner radius and as its top margin below the header.
     */
    private static final float STANDARD_ROUND = 6f;
    private static final float IMAGEVIEW_LARGE_WIDTH = 320f;
    /**
     * STYLE_STANDARD and STYLE_LARGE share these sizes: a 320 by 288 container with a 210-tall
     * media block.
     */
    private static final float IMAGEVIEW_LARGE_HEIGHT = 288f;
    private static final float IMAGEVIEW_LARGE_HEIGHT2 = 210f;
    private static final float GAP_TITLE_MAIN = 8f;

    /**
     * Only STYLE_LARGE changes the view tree, through largeStyle; STANDARD differs from NORMAL
     * only in its sizes.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_STANDARD = 1;
    private static final int STYLE_LARGE = 2;

    private ContentView contentView;

    private TextView titleView;

    private ImageView imageView;

    private Context context;

    private RootLayout rootView;

    private RoundCornerLayout containerView;

    private boolean largeStyle = false;

    private int style;

    /**
     * Volatile because image load callbacks read it, possibly off the main thread, to drop results
     * that arrive after destroy.
     */
    private volatile boolean destroyed = false;

    private HeaderView headerView;

    private int type;

    private BaseView clickableView;

    /**
     * Despite its type, this object loads images for this class, the header and the content view.
     */
    private AdData imageLoader;

    /**
     * Holds the last data bound by render; null means nothing has rendered yet or destroy has run,
     * which gates onRenderStart and the onShow report.
     */
    private TemplateData adData;

    private TemplateView.TemplateListener listener;

    private int fullWidth = 0;

    private int blockHeight = 0;

    private int imageWidth;

    private int imageHeight;

    /**
     * Paired with imageWidth to give the root layout its aspect ratio; it always equals
     * imageHeight.
     */
    private int baseHeight;

    /**
     * Order matters: sizes must exist before any layout params are built, and initRootView creates
     * the clickableView and containerView that showContainer and initVisibilityListener then use.
     */
    private BlockBigImage(Context context, AdConfig2 adConfig2, int type, int style, AdData imageLoader) {
        this.context = context;
        this.style = style;
        this.type = type;
        this.imageLoader = imageLoader;
        this.computeSizes();
        this.initRootView(adConfig2);
        this.showContainer();
        this.initVisibilityListener();
    }

    public static BlockBigImage create(Context context, AdConfig2 adConfig2, int type, AdData imageLoader) {
        return new BlockBigImage(context, adConfig2, type, STYLE_NORMAL, imageLoader);
    }

    public static BlockBigImage createStandard(Context context, AdConfig2 adConfig2, int type, AdData imageLoader) {
        return new BlockBigImage(context, adConfig2, type, STYLE_STANDARD, imageLoader);
    }

    public static BlockBigImage createLarge(Context context, AdConfig2 adConfig2, int type, AdData imageLoader) {
        return new BlockBigImage(context, adConfig2, type, STYLE_LARGE, imageLoader);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        // The listener is also handed to the header and, in large style, to the content view; a
        // later call replaces it in all of them.
        this.listener = listener;
        this.headerView.setListener(listener);
        if (this.contentView != null) {
            this.contentView.setListener(listener);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void render(TemplateBuilder data) {
        // Each of the three checks (no builder, build() returning null, no images) reports failure
        // code 1 and leaves the current views unchanged.
        if (null == data) {
            LogUtils.info(TAG, "data is null");
            this.listener.onRenderFail(1);
            return;
        }
        TemplateData adShowData = data.build();
        if (null == adShowData) {
            LogUtils.info(TAG, "adShowData is null");
            this.listener.onRenderFail(1);
            return;
        }
        if (null == adShowData.images || adShowData.images.size() <= 0) {
            LogUtils.info(TAG, "imgList is null");
            this.listener.onRenderFail(1);
            return;
        }
        LogUtils.info(TAG, "render");
        // onRenderStart fires only on the first successful render; later renders rebind without it
        // until destroy clears adData.
        if (null == this.adData) {
            TemplateView.TemplateListener temp = this.listener;
            if (temp != null) {
                temp.onRenderStart();
            }
        }
        this.adData = adShowData;
        if (this.rootView != null && this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
        }
        // clickableView starts GONE in initRootView, so the first successful render is what makes
        // the ad visible.
        if (this.clickableView != null && this.clickableView.getVisibility() != View.VISIBLE) {
            this.clickableView.setVisibility(View.VISIBLE);
        }
        this.bindData(adShowData);
    }

    @Override
    public void destroy() {
        LogUtils.info(TAG, "destroy");
        // Clearing adData also stops the visibility monitor from reporting onShow, and the flag
        // stops pending image results from updating views.
        this.adData = null;
        this.destroyed = true;
        if (this.rootView != null) {
            this.rootView.removeAllViews();
        }
    }

    @Override
    public int getType() {
        return this.type;
    }

    private void computeSizes() {
        // Example: STYLE_LARGE gives imageWidth 320, imageHeight 288 and blockHeight 210 dp after
        // conversion, and sets largeStyle so a ContentView replaces the ImageView.
        this.fullWidth = DensityUtil.dipToPx(this.context, WIDTH);
        switch (this.style) {
            case STYLE_NORMAL:
                this.imageWidth = DensityUtil.dipToPx(this.context, STANDARD_WIDTH);
                this.imageHeight = DensityUtil.dipToPx(this.context, STANDARD_HEIGHT_1);
                this.blockHeight = DensityUtil.dipToPx(this.context, STANDARD_HEIGHT_2);
                break;
            case STYLE_STANDARD:
                this.imageWidth = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_WIDTH);
                this.imageHeight = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_HEIGHT);
                this.blockHeight = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_HEIGHT2);
                break;
            case STYLE_LARGE:
                this.imageWidth = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_WIDTH);
                this.imageHeight = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_HEIGHT);
                this.blockHeight = DensityUtil.dipToPx(this.context, IMAGEVIEW_LARGE_HEIGHT2);
                this.largeStyle = true;
                break;
        }
        this.baseHeight = this.imageHeight;
    }

    private void initContainer() {
        // Starts INVISIBLE; the constructor's showContainer makes it visible once the whole tree
        // is built.
        this.containerView = new RoundCornerLayout(this.context);
        this.containerView.setId(View.generateViewId());
        // The container is imageWidth by imageHeight, for example 320 by 258 dp in normal style,
        // and holds the header, media block and title.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.imageWidth, this.imageHeight);
        this.containerView.setVisibility(View.INVISIBLE);
        this.clickableView.addView(this.containerView, params);
        this.initHeader();
    }

    private void initVisibilityListener() {
        // The monitor is added as a 0 by 0 child of clickableView, so it follows the ad's
        // visibility without taking space.
        VisibilityMonitor monitor = new VisibilityMonitor(this.context);
        monitor.setListener(new VisibilityMonitor.VisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean visible) {
                // Visibility changes before the first render are ignored, and the monitor keeps
                // listening.
                if (adData == null) {
                    return;
                }
                if (visible) {
                    if (listener != null) {
                        listener.onShow();
                    }
                    // Detaching after the first visible report makes onShow fire at most once per
                    // instance.
                    monitor.setListener(null);
                }
                LogUtils.info(TAG, TAG + " onWindowVisibilityChanged：" + visible);
            }

        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        this.clickableView.addView(monitor, params);
    }

    private void showContainer() {
        this.containerView.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        // The media block is placed below the header by id, so the header needs its generated id
        // before that BELOW rule is added.
        this.headerView = HeaderView.create(this.context, this.imageLoader);
        this.headerView.setId(View.generateViewId());
        int width = DensityUtil.dipToPx(this.context, WIDTH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.containerView.addView(headerView, params);
        RoundCornerLayout mRoundCornerLayout = new RoundCornerLayout(this.context);
        mRoundCornerLayout.setCornerRadius(DensityUtil.dipToPx(this.context, STANDARD_ROUND));
        mRoundCornerLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.imageWidth, this.blockHeight);
        layoutParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
        layoutParams.topMargin = DensityUtil.dipToPx(context, STANDARD_ROUND);
        // Large style gets a ContentView and the other styles a plain ImageView; bindData makes
        // the same choice when binding.
        if (largeStyle) {
            this.addContentView(mRoundCornerLayout);
        } else {
            this.addImageView(mRoundCornerLayout);
        }
        this.containerView.addView(mRoundCornerLayout, layoutParams);
        this.titleView = new TextView(context);
        this.titleView.setTextColor(this.context.getResources().getColor(R.color.opos_mobad_small_top_title_color));
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        // The title wraps to at most two lines at 17dp, ends with an ellipsis, and sits
        // GAP_TITLE_MAIN below the media block.
        this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        this.titleView.setMaxLines(2);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dipToPx(this.context, GAP_TITLE_MAIN);
        titleParams.addRule(RelativeLayout.BELOW, mRoundCornerLayout.getId());
        this.containerView.addView(this.titleView, titleParams);
    }

    private void addImageView(RoundCornerLayout parentView) {
        this.imageView = new ImageView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.fullWidth, this.blockHeight);
        parentView.addView(this.imageView, params);
        // Stays hidden until loadImage receives an item whose text field is non-empty.
        this.imageView.setVisibility(View.GONE);
    }

    private void addContentView(RoundCornerLayout parentView) {
        // ContentView is created at fullWidth by blockHeight, matching its layout params.
        this.contentView = ContentView.create(this.context, this.fullWidth, this.blockHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.fullWidth, this.blockHeight);
        parentView.addView(this.contentView, params);
    }

    private void initRootView(AdConfig2 adConfig2) {
        if (adConfig2 == null) {
            // A null config falls back to the default. Its width and height, plus imageWidth and
            // the ratio imageWidth / baseHeight, configure the RootLayout: about 320 / 258 ≈ 1.24
            // in normal style and 320 / 288 ≈ 1.11 otherwise.
            adConfig2 = AdConfig2.getDefault(this.context);
        }
        RootLayout.RootLayoutParams rootParams = new RootLayout.RootLayoutParams(adConfig2.width, adConfig2.height, this.imageWidth, (float) this.imageWidth / this.baseHeight);
        this.rootView = new RootLayout(this.context, rootParams);
        this.clickableView = new BaseView(this.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = this.imageWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.clickableView.setId(View.generateViewId());
        this.clickableView.setLayoutParams(params);
        this.clickableView.setVisibility(View.GONE);
        this.rootView.addView(this.clickableView, params);
        // The root layout reuses the clickable view's params: imageWidth wide and wrapping its
        // content in height.
        this.rootView.setLayoutParams(params);
        this.initContainer();
        // The same ColorBinder is installed as both the click and the touch listener; clicks reach
        // onAdClick together with the touch position it supplies.
        ColorBinder clickListener = new ColorBinder() {

            @Override
            public void onViewClick(View view, int[] touchPosition) {
                if (null != listener) {
                    listener.onAdClick(view, touchPosition);
                }
            }
        };

        // Mock events are logged and then passed to the listener with their hold time and dialog
        // flag unchanged.
        MockEventListener mockEventListener = new MockEventListener() {
            @Override
            public void onMockEvent(View mockView, int mockHoldTime, boolean showDialog) {
                LogUtils.debug(BlockBigImage.TAG, "onMockEventIntercepted->clickMockEvent:" + mockHoldTime + ";disAllowClick:" + showDialog + ";view:" + mockView.getClass().getName());
                if (listener != null) {
                    listener.onMockEvent(mockView, mockHoldTime, showDialog);
                }
            }
        };

        this.clickableView.setOnClickListener(clickListener);
        this.clickableView.setOnTouchListener(clickListener);
        this.clickableView.setMockEventListener(mockEventListener);
    }

    private void bindTitle(TemplateData data) {
        String title = data.title;
        // An empty or null title leaves the previous text in place, so a re-render without a title
        // keeps the old one.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    private void bindData(TemplateData data) {
        if (largeStyle) {
            this.bindContent(data);
        } else {
            this.bindImage(data);
        }
        // The header is refreshed on every render, after the media binding.
        this.headerView.setData( data.muted, data.link, data.clickable, data.logo, data.adLabel, data.orientation , data.subtitle);
        this.bindTitle(data);
    }

    private void bindImage(TemplateData data) {
        List<TextItem> imgList = data.images;
        if (null == imgList || imgList.size() == 0) {
            return;
        }
        // Only the first image entry is used; its text and subText are both passed on to the
        // loader.
        this.loadImage(this.imageView, data.images.get(0));
    }

    private void bindContent(TemplateData data) {
        List<TextItem> imgList = data.images;
        if (null == imgList || imgList.size() == 0) {
            return;
        }
        if (null != this.contentView) {
            // The current destroyed flag is passed as a value, so ContentView sees the state at
            // bind time.
            this.contentView.setData(data, this.imageLoader, this.destroyed);
        }
    }

    private void loadImage(final ImageView imageView, final TextItem item) {
        if (null == imageView) {
            return;
        }
        if (null == item) {
            return;
        }
        if (TextUtils.isEmpty(item.text)) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The request asks for imageWidth by imageHeight while the view is fullWidth by
        // blockHeight; FIT_XY stretches whatever bitmap arrives to fill the view.
        this.imageLoader.loadImage(item.text, item.subText, this.imageWidth, this.imageHeight, new AdData.ImageCallback() {
            @Override
            public void onResult(int result, final Bitmap bitmap) {
                // destroyed is checked here and again on the main thread, because destroy can run
                // between this callback and the posted Runnable.
                if (destroyed) {
                    return;
                }
                if (null == item) {
                    LogUtils.info(TAG, "null imgList");
                    return;
                }
                // results 0 and 1 deliver a bitmap; 1 is reported to the listener as well
                if (result == 0 || result == 1) {
                    if (result == 1 && null != listener) {
                        listener.onImageLoadResult(result);
                    }
                    // The bitmap is set from a Runnable posted to the main thread, because view
                    // updates belong there and the callback may arrive on another thread.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            // A null or recycled bitmap is skipped silently, so the image view
                            // stays empty.
                            if (null != bitmap && !bitmap.isRecycled()) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // Any other result code is reported to the listener, and no bitmap is applied.
                    if (null != listener) {
                        listener.onImageLoadResult(result);
                    }
                }
            }
        });
    }

}
