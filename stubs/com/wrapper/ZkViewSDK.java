// Stand-in for vivo's interactive-scene engine (com.wrapper.ZkViewSDK, part of vivo's ad SDK, not served here):
// a full view is a plain view that reports its scene loaded (or failed, without a scene path) on the main thread.
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import adnstub.AdnStub;

public final class ZkViewSDK {
    public enum Event {
        CLICK, SLIDE, SHAKE
    }

    public interface ActionCallBack {
        void onLoadSuccess(Map params, String sceneId, int state, Map extras);

        void preLoadInfo(Map params, Map extras);

        void onVideoPlayEnd(Map params, String sceneId, int mute, int position, int duration, Map extras);

        void onVideoProgress(Map params, String sceneId, int mute, int position, int duration, Map extras);

        void onVideoPause(Map params, String sceneId, int mute, int position, int duration, Map extras);

        void doAdClick(Map params, String sceneId, Event event, int actionType, String actionData, int index, Map extras);

        void doOtherAction(Map params, String sceneId, Event event, int actionType, Map extras);

        void doAction(Map params, String sceneId, Event event, String actionData, int actionType, Map extras);

        void onSceneExpose(Map params, String sceneId, String sceneName, int index, Map extras);

        void onLoadFailed(Map params, String sceneId, Map extras);

        void onVideoStart(Map params, String sceneId, int mute, int duration, Map extras);
    }

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    private ZkViewSDK() {
    }

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    /** The scene's view: tapping it is an ad click. Null (and no callback) without a scene path. */
    public View loadFullView(Activity activity, Context appContext, String path, boolean fullScreen, Map params, int index, Map extras, ActionCallBack callback) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map<String, Object> none = new HashMap<>();
        View view = new FrameLayout(activity);
        view.setOnClickListener(v -> callback.doAdClick(none, path, Event.CLICK, 1, null, index, none));
        AdnStub.post(() -> {
            callback.onLoadSuccess(none, path, 1, none);
            callback.onVideoStart(none, path, 0, 0, none);
        });
        return view;
    }

    public void setVideoMute(View view, boolean mute) {
    }

    public void resume(View view) {
    }

    public void pause(View view) {
    }

    public void release(View view) {
    }
}
