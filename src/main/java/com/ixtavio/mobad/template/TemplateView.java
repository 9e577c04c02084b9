package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.data.TemplateBuilder;

public interface TemplateView {
    void bindData(TemplateBuilder dataBuilder);

    View getView();

    public static interface TemplateListener {
        void onResume();

        void onPause();

        void onStateChange(int state);

        void onError(int errCode, String errMsg);

        void onPositionsChanged(int[] positions);

        void onProgress(int progress);

        /** 渲染失败（各模板也以 onProgress、onRenderFail 称呼） */
        default void onRenderFailed(int errCode) {
            onProgress(errCode);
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

    void render();

    void destroy();

    void show();

    int getType();
}
