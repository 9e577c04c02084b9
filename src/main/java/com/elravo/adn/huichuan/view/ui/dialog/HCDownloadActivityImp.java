/*
 * Shows an app download dialog inside a host activity that it drives through IActivityBridge
 * lifecycle hooks. attachActivity must come first, storing the activity weakly. onCreate then
 * reads the intent and builds a dimmed full-screen root with the dialog view at the bottom.
 * Callers pair a listener with an int key via addHcDownLoadListener and pass that key as the
 * "listener_flag" extra. initView looks the listener up and wraps it so each dialog action
 * finishes the activity before forwarding, and finish removes the entry from the shared static
 * map.
 */
package com.elravo.adn.huichuan.view.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.NetworkUtils;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IActivityBridge;
import com.elravo.api.SdkActivityImpManager;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ThreadUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HCDownloadActivityImp implements IActivityBridge {

    public static final String KEY_BRIDGE_IMP = "bridge_imp";
    /**
     * Shared by all instances and keyed by the intent's listener_flag. Entries stay until finish
     * removes them, and registering a key again replaces the older listener.
     */
    private static final Map<Integer, HcDownLoadDialogView.DownLoadDialogListener> sDownloadListener =
            new HashMap<Integer, HcDownLoadDialogView.DownLoadDialogListener>();
    /**
     * Held weakly so this bridge does not keep a finished activity alive. getActivity yields null
     * once the activity is collected or before attachActivity runs.
     */
    private WeakReference<Activity> mActivity;
    private HcDownLoadDialogView mHcDownLoadDialogView;
    @Nullable
    private String mBridgeKey;

    public static void addHcDownLoadListener(int key, @NonNull HcDownLoadDialogView.DownLoadDialogListener listener) {
        sDownloadListener.put(key, listener);
    }

    @Override
    public void attachActivity(Activity activity, Resources resources) {
        mActivity = new WeakReference<>(activity);
    }

    @Nullable
    private Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Without a running engine, the dialog is not built and the activity closes at once.
        if (AdEngine.getInstance() == null) {
            activity.finish();
            return;
        }

        // Kept for unregistering in onDestroy; null when the extra is absent.
        mBridgeKey = activity.getIntent().getStringExtra(KEY_BRIDGE_IMP);
        initView(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        SdkActivityImpManager.unRegister(mBridgeKey);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void finish(){
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        // A missing extra gives -1, the same default initView uses, so the removal matches the
        // lookup.
        int listener_flag = intent.getIntExtra("listener_flag", -1);
        sDownloadListener.remove(listener_flag);

        // Slides the dialog down by its own height over 100 ms; finish returns without waiting for
        // the animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1
        );
        translateAnimation.setDuration(100);
        if (mHcDownLoadDialogView != null) {
            mHcDownLoadDialogView.startAnimation(translateAnimation);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onUserLeaveHint() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    private void initView(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT != 26) {// orientation is not locked on Android 8.0 (API 26)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Any network other than Wi-Fi counts as mobile and is passed to the dialog view along
        // with the download info.
        boolean isMobileNetwork = !NetworkUtils.isWifi(activity.getApplicationContext());
        FrameLayout rootLayout = new FrameLayout(activity);
        // Alpha 120 of 255 dims the content behind the dialog.
        rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));

        mHcDownLoadDialogView = new HcDownLoadDialogView(activity);
        final Intent intent = activity.getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("dl_info");
        // A missing or differently typed extra leaves the dialog without download info instead of
        // failing.
        if (serializableExtra instanceof DownloadApkInfo) {
            mHcDownLoadDialogView.setDownloadInfo((DownloadApkInfo) serializableExtra, isMobileNetwork);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(mHcDownLoadDialogView, layoutParams);
        activity.setContentView(rootLayout);

        final int listener_flag = intent.getIntExtra("listener_flag", -1);
        // If no listener was registered under the key, the wrapper still finishes the activity but
        // forwards nothing.
        final HcDownLoadDialogView.DownLoadDialogListener listener = sDownloadListener.get(listener_flag);

        mHcDownLoadDialogView.setOnHcDownLoadDialogListener(new HcDownLoadDialogView.DownLoadDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                // The activity is finished before the caller's listener runs. onShow and onDismiss
                // are not forwarded.
                activity.finish();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                activity.finish();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onDownload() {
                activity.finish();
                if (listener != null) {
                    listener.onDownload();
                }
            }

            @Override
            public void onDismiss() {

            }
        });

        // Tapping the dimmed area closes the activity without any listener callback.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Entry animation: starts one own height below its place and slides up in 150 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
                , Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(150);
        mHcDownLoadDialogView.startAnimation(translateAnimation);

        // A positive value schedules an automatic close after that delay; 0 or a missing extra
        // disables it. The runnable holds the activity strongly until it runs.
        long dismiss_time = intent.getLongExtra("dismiss_time", 0);
        if (dismiss_time > 0) {
            ThreadUtil.postDelayed(2, new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, dismiss_time);
        }
    }
}
