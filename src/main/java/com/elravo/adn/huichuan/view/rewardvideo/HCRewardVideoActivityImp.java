/*
 * Drives the rewarded-video ad screen through an activity bridge, the object that receives a host
 * activity's lifecycle and input callbacks. attachActivity must run first, because every method
 * reaches the activity only through the weak reference it stores. onCreate takes the ad, slot,
 * listeners, close delay and bridge key out of ObjectDataCache, picks one of four RewardVideoView
 * variants and sets it as the content view. onResume then removes those cache keys, and
 * onSaveInstanceState writes them back so that a recreated activity can read them again. Lifecycle
 * calls are passed to the view, the system bars are kept hidden, the back key is swallowed, and
 * onDestroy unregisters the bridge key.
 */
package com.elravo.adn.huichuan.view.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.ActivityUtils;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.constant.AdTypes;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.utils.cache.ObjectDataCache;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoView;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoViewVariant1;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoViewVariant2;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoViewVariant3;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoViewVariant4;
import com.elravo.api.IActivityBridge;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.SdkActivityImpManager;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;

import java.lang.ref.WeakReference;

public class HCRewardVideoActivityImp implements IActivityBridge {

    private static final String TAG = "HCRewardVideoActivity";
    private static final boolean DEBUG = HcGlobalSettings.DEBUG;
    /**
     * Weak so that this bridge does not keep a finished activity alive; stays null until
     * attachActivity is called.
     */
    private WeakReference<Activity> mActivity;
    private SplashAdData mHCAd;
    private HcAdSlot mHCAdSlot;
    private RewardVideoView mRewardVideoView;
    /**
     * Passed to the view through setData. It comes from the cache entry when that entry is a Long,
     * and from ObjectDataCache.expireTime otherwise.
     */
    private long mDelayShowClose;
    @Nullable
    private String mBridgeKey;

    @Nullable
    private RewardAdInteractionListener mHCRewardAdInteractionListener;
    @Nullable
    private IDownloadConfirmListener mCustomDownLoadListener;

    /**
     * Results with this request code are passed to the view through onCloseVideoReturned.
     */
    public static final int REQUEST_CODE_CLOSE_VIDEO = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Activity activity = getActivity();
        // Without an attached activity nothing can be shown, so onCreate returns and every field
        // stays null.
        if (activity == null) {
            return;
        }

        AdEngine adEngine = AdEngine.getEngine();
        if (adEngine == null) {
            activity.finish();
            return;
        }

        hideSystemBar();

        ActivityUtils.applyActivityFlags(activity);

        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】showRewardVideoAd HCRewardVideoActivity onCreate");
        }

        // take() reads these entries for use here; clearCacheData later removes them explicitly in
        // onResume.
        mBridgeKey = (String) ObjectDataCache.take("bridge");

        mHCAdSlot = (HcAdSlot) ObjectDataCache.take("hcAdSlot");
        mHCAd = (SplashAdData) ObjectDataCache.take("hcAd");

        // The slot and the ad are required to build any view variant. The listeners may be null.
        if (mHCAdSlot == null || mHCAd == null) {
            activity.finish();
            return;
        }

        mCustomDownLoadListener = (IDownloadConfirmListener) ObjectDataCache.take("hcDownloadListener");
        mHCRewardAdInteractionListener = (RewardAdInteractionListener) ObjectDataCache.take("hcInteractionListener");

        Object delayShowCloseObj = ObjectDataCache.take("delay_show_close");
        // Any non-Long value, including a missing entry, falls back to expireTime.
        if (delayShowCloseObj instanceof Long) {
            mDelayShowClose = (long) delayShowCloseObj;
        } else {
            mDelayShowClose = ObjectDataCache.expireTime;
        }

        // The listeners must be set before setData, and the content view is read only after the
        // view is fully set up.
        mRewardVideoView = createRewardVideoView(activity);
        mRewardVideoView.setRewardAdInteractionListener(mHCRewardAdInteractionListener);
        mRewardVideoView.setCustomDownLoadListener(mCustomDownLoadListener);
        mRewardVideoView.setData(mDelayShowClose);
        activity.setContentView(mRewardVideoView.getContentView());
    }

    @Override
    public void attachActivity(Activity activity, Resources originResources) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart() {
        // ignored
    }

    @Override
    public void onRestart() {
        // ignored
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // ignored
    }

    @Override
    public void onResume() {
        hideSystemBar();
        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】HCRewardVideoActivity onResume");
        }
        if (mRewardVideoView != null) {
            mRewardVideoView.onResume();
        }
        // Runs on every resume, after onCreate has already read the entries, so a later recreation
        // relies on onSaveInstanceState putting them back.
        clearCacheData();
    }

    @Override
    public void onPause() {
        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】HCRewardVideoActivity onPause");
        }
        if (mRewardVideoView != null) {
            mRewardVideoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】 HCRewardVideoActivity onDestroy");
        }
        if (mRewardVideoView != null) {
            mRewardVideoView.onDestroy();
        }
        // Runs even when onCreate returned early, in which case mBridgeKey is still null.
        SdkActivityImpManager.unRegister(mBridgeKey);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // ignored
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】HCRewardVideoActivity onSaveInstanceState");
        }

        // Writes back the same keys that onCreate reads, so an activity recreated from saved state
        // can rebuild the view.
        ObjectDataCache.put("hcAdSlot", mHCAdSlot);
        ObjectDataCache.put("hcAd", mHCAd);
        ObjectDataCache.put("hcInteractionListener", mHCRewardAdInteractionListener);
        ObjectDataCache.put("delay_show_close", mDelayShowClose);
        ObjectDataCache.put("hcDownloadListener", mCustomDownLoadListener);
        ObjectDataCache.put("bridge", mBridgeKey);
    }

    @Override
    public void onStop() {
        // ignored
    }

    @Override
    public void onUserLeaveHint() {
        // ignored
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the ad cannot be left with it.
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // ignored
    }

    @Override
    public void onAttachedToWindow() {
        // ignored
    }

    /**
     * Turns on immersive mode for the window; it is called again on resume and on every focus
     * change, so the system bars stay hidden.
     */
    private void hideSystemBar() {
        Activity activity = getActivity();
        if (activity != null) {
            CommonUtils.setImmersiveStatusBar(activity.getWindow(), false);
        }
    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideSystemBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CLOSE_VIDEO) {
            mRewardVideoView.onCloseVideoReturned();
        }
    }

    /**
     * Any type other than variants 1 to 3 gives Variant4, including VARIANT_PIC when it was not
     * turned into VARIANT_2 by getType.
     */
    private RewardVideoView createRewardVideoView(Activity activity) {
        int type = getType();
        if (type == ServerConfig.ConfigDefaults.VARIANT_1) {
            return new RewardVideoViewVariant1(activity, mHCAd, mHCAdSlot, getOverlayView());
        } else if (type == ServerConfig.ConfigDefaults.VARIANT_2) {
            return new RewardVideoViewVariant2(activity, mHCAd, mHCAdSlot, getOverlayView());
        } else if (type == ServerConfig.ConfigDefaults.VARIANT_3) {
            return new RewardVideoViewVariant3(activity, mHCAd, mHCAdSlot, getOverlayView());
        }
        return new RewardVideoViewVariant4(activity, mHCAd, mHCAdSlot, getOverlayView());
    }

    /**
     * Starts from the slot's reward UI setting and adjusts it in order. VARIANT_1 becomes
     * VARIANT_3 when HCAdUtil reports the ad cannot play as a reward video. Then VARIANT_PIC or
     * VARIANT_3 becomes VARIANT_2 when the slot and style count as a picture reward. For example,
     * VARIANT_1 on an unsupported picture ad goes to VARIANT_3 and then to VARIANT_2.
     */
    private int getType() {
        int type = mHCAdSlot.getRewardUi();
        if (type == ServerConfig.ConfigDefaults.VARIANT_1 && !HCAdUtil.isSupportRewardVideo(mHCAd, mHCAdSlot.getSlotExtra())) {
            type = ServerConfig.ConfigDefaults.VARIANT_3;
        }
        if ((type == ServerConfig.ConfigDefaults.VARIANT_PIC || type == ServerConfig.ConfigDefaults.VARIANT_3)
                && AdTypes.isRewardPicType(mHCAdSlot, mHCAd.style)) {
            type = ServerConfig.ConfigDefaults.VARIANT_2;
        }
        return type;
    }

    @Nullable
    private View getOverlayView() {
        return mHCRewardAdInteractionListener != null ? mHCRewardAdInteractionListener.getOverlayView() : null;
    }

    @Nullable
    private Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    private void clearCacheData() {
        if (DEBUG) {
            HCLog.log(TAG, "【HC】【RewardVideo】HCRewardVideoActivity clearCacheData");
        }
        ObjectDataCache.remove("hcAdSlot");
        ObjectDataCache.remove("hcAd");
        ObjectDataCache.remove("hcInteractionListener");
        ObjectDataCache.remove("hcDownloadListener");
        ObjectDataCache.remove("delay_show_close");
        ObjectDataCache.remove("bridge");
    }

    /**
     * Does nothing if the view was never created.
     */
    public void showWinNoticeWarning(boolean showWarning) {
        if (mRewardVideoView != null) {
            mRewardVideoView.showWinNoticeWarning(showWarning);
        }
    }

}
