package com.ixtavio.mob.template.dynamic.sdk.callback;

import com.ixtavio.mob.template.dynamic.sdk.Scene;

/**
 * loadView/updateView 的结果回调
 */
public interface ViewLoadCallback {

    void onLoaded(Scene scene);

    void onLoadFailed(int errCode, String errMsg);

    default void onSuccess(Scene scene) {
        onLoaded(scene);
    }

    default void onError(int errCode, String errMsg) {
        onLoadFailed(errCode, errMsg);
    }
}
