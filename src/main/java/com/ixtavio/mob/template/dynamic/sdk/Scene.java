/*
 * Wraps one NodeTree from a template and exposes its root view and its user actions. EngineManager
 * creates it and reads the tree through the package-private getter to fill data and forward
 * lifecycle calls. The host calls getView to place the view and setActionCallback to turn action
 * names from the tree into typed ActionCallback calls.
 */
package com.ixtavio.mob.template.dynamic.sdk;

import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.d.NodeActionListener;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.h.SoundView;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.sdk.callback.ActionCallback;

public class Scene {

    /**
     * Set only in the constructor and may be null; getView and setActionCallback both check for
     * that.
     */
    private NodeTree nodeTree;

    private ActionCallback actionCallback;

    public Scene(NodeTree nodeTree) {
        this.nodeTree = nodeTree;
    }

    /**
     * Package-private, so only classes in this package, such as EngineManager, can reach the tree.
     */
    NodeTree getNodeTree() {
        return nodeTree;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        Logger.i("EngineSDK", "Scene setActionCallback");
        this.actionCallback = actionCallback;
        // With no tree, the callback is stored but no listener is registered, so no actions
        // arrive.
        if (nodeTree != null) {
            nodeTree.setNodeActionListener(new NodeActionListener() {
                @Override
                public void onAction(View view, String action, int[] keyPoint) {
                    Logger.i("EngineSDK", "SceneNode, onAction:" + action);
                    // This name resolves to the method parameter captured by the listener, so
                    // passing null registers a listener that logs and ignores every action.
                    if (actionCallback == null) {
                        Logger.e("EngineSDK", "mActionCallback is null");
                        return;
                    }
                    // Action names not listed below fall to default and are dropped without a log.
                    switch (action) {
                        case "ACTION_CLOSE_CLICK":
                            actionCallback.onCloseClick(view, keyPoint);
                            break;
                        case "ACTION_VIP_CLICK":
                            actionCallback.onVipClick(view, keyPoint);
                            break;
                        case "ACTION_FEEDBACK_CLICK":
                            actionCallback.onFeedbackClick(view, keyPoint);
                            break;
                        case "ACTION_APP_PERMISSION_CLICK":
                            actionCallback.onAppPermissionClick(view, keyPoint);
                            break;
                        case "ACTION_APP_SAFE_CLICK":
                            actionCallback.onAppSafeClick(view, keyPoint);
                            break;
                        case "ACTION_APP_INTRODUCE_CLICK":
                            actionCallback.onAppIntroduceClick(view, keyPoint);
                            break;
                        case "ACTION_AD_EXT_CLICK":
                            actionCallback.onAdExtClick(view, keyPoint);
                            break;
                        case "ACTION_AD_CLICK":
                            actionCallback.onAdClick(view, keyPoint);
                            break;
                        case "ACTION_END_PAGE_EXT_CLICK":
                            actionCallback.onEndPageExtClick(view, keyPoint);
                            break;
                        case "ACTION_END_PAGE_BTN_CLICK":
                            actionCallback.onEndPageBtnClick(view, keyPoint);
                            break;
                        case "ACTION_VIDEO_CLICK":
                            actionCallback.onVideoClick(view, keyPoint);
                            break;
                        case "ACTION_SOUND_CLICK":
                            // A sound click from a view that is not a SoundView is ignored. mute
                            // is true for any state other than 0, e.g. state 0 reports false and
                            // state 1 reports true.
                            if (view instanceof SoundView) {
                                SoundView soundView = (SoundView) view;
                                boolean mute = soundView.getState() != 0;
                                actionCallback.onSoundClick(view, keyPoint, mute);
                            }
                            break;
                        case "ACTION_INTERACTIVE_CLICK":
                            actionCallback.onInteractiveClick(view, keyPoint);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onEvent(String message) {
                    if (actionCallback == null) {
                        Logger.e("EngineSDK", "mActionCallback is null");
                        return;
                    }
                    // Messages are forwarded unchanged, behind the same null guard as onAction.
                    actionCallback.onEvent(message);
                }
            });
        }
    }

    public View getView() {
        Logger.i("EngineSDK", "Scene getView");
        // Returns the tree's root view, or null when the scene has no tree.
        if (nodeTree != null) {
            // 获取根节点view
            View view = nodeTree.getRootView();
            return view;
        } else {
            Logger.w("EngineSDK", "return null");
            return null;
        }
    }
}
