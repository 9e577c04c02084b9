package com.ixtavio.mob.template.dynamic.sdk.callback;

import android.view.View;

/**
 * 场景中节点 action 的回调；只需实现关心的点击
 */
public interface ActionCallback {

    default void onAdClick(View view, int[] coordinates) {
    }

    default void onButtonClick(View view, int[] coordinates) {
    }

    default void onImageClick(View view, int[] coordinates) {
    }

    default void onIconClick(View view, int[] coordinates) {
    }

    default void onTitleClick(View view, int[] coordinates) {
    }

    default void onDescClick(View view, int[] coordinates) {
    }

    default void onCloseClick(View view, int[] coordinates) {
    }

    default void onSkipClick(View view, int[] coordinates) {
    }

    default void onVideoClick(View view, int[] coordinates) {
    }

    default void onFeedbackClick(View view, int[] coordinates) {
    }

    default void onVipClick(View view, int[] coordinates) {
    }

    default void onFloatLayerClick(View view, int[] coordinates) {
    }

    default void onAppPermissionClick(View view, int[] coordinates) {
    }

    default void onAppSafeClick(View view, int[] coordinates) {
    }

    default void onAppIntroduceClick(View view, int[] coordinates) {
    }

    default void onAdExtClick(View view, int[] coordinates) {
    }

    default void onEndPageExtClick(View view, int[] coordinates) {
    }

    default void onEndPageBtnClick(View view, int[] coordinates) {
    }

    default void onInteractiveClick(View view, int[] coordinates) {
    }

    default void onSoundClick(View view, int[] coordinates, boolean isCurrentMute) {
    }

    default void onAction(String actionName) {
    }

    default void onEvent(String message) {
        onAction(message);
    }
}
