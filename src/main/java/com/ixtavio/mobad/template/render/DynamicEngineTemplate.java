/*
 * Renders an ad through a dynamic template engine. render() turns a TemplateBuilder into a
 * key/value map. On the first call the provider fetches the template by URL and EngineManager
 * inflates it into a Scene whose view is placed in rootLayout; later calls only push the new map
 * into the existing scene. When the builder yields end-card data, the engine's Loader gets a video
 * source. Its playback events then drive a main-thread Handler that reports progress, a centred
 * spinner shown while buffering, and a zero-size VisibilityMonitor that resumes or pauses playback
 * as the view appears or hides. Clicks inside the scene are forwarded to the matching BaseTemplate
 * handlers, and onDestroy releases both the player and the scene.
 */
package com.ixtavio.mobad.template.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mob.template.dynamic.engine.log.LogPrinter;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.player.Loader;
import com.ixtavio.mob.template.dynamic.engine.player.PlayerListener;
import com.ixtavio.mob.template.dynamic.sdk.EngineManager;
import com.ixtavio.mob.template.dynamic.sdk.Scene;
import com.ixtavio.mob.template.dynamic.sdk.callback.ActionCallback;
import com.ixtavio.mob.template.dynamic.sdk.callback.ViewLoadCallback;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialItem;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialList;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.core.monitor.VisibilityMonitor;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.base.BaseTemplate;
import com.ixtavio.mobad.template.cmn.ScreenUtils;
import com.ixtavio.mobad.template.data.EndCardData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.FullTemplateData;
import com.ixtavio.mobad.template.data.ImageTextData;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;
import com.ixtavio.mobad.template.error.ErrorCodeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 素材模板的实现
 */
public class DynamicEngineTemplate extends BaseTemplate {
    private static final String TAG = "DynamicEngineTemplate";

    /**
     * Scene returned by loadView or updateView; stays null until the template has loaded, so
     * updates and lifecycle calls made before then pass null to EngineManager or are dropped.
     */
    private Scene dynamicView;
    private TemplateProvider materialLoader;
    /**
     * Null until the first render() completes, so it doubles as a first-render flag: null means
     * load the template, non-null means only update the existing scene.
     */
    private ImageTextData materialData;
    private FileData endCard;
    /**
     * Copied from the scene view's LayoutParams in onLoaded, so they may hold the negative
     * MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Created lazily on the main looper in onPrepared; progress ticks and pause handling rely on
     * it existing by then.
     */
    private Handler handler;
    /**
     * Player taken from templateEngine in the constructor; all playback control and position
     * queries go through it.
     */
    private Loader engineController;
    /**
     * Map built by the most recent render(), passed to loadView on the first load and to
     * updateView afterwards.
     */
    Map<String, Object> renderData;
    private TemplateEngine templateEngine;
    private RelativeLayout rootLayout;
    private View progressBar;
    /**
     * Milliseconds between progress reports, so a 30 s video yields about 30 onVideoProgress
     * calls.
     */
    int updateInterval = 1000;
    /**
     * Reposts itself every updateInterval ms; the chain ends when a callback removes it or when
     * the template reaches the stopped state.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (isStopped()) {
                return;
            }

            if (engineController != null) {
                long position = engineController.getCurrentPosition();
                long duration = engineController.getDuration();
                // 渲染进度
                onVideoProgress(position, duration);
                handler.postDelayed(this, updateInterval);
            }
        }
    };
    /**
     * Set in onCompleted and never cleared in this class; once set, onResume and onPause return
     * false without touching the player.
     */
    private boolean hasCompleted;

    /**
     * Maps each engine click event one-to-one onto the base template's handler of the same name;
     * onSoundClick and onAction also show a short toast.
     */
    private ActionCallback dynamicActionListener = new ActionCallback() {
        @Override
        public void onAdClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onAdClick(view, coordinates);
        }

        @Override
        public void onButtonClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onButtonClick(view, coordinates);
        }

        @Override
        public void onImageClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onImageClick(view, coordinates);
        }

        @Override
        public void onIconClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onIconClick(view, coordinates);
        }

        @Override
        public void onTitleClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onTitleClick(view, coordinates);
        }

        @Override
        public void onDescClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onDescClick(view, coordinates);
        }

        @Override
        public void onCloseClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onCloseClick(view, coordinates);
        }

        @Override
        public void onSkipClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onSkipClick(view, coordinates);
        }

        @Override
        public void onVideoClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onVideoClick(view, coordinates);
        }

        @Override
        public void onFeedbackClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onFeedbackClick(view, coordinates);
        }

        @Override
        public void onVipClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onVipClick(view, coordinates);
        }

        @Override
        public void onFloatLayerClick(View view, int[] coordinates) {
            DynamicEngineTemplate.this.onFloatLayerClick(view, coordinates);
        }

        @Override
        public void onSoundClick(View view, int[] coordinates, boolean isCurrentMute) {
            DynamicEngineTemplate.this.onSoundClick(view, coordinates, isCurrentMute);
            Toast.makeText(context, "onSoundClick + isMute " + isCurrentMute, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAction(String actionName) {
            Toast.makeText(context, "actionName" + actionName, Toast.LENGTH_SHORT).show();
        }
    };

    VisibilityMonitor visibilityView;

    /**
     * Turns player events into progress, pause and play reports, spinner visibility and error
     * notifications; most handlers ignore events once isStopped() is true.
     */
    private PlayerListener engineListener = new PlayerListener() {

        @Override
        public void onPaused() {
            if (isStopped()) {
                return;
            }

            if (engineController != null && handler != null) {
                // Removing the tick first means no progress report can arrive after the pause
                // report.
                handler.removeCallbacks(progressRunnable);
                onVideoPause(engineController.getCurrentPosition(), engineController.getDuration());
            }
        }

        @Override
        public void onStarted() {
            // Removing before posting keeps a single tick chain queued; two chains would double
            // the report rate.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
            progressBar.setVisibility(View.GONE);
            // Reports position 0 with the real duration right away, so the UI has a starting value
            // before the first tick.
            onVideoProgress(0L, engineController.getDuration());
        }

        @Override
        public void onPlaying() {
            if (isStopped()) {
                return;
            }

            if (engineController != null) {
                handler.post(progressRunnable);
                onVideoPlay(engineController.getCurrentPosition(), engineController.getDuration());
            }
        }

        @Override
        public void onReleased() {
        }

        @Override
        public void onBufferingStart() {
            if (isStopped()) {
                return;
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBufferingEnd() {
            if (isStopped()) {
                return;
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCompleted() {
            // Stops the ticks and routes through the base pause path; the flag then blocks later
            // onResume or onPause calls from restarting the finished video.
            hasCompleted = true;
            handler.removeCallbacks(progressRunnable);
            onPauseInternal();
        }

        @Override
        public void onPrepared() {
            if (isStopped()) {
                return;
            }

            // First point where the handler is guaranteed to exist; onStarted and onPlaying post
            // to it afterwards.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            // For video templates, the spinner appears here until onStarted hides it, and
            // visibility tracking is attached here instead of in onLoaded.
            if (hasVideo) {
                showProgress();
                runTask(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        attachVisibilityView();
                        return true;
                    }
                });
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (isStopped()) {
                return;
            }

            // Engine error codes are converted before reaching notifyError, whereas loadView
            // failures pass their code through unchanged.
            notifyError(ErrorCodeConverter.convert(errCode), errMsg);
        }
    };
    private Context context;

    public DynamicEngineTemplate(Context context, int interactiveType, AdData adData, AdDisplayInfo adDisplayInfo, TemplateProvider provider) {
        super(interactiveType);
        // Installs a static logger that sends engine log output to LogUtils, and it is reinstalled
        // on every construction; the two-argument Throwable variant logs with an empty message.
        Logger.setLogger(new LogPrinter() {
            @Override
            public void info(String s, String s1) {
                LogUtils.info(s, s1);
            }

            @Override
            public void error(String s, String s1) {
                LogUtils.error(s, s1);
            }

            @Override
            public void verbose(String s, String s1) {
                LogUtils.verbose(s, s1);
            }

            @Override
            public void debug(String s, String s1) {
                LogUtils.debug(s, s1);

            }

            @Override
            public void error(String s, String s1, Throwable throwable) {
                LogUtils.error(s, s1, throwable);
            }

            @Override
            public void error(String s, Throwable throwable) {
                LogUtils.error(s, "", throwable);
            }
        });
        this.context = context;
        AdItem.getInstance().loadAd(context, adData, this);
        rootLayout = new RelativeLayout(context);
        this.materialLoader = provider;
        // The engine is built with the player listener and registered before its Loader is read,
        // so engineController is non-null for the rest of the object's life.
        templateEngine = new TemplateEngine(this.context, engineListener, adDisplayInfo);
        EngineManager.getInstance().register(templateEngine);
        this.engineController = templateEngine.getLoader();
    }



    /**
     * Returns a list with one item only when textIcon is non-null with non-empty text; otherwise
     * it returns an empty list, never null.
     */
    private MaterialList toMaterialInfo(TextItem textIcon) {
        List<MaterialItem> infoList = new ArrayList();
        if (textIcon != null && !TextUtils.isEmpty(textIcon.text)) {
            infoList.add(new MaterialItem(textIcon.text, textIcon.subText));
        }
        return new MaterialList(infoList);
    }

    private MaterialList toTextInfo(String text) {
        List<MaterialItem> infoList = new ArrayList<>();
        infoList.add(new MaterialItem(text, ""));
        return new MaterialList(infoList);
    }

    /**
     * Expects a non-null list; both callers check for null or empty first. An empty input yields
     * an empty MaterialList.
     */
    private MaterialList toMaterialInfoList(List<TextItem> images) {
        List<MaterialItem> infoList = new ArrayList();
        for (TextItem item : images) {
            infoList.add(new MaterialItem(item.text, item.subText));
        }
        return new MaterialList(infoList);
    }

    /**
     * Always rebuilds renderData first, so both the load path and the update path see the current
     * values.
     */
    private void setRenderData(TemplateBuilder builder, String url) {
        renderData = buildRenderData(builder);

        if (materialData == null) {
            LogUtils.debug(TAG, "setRenderData:" + url);
            // The provider resolves the URL to a local path. On success, inflation is moved to the
            // UI thread; on failure the listener gets render-failure code 4 and no scene is
            // created.
            materialLoader.loadTemplate(url, new TemplateProvider.LoadCallback() {
                @Override
                public void onResult(boolean success, String path) {
                    if (success) {
                        // 切换到主线程
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 加载模板
                                loadDynamicMaterial(path);
                            }
                        });
                    } else if (templateListener != null) {
                        templateListener.onRenderFailed(4);
                    }
                }
            });
        } else {
            // 不用加载模板了
            updateDynamicView();
        }
    }

    /**
     * Besides filling the map, this sets side effects: hasVideo, the player's data source and
     * volume, and endCard. Keys whose source data is missing are left out rather than set to null.
     */
    private Map<String, Object> buildRenderData(TemplateBuilder builder) {
        Map<String, Object> data = new HashMap<>();
        TemplateData templateData = builder.build();
        if (templateData != null) {
            // 标题
            data.put("KEY_AD_TITLE", templateData.subtitle);
            // 描述
            data.put("KEY_AD_DESC", templateData.title);

            // 图片列表
            List<TextItem> imageList = templateData.images;
            // With an empty or null image list, neither image key is added, so the template sees
            // the keys as absent.
            if (imageList != null && imageList.size() > 0) {
                // 第一张图片
                data.put("KEY_AD_IMAGE", toMaterialInfo(templateData.images.get(0)));
                data.put("KEY_AD_IMAGE_LIST", toMaterialInfoList(templateData.images));
            }
            // 图标
            data.put("KEY_AD_ICON", toMaterialInfo(templateData.background));
            // 按钮文本
            data.put("KEY_AD_BUTTON_TEXT", templateData.brand);
            // 应用名称
            data.put("KEY_APP_NAME", templateData.subtitle);

            if (templateData.level != 0) {
                data.put("KEY_HOST_ICON", toTextInfo("res://" + templateData.level));
            }
            data.put("KEY_HOST_NAME", templateData.version);
            data.put("KEY_HOST_GREETINGS", templateData.locale);

            data.put("KEY_FEEDBACK_VISIBLE", templateData.muted);
            data.put("KEY_AD_LOGO_TEXT", templateData.adLabel);
            data.put("KEY_AD_LOGO", toMaterialInfo(templateData.logo));
            data.put("KEY_AD_LOGO_VISIBLE", templateData.clickable);

            // 六要素
            if (templateData.templateInstance != null &&
                    !TextUtils.isEmpty(templateData.templateInstance.developer) &&
                    !TextUtils.isEmpty(templateData.templateInstance.versionName)) {
                // Version name and developer are added only when both are non-empty; otherwise
                // only the visibility flag is set, to false.
                data.put("KEY_SIXELEMENTE_VISIBLE", true);
                data.put("KEY_APP_VERSION_NAME", templateData.templateInstance.versionName);
                data.put("KEY_APP_DEVELOPER", templateData.templateInstance.developer);
            } else {
                data.put("KEY_SIXELEMENTE_VISIBLE", false);
            }

            // 下载信息
            if (!TextUtils.isEmpty(templateData.token) &&
                    !TextUtils.isEmpty(templateData.adCode)) {
                // Requires both token and adCode to be non-empty; adCode feeds the size key and
                // token feeds the download count key.
                data.put("KEY_DOWNINFO_VISIBLE", true);
                data.put("KEY_APP_SIZE", templateData.adCode);
                data.put("KEY_APP_DOWNLOAD_COUNT", templateData.token);
            } else {
                data.put("KEY_DOWNINFO_VISIBLE", false);
            }

            // 跳过键
            data.put("KEY_SKIP_VISIBLE", true);
            String vipInfo = "";
            // 1|跳过广告；
            // 2|VIP免广告
            if (templateData.style == 1) {
                data.put("KEY_VIP_VISIBLE", true);
                vipInfo = "跳过广告";
            } else if (templateData.style == 2) {
                data.put("KEY_VIP_VISIBLE", true);
                vipInfo = "VIP免广告";
            } else {
                data.put("KEY_VIP_VISIBLE", false);
            }

            data.put("KEY_VIP_INFO", vipInfo);
            data.put("KEY_NETWORK_STATUS", ScreenUtils.getNetworkStatus(context));
            data.put("KEY_MUTE_VISIBLE", templateData.orientation);
            data.put("KEY_REWARD_TIPS", templateData.link);
            data.put("KEY_CLOSE_DELAY_TIME", templateData.duration);
            data.put("KEY_CLOSE_VISIBLE", true);

            // 悬浮层图片
            List<TextItem> iconList = templateData.icons;
            if (iconList != null && iconList.size() > 0) {
                data.put("KEY_FLOAT_LAYER_IMAGE_LIST", toMaterialInfoList(templateData.icons));
            }
        }

        EndCardData endCardData = builder.buildBackgroundData();

        // 视频地址
        if (endCardData != null && endCardData.endCard != null) {
            data.put("KEY_AD_VIDEO", endCardData.endCard.text);
            // Both the skip timer key and the show timer key take the same showTime value.
            data.put("KEY_SHOW_SKIP_TIME", endCardData.showTime);
            data.put("KEY_SHOW_TIME", endCardData.showTime);
            // hasVideo is only ever set to true here, so one builder with video data makes every
            // later render a video render.
            hasVideo = true;
            // Because render() assigns materialData only after this runs, the data source is set
            // on the first render alone; later renders still update the volume, with muted giving
            // 0.0 and unmuted 1.0.
            if (materialData == null) { // 未加载新模板时，才刷新视频内容
                engineController.setDataSource(endCardData.endCard.text, false);
            }
            engineController.setVolume(endCardData.muted ? 0.0F : 1.0F);
        }

        // endcard地址
        FileData fileData = builder.buildFileData();
        if (fileData != null) {
            this.endCard = fileData;
        }

        // Floating-layer keys are present only when the builder provides full-template data.
        FullTemplateData fullData = builder.buildFullTemplate();
        if (fullData != null) {
            data.put("KEY_FLOAT_ICON", toMaterialInfo(fullData.footerImage));
            data.put("KEY_FLOAT_TITLE", fullData.regionCode);
            data.put("KEY_FLOAT_DESC", fullData.note);
            data.put("KEY_FLOAT_BTN_TITLE", fullData.extra);
        }

        return data;
    }

    @Override
    public void render(TemplateBuilder builder) {
        // A builder without image-text data fails the render with code 1 and leaves state
        // untouched.
        ImageTextData showData = builder.buildImageText();
        if (showData == null) {
            LogUtils.debug(TAG, "adShowData is null");
            notifyRenderFailed(1);
            return;
        }
        LogUtils.debug(TAG, "render");
        // setRenderData must run before materialData is assigned, since both it and
        // buildRenderData treat a null materialData as the first render.
        setRenderData(builder, showData.label);
        materialData = showData;
    }

    /**
     * 加载动态模板
     */
    private void loadDynamicMaterial(String templatePath) {
        LogUtils.debug(TAG, "loadDynamicMaterial:" + templatePath);
        // Inflates the template at the given path with the current renderData; on success the
        // scene view replaces whatever rootLayout held.
        EngineManager.getInstance().loadView(context, templatePath, 0, renderData, false, new ViewLoadCallback() {
            @Override
            public void onLoaded(Scene scene) {
                rootLayout.removeAllViews();
                dynamicView = scene;
                View mainContainer = scene.getView();
                // 记录模板视图的布局宽高
                viewWidth = mainContainer.getLayoutParams().width;
                viewHeight = mainContainer.getLayoutParams().height;
                rootLayout.addView(mainContainer);
                dynamicView.setActionCallback(dynamicActionListener);
                // 非视频模板
                if (!hasVideo) {
                    notifyRenderSuccess();
                    attachVisibilityView();
                }
            }

            @Override
            public void onLoadFailed(int errCode, String errMsg) {
                notifyError(errCode, errMsg);
                Toast.makeText(context, " ----onFail----" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新动态模板
     */
    private void updateDynamicView() {
        // Renders that arrive before the first scene exists change renderData but are not applied
        // to any view.
        if (dynamicView == null) {
            return;
        }
        EngineManager.getInstance().updateView(dynamicView, renderData, new ViewLoadCallback() {
            @Override
            public void onLoaded(Scene scene) {
                dynamicView = scene;
            }

            @Override
            public void onLoadFailed(int errCode, String errMsg) {
                notifyError(errCode, errMsg);
            }
        });
    }

    /**
     * add view for window visibility
     */
    private void attachVisibilityView() {
        // The monitor is created once and reused. Becoming visible resumes and plays through the
        // base class, and becoming hidden pauses.
        if (visibilityView == null) {
            visibilityView = new VisibilityMonitor(context);
            visibilityView.setVisibilityListener(new VisibilityMonitor.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visiable) {
                    LogUtils.debug(TAG, "visible change:" + visiable);
                    if (visiable) {
                        onResumeInternal();
                        onPlayInternal();
                    } else {
                        onPauseInternal();
                    }
                }
            });
        }

        // The index check stops a second insertion when both onLoaded and onPrepared call this;
        // the 0x0 size keeps it out of the layout while it still tracks window visibility.
        if (rootLayout.indexOfChild(visibilityView) < 0) {
            rootLayout.addView(visibilityView, new ViewGroup.LayoutParams(0, 0));
        }
    }

    /**
     * 展示loading
     */
    private void showProgress() {
        // Created once and afterwards only toggled between VISIBLE and GONE by the buffering and
        // start callbacks.
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 20.0F), DensityUtil.dipToPx(context, 29.0F));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setVisibility(View.VISIBLE);
            rootLayout.addView(progressBar, params);
        }
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public boolean onResume() {
        // The scene is resumed even for video templates that have finished; false is returned only
        // for a completed video.
        EngineManager.getInstance().onResume2(dynamicView);
        if (engineController != null && hasVideo) {
            if (hasCompleted) {
                LogUtils.debug(TAG, "do nothing for has complete");
                return false;
            }
            engineController.play();
        }
        return true;
    }

    @Override
    public boolean onPause() {
        // Mirrors onResume: the scene is always paused, and the player pauses unless the video has
        // completed.
        EngineManager.getInstance().onPause2(dynamicView);
        if (engineController != null && hasVideo) {
            if (hasCompleted) {
                LogUtils.debug(TAG, "do nothing for has complete");
                return false;
            }
            engineController.pause();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pauses the player before releasing it, then detaches every view and destroys the scene;
        // dynamicView may be null if the template never loaded.
        LogUtils.debug(TAG, "destroy");
        if (engineController != null) {
            engineController.pause();
            engineController.release();
        }
        rootLayout.removeAllViews();
        EngineManager.getInstance().onDestroy2(dynamicView);
    }

    // 状态 8 表示已销毁
    private boolean isStopped() {
        // Guards the progress tick and the player callbacks so events arriving after destruction
        // have no effect.
        return getState() == 8;
    }
}
