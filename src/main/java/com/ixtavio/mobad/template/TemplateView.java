/*
 * Defines the contract for an ad template view and for the listener it reports to. Several
 * template operations and listener events have two names whose default methods call each other. An
 * implementation overrides one name of each pair, and the other name routes to it. getView,
 * setListener, destroy and getType, and the listener callbacks without defaults, must always be
 * implemented.
 */
package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.data.TemplateBuilder;

/**
 * 模板。各模板对同一方法有两种叫法，实现其一即可：bindData 即 render(TemplateBuilder)，render() 即 start()，show() 即 stop()
 */
public interface TemplateView {
    /**
     * bindData and render(TemplateBuilder) call each other by default. If an implementation
     * overrides neither, calling either one recurses until StackOverflowError. The same holds for
     * start and render(), and for stop and show.
     */
    default void bindData(TemplateBuilder dataBuilder) {
        render(dataBuilder);
    }

    default void render(TemplateBuilder dataBuilder) {
        bindData(dataBuilder);
    }

    default void start() {
        render();
    }

    default void stop() {
        show();
    }

    View getView();

    public static interface TemplateListener {
        void onResume();

        void onPause();

        void onStateChange(int state);

        void onError(int errCode, String errMsg);

        void onPositionsChanged(int[] positions);

        void onProgress(int progress);

        /** 渲染失败（各模板也以 onProgress、onRenderFail、onError(int) 称呼） */
        default void onRenderFailed(int errCode) {
            // The three failure aliases all end in onProgress, with the error code passed as the
            // progress value. The one-argument onError is a separate overload from onError(int,
            // String) and does not call it.
            onProgress(errCode);
        }

        default void onRenderFail(int errCode) {
            onProgress(errCode);
        }

        default void onError(int errCode) {
            onProgress(errCode);
        }

        /** 首次拿到数据开始渲染（各模板也以 onResume 称呼） */
        default void onRenderStart() {
            onResume();
        }

        /** 首次显示在窗口中（各模板也以 onPause 称呼） */
        default void onShow() {
            onPause();
        }

        /** 广告被点击（各模板也以 onViewSwipe 称呼） */
        default void onAdClick(View view, int[] downUpCoordinate) {
            onViewSwipe(view, downUpCoordinate);
        }

        /** 模拟点击（各模板也以 onViewVisibility 称呼） */
        default void onMockEvent(View view, int mockEvent, boolean disallowClick) {
            onViewVisibility(view, mockEvent, disallowClick);
        }

        /** 图片加载结果（各模板也以 onStateChange 称呼） */
        default void onImageLoadResult(int result) {
            // The TemplateUtils image loaders call onStateChange(1) directly when a load returns
            // status 1, not through this alias.
            onStateChange(result);
        }

        /** 视频进度（毫秒，各模板也以 reportPlayTime 称呼） */
        default void onTimeChanged(int current, int total) {
            // The int values are widened to long for reportPlayTime, so the numbers reach it
            // unchanged.
            reportPlayTime(current, total);
        }

        void onViewClick(View view, int[] downUpCoordinate);

        void onViewDoubleClick(View view, int[] downUpCoordinate);

        void onViewLongClick(View view, int[] downUpCoordinate);

        void onViewTouch(View view, int[] downUpCoordinate, boolean reportAll);

        void onViewVisibility(View view, int changeValue, boolean reportAll);

        void onViewTap(View view, int[] downUpCoordinate);

        void onViewFling(View view, int[] downUpCoordinate);

        void onViewDrag(View view, int[] downUpCoordinate);

        void onViewPinch(View view, int[] downUpCoordinate);

        void onViewRotate(View view, int[] downUpCoordinate);

        void onViewSwipe(View view, int[] downUpCoordinate);

        void onViewScroll(View view, int[] downUpCoordinate);

        void onViewHover(View view, int[] downUpCoordinate);

        void onViewFocus(View view, int[] downUpCoordinate);

        void notifyArrayChanged(int displaytype, int[] showIndex);

        void onRangeChanged(int[] reportIndex);

        void reportVideoInfo(long currentPosition, long videoTotalTime);

        void reportVideoPlayInfo(long playStartTime, long playEndTime);

        void reportPlayTime(long currentPosition, long totalTime);

        void reportVideoStartTime(long currentPosition, long videoTotalTime);
    }

    void setListener(TemplateView.TemplateListener listener);

    default void render() {
        start();
    }

    void destroy();

    default void show() {
        stop();
    }

    int getType();
}
