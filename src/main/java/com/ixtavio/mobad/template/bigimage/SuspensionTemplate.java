/*
 * Shows an ad as one floating icon inside a sized container. The constructor builds the container,
 * a full-size content layout and the icon view, then hides the container. render checks the built
 * data. On the first accepted call, if viewConfig is set, it also prepares the container and
 * attaches a visibility monitor. It then makes the container visible and calls renderData, which
 * wires listeners onto the icon and starts an image load. The load result is posted to the main
 * thread. Drawing and click forwarding stop once getState() returns View.GONE.
 */
package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.core.monitor.VisibilityMonitor;
import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.base.BaseTemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ContainerView;
import com.ixtavio.mobad.template.cmn.ContentLayout;
import com.ixtavio.mobad.template.cmn.ImageLoader;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;

public class SuspensionTemplate extends BaseTemplateView {


    private ContainerView container;

    private SuspensionContentView iconView;

    private Context context;

    private AdConfig2 sizeConfig;

    private TemplateData adData;

    private AdData adListener;


    /**
     * Set on the icon view in renderData, so clicks reach handleClick only after a render has been
     * accepted.
     */
    private ColorBinder clickListener = new ColorBinder() {

        @Override
        public void onViewClick(View view, int[] clickEvent) {
            if (getState() == View.GONE) { //如果不可见，不回调应用到外部的任何点击事件
                return;
            }
            handleClick(view, clickEvent);
        }

    };

    /**
     * Bound to the whole container in initViews, unlike the click and release listeners that sit
     * on the icon view, and it has no GONE check.
     */
    private ColorBinder touchListener = new ColorBinder() {

        @Override
        public void onViewClick(View view, int[] clickEvent) {
            handleTouch(view, clickEvent);
        }

    };

    private ColorBinder releaseListener = new ColorBinder() {

        @Override
        public void onViewClick(View view, int[] clickEvent) {
            handleRelease(view, clickEvent);
        }

    };

    /**
     * Shared by the container and the icon view; each mock event is logged before being forwarded
     * with its disallowClick flag.
     */
    private MockEventListener mockEventListener = new MockEventListener() {
        @Override
        public void onMockEvent(View view, int mockEventType, boolean disallowClick) {
            LogUtils.debug("SuspensionView1", "onMockEventIntercepted->clickMockEvent:" +
                    mockEventType + ";disAllowClick:" + disallowClick + ";view:" + view.getClass().getName());
            handleMockEvent(view, mockEventType, disallowClick);

        }
    };

    /**
     * Passed to ImageLoader.load so that a pending load can be abandoned once the state is GONE.
     */
    private ImageLoader.CancelChecker visibilityChecker = new ImageLoader.CancelChecker() {
        @Override
        public boolean isCanceled() {
            return getState() == View.GONE;
        }
    };

    /**
     * Keeps the application context rather than the caller's, and builds the views at once, so
     * buildConfig runs before any render.
     */
    public SuspensionTemplate(Context context, int scene, AdConfig2 config, AdData adListener) {
        super(scene);
        this.context = context.getApplicationContext();
        this.adListener = adListener;
        this.sizeConfig = config;
        initViews();
    }

    /**
     * Returns null instead of throwing when context is null; the other arguments are not checked,
     * and a null config falls back to defaults in buildConfig.
     */
    public static AdTemplate create(Context context, int scene, AdConfig2 config, AdData adListener) {
        if (context == null) {
            return null;
        }
        return new SuspensionTemplate(context, scene, config, adListener);
    }

    private void showIcon(Bitmap bitmap, TemplateData data) {
        // Posting to the main thread lets showIcon be called from any thread; the GONE check runs
        // when the task executes, not when it is posted.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getState() == View.GONE) {//如果不可见，不做渲染显示
                    return;
                }
                // bitmap is null here when the load failed, so the label is set without an image.
                iconView.setIcon(bitmap, data.adLabel);
            }
        });
    }

    private void renderData(final TemplateData data) {
        if (data == null) {
            return;
        }
        TextItem textItem = data.background;
        // Repeats render's check and still reports error code 1 if the background text is empty.
        if (textItem != null && !TextUtils.isEmpty(textItem.text)) {
            if (iconView != null) {
                iconView.setViewConfig(viewConfig).setClickListener(clickListener).setReleaseListener(releaseListener);
                iconView.setMockEventListener(mockEventListener);
                loadIconImage(data);
            }
        } else {
            reportError(1);
        }
    }

    private void loadIconImage(final TemplateData data) {
        TextItem textItem = data.background;
        // The background item's text and subText are the two load arguments, and adListener is
        // passed along with them.
        ImageLoader.load(textItem.text, textItem.subText, adListener, new ImageLoader.LoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                showIcon(bitmap, data);
            }

            @Override
            public void onResult(int errorCode) {
                // Only code 1 skips this branch and relies on onLoaded for the bitmap; any other
                // code shows the icon with null. The code is reported in both cases.
                if (errorCode != 1) {//图片没有加载成功
                    showIcon(null, data);
                }
                reportLoadResult(errorCode);
            }
        }, visibilityChecker);
    }

    private void initViews() {
        ContainerView.Config config = buildConfig();
        container = new ContainerView(context, config);
        ContentLayout contentLayout = new ContentLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(contentLayout, layoutParams);
        iconView = new SuspensionContentView(context, adListener);
        ColorBinder.bind(container, touchListener);
        container.setMockEventListener(mockEventListener);
        contentLayout.addView(iconView);
        // Starts hidden; render makes it visible only after data with a non-empty background text
        // arrives.
        container.setVisibility(View.GONE);
    }

    private ContainerView.Config buildConfig() {
        if (sizeConfig == null) {
            // Without a config, the size comes from a 360dp reference at 30% by 25%; if dipToPx
            // returns 720, the size is 216 by 180 px.
            int space = DensityUtil.dipToPx(context, 360.0f);
            sizeConfig = new AdConfig2((int) (space * 0.3), (int) (space * 0.25));
        }
        // A 100dp minimum is passed to ContainerView.Config together with the width and height.
        int minSize = DensityUtil.dipToPx(context, 100.0f);
        ContainerView.Config config = new ContainerView.Config(sizeConfig.width,
                sizeConfig.height, minSize, 1.0f);
        return config;
    }

    @Override
    protected void release() {
        context = null;
        // Clearing adData makes the next render take the first-render branch again.
        adData = null;
        if (container != null) {
            container.removeAllViews();
        }

    }


    public void attachTo(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        final VisibilityMonitor visibilityMonitor = new VisibilityMonitor(viewGroup.getContext());
        visibilityMonitor.setListener(new VisibilityMonitor.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                LogUtils.info("SuspensionView1", "visible change:" + isVisible);
                if (isVisible) {
                    onVisible();
                    // Removing the listener after the first visible callback means onVisible fires
                    // at most once per attach.
                    visibilityMonitor.setListener((VisibilityMonitor.VisibilityListener) null);
                }
            }
        });
        // Added as a zero-size child, so the monitor tracks visibility without taking up space in
        // the container.
        viewGroup.addView(visibilityMonitor, 0, 0);
    }


    @Override
    public void render(TemplateBuilder data) {
        if (data == null) {
            LogUtils.info("SuspensionView1", "data is null");
            reportError(1);
            return;
        }
        TemplateData adShowData = data.build();
        if (adShowData == null) {
            LogUtils.info("SuspensionView1", "adShowData is null");
            reportError(1);
            return;
        }
        TextItem textItem = adShowData.background;
        if (textItem != null && !TextUtils.isEmpty(textItem.text)) {
            LogUtils.info("SuspensionView1", "render");
            // adData is null only before the first accepted render or after release, so set-up
            // runs once. If viewConfig is null at that point, adData is set anyway and the set-up
            // never runs later.
            if (this.adData == null && viewConfig != null) {
                initContainer();
                attachTo(container);
            }
            this.adData = adShowData;
            // Guarded because the constructor left the container GONE; later renders with the
            // container already visible skip the call.
            if (container != null && container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            renderData(adShowData);
        } else {
            LogUtils.info("SuspensionView1", "icon is null");
            reportError(1);
        }
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Both this and isInteractive return fixed false values; what they control is decided in the
     * base class.
     */
    @Override
    protected boolean isRecyclable() {
        return false;
    }

    @Override
    protected boolean isInteractive() {
        return false;
    }
}
