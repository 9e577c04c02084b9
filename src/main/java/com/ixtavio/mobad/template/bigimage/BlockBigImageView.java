/*
 * Builds and fills a card-style ad view whose layout depends on a layout type chosen by the
 * factory methods: an image strip, a small icon or a video area, each beside an info block, with a
 * close row above and a title row below. Construction runs in a fixed order: sizes are computed
 * first, then views are built and positioned relative to each other's ids, then a visibility
 * monitor is attached. A listener should be set before bindData, which validates the data, reveals
 * the content and starts asynchronous image loads. Those loads check the shared destroyed flag, so
 * destroy makes late results get dropped.
 */
package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.RootLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateInstance;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;

import java.util.List;

/**
 * 通用大图模板
 */
public class BlockBigImageView implements TemplateView {
    private Context context;
    private TemplateData adData;
    private RoundCornerLayout climaxView;
    private AdData imageLoader;
    private RootLayout root;
    private BaseView contentView;
    private ImageView imageView;
    private RoundImageView bigImageView;
    private InfoView infoView;
    private MediaView mediaView;
    private RelativeLayout closeLayout;
    /**
     * Volatile because it is read inside work posted to ExecutorUtil and inside image callbacks,
     * and written by destroy.
     */
    private volatile boolean destroyed = false;
    /**
     * Raw pixel defaults; initSizes replaces them for types 0 to 3, so they only stay in effect
     * for any other type value.
     */
    private int imageWidth = 320;
    private int imageHeight = 60;
    private int iconSize = 0;
    private boolean isVideoStyle = false;
    /**
     * Layout variant: 2 selects the video path, 3 the icon path, and any other value the image
     * path; it is separate from adType, which is only reported back by getType.
     */
    private int type;
    /**
     * Height of the whole card: the container height plus 16dp and 24dp of space for the close and
     * title rows.
     */
    private int totalHeight;
    private TitleView titleView;
    private TemplateListener listener;
    private RelativeLayout iconLayout;
    private int adType;

    /**
     * Order matters: initViews reads the sizes set by initSizes, showViews needs the views that
     * initViews builds, and initWindowListener adds its monitor to contentView.
     */
    private BlockBigImageView(Context cxt, AdConfig2 config, int adType, int type, AdData loader) {
        context = cxt;
        this.type = type;
        this.adType = adType;
        imageLoader = loader;
        initSizes();
        initViews(config);
        showViews();
        initWindowListener();
    }

    /**
     * Uses layout type 0, the image strip of 60dp height.
     */
    public static BlockBigImageView create(Context cxt, AdConfig2 config, int adType, AdData loader) {
        return new BlockBigImageView(cxt, config, adType, 0, loader);
    }

    /**
     * Info text is always bound; the media path mirrors the branch in initContainer, so only the
     * view built for this type is filled.
     */
    private void renderContent(TemplateData models) {
        bindInfo(models);
        if (isVideoStyle) {
            bindVideo(models);
        } else {
            if (type == 3) {
                loadIcon(models);
            } else {
                loadImages(models);
            }
        }
        bindTitle(models);
    }

    private void initViews(AdConfig2 config) {
        if (config == null) {
            config = AdConfig2.getDefault(context);
        }
        // Passes imageWidth and the width-to-height ratio to the root; for type 0 at a scale of 1
        // that is 320 / (60 + 16 + 24) = 3.2.
        root = new RootLayout(context, new RootLayout.RootLayoutParams(config.viewWidth, config.viewHeight, imageWidth, imageWidth / (float)totalHeight));
        contentView = new BaseView(context);
        ViewGroup.LayoutParams clip = new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        clip.width = imageWidth;
        clip.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setId(View.generateViewId());
        contentView.setLayoutParams(clip);
        // Stays GONE until bindData accepts data, so an empty card is never drawn.
        contentView.setVisibility(View.GONE);
        root.addView(contentView, clip);
        root.setLayoutParams(clip);
        initCloseButton();
        initContainer();
        initBottomView();
        // Reads the listener field at click time, so a listener set after construction still gets
        // these events.
        ColorBinder listener = new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] downPoint) {
                if (BlockBigImageView.this.listener != null) {
                    BlockBigImageView.this.listener.onViewSwipe(v, downPoint);
                }
            }
        };
        contentView.setOnClickListener(listener);
        contentView.setOnTouchListener(listener);
        // Forwards intercepted mock events to the listener's onViewVisibility with the same flags.
        contentView.setMockEventListener(new MockEventListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickMockEvent, boolean interceptionCustomEvent) {
                LogUtils.d("BlockBigImage7", "onMockEventIntercepted->clickMockEvent:" + clickMockEvent + ";disAllowClick:" + interceptionCustomEvent + ";view:" + view.getClass().getName());
                if (BlockBigImageView.this.listener != null) {
                    BlockBigImageView.this.listener.onViewVisibility(view, clickMockEvent, interceptionCustomEvent);
                }
            }
        });
    }

    /**
     * Type 3 shows a 42dp square icon instead of the image strip.
     */
    public static BlockBigImageView createWithIcon(Context cxt, AdConfig2 config, int adType, AdData loader) {
        return new BlockBigImageView(cxt, config, adType, 3, loader);
    }

    /**
     * Does nothing when there are no images, even though the media view exists.
     */
    private void bindVideo(TemplateData ad) {
        List<TextItem> list = ad.images;
        if (list == null || list.size() == 0) {
            return;
        }

        if (mediaView != null) {
            // Passes the destroyed flag as it is at call time, together with the data's timeout.
            mediaView.bind(ad, imageLoader, destroyed, ad.timeout);
        }
    }

    /**
     * Type 2 sets isVideoStyle, so the container holds a MediaView.
     */
    public static BlockBigImageView createWithVideo(Context cxt, AdConfig2 config, int adType, AdData loader) {
        return new BlockBigImageView(cxt, config, adType, 2, loader);
    }

    private void bindInfo(TemplateData data) {
        infoView.bind(data.brand, data.subtitle, data.title);
    }

    /**
     * Needs a non-empty background text and the icon view built for type 3; otherwise it returns
     * without loading.
     */
    private void loadIcon(final TemplateData ad) {
        if(ad.background == null || TextUtils.isEmpty(ad.background.text)) {
            return;
        }

        if(bigImageView == null) {
            return;
        }
        bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The load is started from ExecutorUtil, and the bitmap is set only after ThreadUtil.post;
        // both steps check destroyed first.
        ExecutorUtil.post(new Runnable() {
            @Override
            public void run() {
                if (BlockBigImageView.this.destroyed) {
                    LogUtils.e("BlockBigImage7", "load ima but has destroyed");
                    return;
                }
                // Requests a square bitmap of side iconSize passed through DensityUtil.dp, and
                // hands the listener to the loader as well.
                TemplateUtils.loadImageSized(ad.background.text, ad.background.subText, DensityUtil.dp(context, iconSize), DensityUtil.dp(context, iconSize), imageLoader, new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap or a destroyed template leaves the icon view empty
                                // without telling the listener.
                                if (BlockBigImageView.this.destroyed) {
                                    LogUtils.e("BlockBigImage7", "load bitmap but has destroy");
                                    return;
                                }
                                if (bitmap == null) {
                                    LogUtils.e("BlockBigImage7", "null bitmap");
                                    return;
                                }
                                bigImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }, listener);
            }
        });
    }

    /**
     * Loads only the first image entry, sized to imageWidth by imageHeight.
     */
    private void loadImages(final TemplateData ad) {
        List<TextItem> list = ad.images;
        if (list == null || list.size() == 0) {
            return;
        }

        if(imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.loadImage(ad.images.get(0).text, ad.images.get(0).subText, imageWidth, imageHeight, new AdData.ImageCallback() {
            @Override
            public void onImageResult(int result, final Bitmap bitmap) {
                // A result that arrives after destroy is dropped before any listener call.
                if (destroyed) return;
                if (ad.images.get(0) == null) {
                    LogUtils.e("BlockBigImage7", "null imgList");
                    return;
                }

                // Result 0 only sets the bitmap; result 1 also reports onStateChange(1); any other
                // value, for example 2, is only reported as onStateChange(2) and no bitmap is set.
                if (result == 0 || result == 1) {
                    if (result == 1 && listener != null) {
                        listener.onStateChange(result);
                    }
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because destroy can run between the callback and the
                            // posted runnable.
                            if (destroyed) return;
                            if (bitmap != null && !bitmap.isRecycled()) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onStateChange(result);
                }
            }
        });
    }

    /**
     * All sizes go through DensityUtil.dp; at a scale of 1, type 3 gets imageWidth 320,
     * imageHeight 60 and iconSize 42, while the other types keep iconSize 106.67.
     */
    private void initSizes() {
        iconSize = DensityUtil.dp(context, 106.67f);
        switch (type) {
            case 0:
                imageWidth = DensityUtil.dp(context, 320.0f);
                imageHeight = DensityUtil.dp(context, 60.0f);
                break;
            case 1:
                imageWidth = DensityUtil.dp(context, 320.0f);
                imageHeight = DensityUtil.dp(context, 70.0f);
                break;
            case 2:
                imageWidth = DensityUtil.dp(context, 320.0f);
                imageHeight = DensityUtil.dp(context, 70.0f);
                isVideoStyle = true;
                break;
            case 3:
                imageWidth = DensityUtil.dp(context, 320.0f);
                imageHeight = DensityUtil.dp(context, 60.0f);
                iconSize = DensityUtil.dp(context, 42.0f);
                break;
        }
        // For type 0 at a scale of 1: 60 + 16 + 24 = 100.
        totalHeight = imageHeight + DensityUtil.dp(context, 16.0f) + DensityUtil.dp(context, 24.0f);
    }

    /**
     * The title row is shown only when both action text and url are present; otherwise it stays
     * INVISIBLE and keeps its space in the layout.
     */
    private void bindTitle(TemplateData data) {
        TemplateInstance act = data.templateInstance;
        if (act == null) {
            return;
        }

        if (TextUtils.isEmpty(act.text) || TextUtils.isEmpty(act.url)) {
            return;
        }

        if(titleView == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setAction(act.text, act.url);
    }

    /**
     * Must run before initContainer, because the container is placed below closeLayout's id.
     */
    private void initCloseButton() {
        closeLayout = new RelativeLayout(context);
        ImageView closeImageView = new ImageView(context);
        closeLayout.setId(View.generateViewId());
        closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImageView.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        // A 16dp square icon aligned to the right of a row as wide as the card.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(DensityUtil.dp(context, 16.0f), DensityUtil.dp(context, 16.0f));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Clicks on the close icon go to the listener's onViewFocus, separate from the content
        // view's onViewSwipe.
        ColorBinder listener = new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] downPoint) {
                if (BlockBigImageView.this.listener != null) {
                    BlockBigImageView.this.listener.onViewFocus(v, downPoint);
                }

            }
        };
        closeImageView.setOnTouchListener(listener);
        closeImageView.setOnClickListener(listener);
        RelativeLayout.LayoutParams closeLayoutL = new RelativeLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayout.addView(closeImageView, closeLp);
        contentView.addView(closeLayout, closeLayoutL);
    }

    /**
     * The container is rounded with a 10dp radius and sized imageWidth by imageHeight; the media
     * view must be created before initInfoView, which positions the info view to the right of it.
     */
    private void initContainer() {
        climaxView = new RoundCornerLayout(context);
        climaxView.setRadius(DensityUtil.dp(context, 10.0f));
        climaxView.setId(View.generateViewId());
        climaxView.setBackgroundColor(context.getResources().getColor(R.color.opos_mobad_root_bg_color));
        RelativeLayout.LayoutParams bigLP = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        // Hidden while being built; showViews makes it visible at the end of construction.
        climaxView.setVisibility(View.INVISIBLE);
        bigLP.addRule(RelativeLayout.BELOW, closeLayout.getId());
        contentView.addView(climaxView, bigLP);
        if (isVideoStyle) {
            initVideo();
        } else {
            if (type == 3) {
                initIcon();
            } else {
                initImage();
            }
        }
        initInfoView();
    }

    private void initInfoView() {
        infoView = InfoView.create(context);
        infoView.setId(View.generateViewId());
        // Takes the card width minus the media width; for type 3 at a scale of 1 that is 320 - 42
        // = 278.
        RelativeLayout.LayoutParams infoLP = new RelativeLayout.LayoutParams(imageWidth - iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLP.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isVideoStyle) {
            if (mediaView != null) {
                infoLP.addRule(RelativeLayout.RIGHT_OF, mediaView.getId());
            }
        } else {
            if (type != 3) {
                if (imageView != null) {
                    infoLP.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                }
            } else {
                if (iconLayout != null) {
                    infoLP.addRule(RelativeLayout.RIGHT_OF, iconLayout.getId());
                }
            }
        }
        infoView.setVisibility(View.INVISIBLE);
        climaxView.addView(infoView, infoLP);
    }

    /**
     * The icon sits in a bordered frame with a 16dp left margin, vertically centred in the
     * container.
     */
    private void initIcon() {
        iconLayout = new RelativeLayout(context);
        iconLayout.setId(View.generateViewId());
        // The 0.33dp padding leaves the stroke background visible as a thin border around the
        // image.
        int iconPadding = DensityUtil.dp(context, 0.33f);
        iconLayout.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconLayout.setBackgroundResource(R.drawable.opos_mobad_drawable_block_icon_stroke);
        // icon
        RelativeLayout.LayoutParams dpLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        dpLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dpLp.leftMargin = DensityUtil.dp(context, 16.0f);
        climaxView.addView(iconLayout, dpLp);
        bigImageView = new RoundImageView(context, DensityUtil.dp(context, 8.0f));
        bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT, so the rounded image fills the padded frame.
        RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(-1, -1);
        iconLayout.addView(bigImageView, imageLP);
    }

    /**
     * A square of side iconSize; the height imageHeight is passed separately to MediaView.create.
     */
    private void initVideo() {
        mediaView = MediaView.create(context, iconSize, imageHeight, false);
        mediaView.setId(View.generateViewId());
        RelativeLayout.LayoutParams mediaLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
        climaxView.addView(mediaView, mediaLP);
    }

    /**
     * The image strip is iconSize wide and the full container height.
     */
    private void initImage() {
        imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(iconSize, imageHeight);
        climaxView.addView(imageView, imageLP);
    }

    /**
     * Must run after initContainer, because the title row is placed below the container's id with
     * a 10dp gap.
     */
    private void initBottomView() {
        titleView = TitleView.create(context);
        RelativeLayout.LayoutParams text2LP = new RelativeLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        text2LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text2LP.addRule(RelativeLayout.BELOW, climaxView.getId());
        text2LP.topMargin = DensityUtil.dp(context, 10.0f);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setVisibility(View.INVISIBLE);
        contentView.addView(titleView, text2LP);
    }

    /**
     * A zero-size child of contentView that reports window visibility changes.
     */
    private void initWindowListener() {
        final VisibilityMonitor monitor = new VisibilityMonitor(context);
        monitor.setListener(new VisibilityMonitor.VisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // Changes before the first successful bindData, or after destroy, are ignored.
                if (adData == null) {
                    return;
                }

                // The first visible change after data is bound calls onPause once, and the monitor
                // then removes its listener so it cannot fire again.
                if (isVisible) {
                    if (listener != null) {
                        listener.onPause();
                    }
                    monitor.setListener(null);
                }

                LogUtils.e("BlockBigImage7", "blockBigImage7 onWindowVisibilityChanged：" + isVisible);
            }
        });

        // 零尺寸视图, 仅用于监听窗口可见性
        RelativeLayout.LayoutParams monLP = new RelativeLayout.LayoutParams(0, 0);
        contentView.addView(monitor, monLP);
    }

    /**
     * Reveals the container and info view that were built INVISIBLE; the title row stays hidden
     * until bindTitle.
     */
    private void showViews() {
        climaxView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void render() {
    }

    /**
     * Also passes the listener to the title, info and media child views; titleView and infoView
     * always exist after construction.
     */
    @Override
    public void setListener(TemplateListener listener) {
        this.listener = listener;
        titleView.setListener(listener);
        infoView.setListener(listener);
        if (mediaView != null) {
            mediaView.setListener(listener);
        }
    }

    /**
     * Each failed check logs, reports onProgress(1) and leaves the view unchanged.
     */
    @Override
    public void bindData(TemplateBuilder data) {
        if (data == null) {
            LogUtils.e("BlockBigImage7", "data is null");
            listener.onProgress(1);
            return;
        }

        TemplateData models = data.build();
        if (models == null) {
            LogUtils.e("BlockBigImage7", "adShowData is null");
            listener.onProgress(1);
            return;
        }

        // Non-icon types need at least one image, while type 3 needs a background with non-empty
        // text.
        if (type != 3) {
            if (models.images == null || models.images.size() <= 0) {
                LogUtils.e("BlockBigImage7", "imgList is null");
                listener.onProgress(1);
                return;
            }
        }

        if(type == 3) {
            if (models.background == null || TextUtils.isEmpty(models.background.text)) {
                LogUtils.e("BlockBigImage7", "icon is null");
                listener.onProgress(1);
                return;
            }
        }

        LogUtils.e("BlockBigImage7", "render");
        // onResume fires only for the first accepted data, because adData stays set until destroy.
        if (adData == null && listener != null) {
            listener.onResume();
        }
        adData = models;
        if (root != null && root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
        }
        // Undoes the GONE set in initViews.
        if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }

        // Runs on every accepted call, so binding again re-renders with the new data.
        renderContent(models);
    }

    @Override
    public void show() {
    }

    /**
     * Returns the root, which holds the GONE content view until data is bound.
     */
    @Override
    public View getView() {
        return root;
    }

    /**
     * Clearing adData disables the visibility callback, and setting destroyed makes pending image
     * loads drop their results.
     */
    @Override
    public void destroy() {
        LogUtils.e("BlockBigImage7", "destroy");
        adData = null;
        destroyed = true;

        if (root != null) {
            root.removeAllViews();
        }

        if (mediaView != null) {
            mediaView.destroy();
        }
    }

    /**
     * Returns the adType given at creation, not the layout type.
     */
    @Override
    public int getType() {
        return adType;
    }
}
