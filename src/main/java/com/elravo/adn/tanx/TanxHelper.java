/*
 * Wraps the Tanx ad SDK for the ad engine with a lock-guarded initialization and helpers that read
 * the SDK version or pull data from Tanx ad responses. initSdk builds the Tanx configuration from
 * remote config and slot info. It plugs in an image loader that sends static images through
 * SdkImgLoader and GIFs through the shell's Glide loader, then starts TanxSdk.init. Callers that
 * need the SDK go through checkInit, which queues their callback while initialization is pending
 * and replays the queue when the init listener reports success or error. initState and
 * pendingCallbacks are shared static state, read and changed only while initLock is held.
 */
package com.elravo.adn.tanx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.config.SettingConfig;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.image.ILoader;
import com.alimm.tanx.core.image.util.GifConfig;
import com.alimm.tanx.core.image.util.ImageConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.elravo.api.IGlideLoader;
import com.elravo.api.delegate.IGlidLoaderListener;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.util.AdnInitCallback;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class TanxHelper {

    private static final String TAG = "TanxHelper";

    /**
     * Callbacks waiting for init to finish. checkInit adds to it while the state is 0 or 1, up to
     * 100 entries. Whichever init outcome arrives copies it and then clears it.
     */
    private static final List<AdnInitCallback> pendingCallbacks = new ArrayList<>();

    private static final ReentrantLock initLock = new ReentrantLock();
    /**
     * Moves from 0 to 1 in initSdk, then to 2 or 3 from the init listener, or to 3 when building
     * the config or calling init throws. A state of 0 or 3 lets initSdk run again.
     */
    private static int initState; // 0 未初始化, 1 初始化中, 2 已初始化, 3 初始化失败

    /**
     * Starts Tanx initialization at most once at a time. It returns at once if init is in progress
     * or done; otherwise it marks init in progress and leaves the final state to the listener
     * below.
     */
    public static void initSdk(@NonNull final AdEngine adEngine, @NonNull AdnInfo adnInfo) {
        initLock.lock();
        try {
            if (initState == 1 || initState == 2) {
                RunLog.w(TAG, "Tanx init skip, state = %d", initState);
                return;
            }
            // Set before the config is built, so a concurrent initSdk skips and checkInit queues
            // instead of failing.
            initState = 1;

            Map<String, List<String>> customedUserTags = new HashMap<>();
            //用户打标相关
            if (adEngine.getRemoteConfig().getIntConfig(adnInfo.getSlotKey(), "noah_uservalue", -1) == 1) {
                String tanxUserTag = adEngine.getRemoteConfig().getUserTag();
                if (StringUtil.isNotEmpty(tanxUserTag)) {
                    List<String> tanxUserTags = new ArrayList<>();
                    tanxUserTags.add(tanxUserTag);

                    customedUserTags.put("quality", tanxUserTags);
                    RunLog.i(TAG, "tanx user tag = " + tanxUserTag);
                }
            }
            // App id and secret come from the slot's remote config and fall back to the literal
            // defaults when those keys are absent. App name and key come from adnInfo.
            TanxConfig config = new TanxConfig.Builder()
                    .setUserTag(customedUserTags)
                    .appName(adnInfo.getAppName())
                    .appId(adEngine.getRemoteConfig().getStringConfig(adnInfo.getSlotKey(), "tanx_app_id", "YOUR_TANX_APP_ID"))
                    .appKey(adnInfo.getAdnAppKey())
                    .appSecret(adEngine.getRemoteConfig().getStringConfig(adnInfo.getSlotKey(), "tanx_secret", "YOUR_TANX_APP_SECRET"))
                    .oaid(adEngine.getSdkConfig().getOaid())
                    .oaidSwitch(false)
                    .imei(DeviceUtil.getImei(adEngine.getAppContext()))
                    .debug(false)
                    .dark(new SettingConfig().setNightConfig())
                    .imageLoader(new ILoader() {

                        @Override
                        public void load(ImageConfig imageConfig, final ImageConfig.ImageBitmapCallback imageBitmapCallback) {
                            // SdkImgLoader downloads and decodes static images. The Tanx callback
                            // gets the bitmap only when decoding reported success and the bitmap
                            // exists and is not recycled. Otherwise it gets a failure message
                            // built from the first listener argument.
                            SdkImgLoader.getInstance().decodeNetImage(imageConfig.getUrl(), new SimpleImageDecodeListener() {
                                @Override
                                public void onImageDecoded(String s, boolean b, Bitmap bitmap) {
                                    if (b && bitmap != null && !bitmap.isRecycled()) {
                                        if (imageBitmapCallback != null) {
                                            imageBitmapCallback.onSuccess(bitmap);
                                        }
                                    } else {
                                        //original image url download error
                                        if (imageBitmapCallback != null) {
                                            imageBitmapCallback.onFailure(s + " download error");
                                        }
                                    }
                                }

                                @Override
                                public BitmapFactory.Options onImageDownloaded(String s, boolean b, String s1) {
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void loadGif(GifConfig gifConfig, ImageConfig.GifCallback gifCallback) {
                            // A GIF URL takes precedence over a resource id, and -1 means no
                            // resource; either source becomes an api GifConfig for loadGif2. A
                            // missing view yields a failure naming the view, while a view with
                            // neither source yields an empty failure message. Any throwable is
                            // reported through NHLogger instead of reaching the SDK.
                            try {
                                String message = "";
                                if (gifConfig != null && gifConfig.getGifView() != null) {
                                    if (!StringUtil.isEmpty(gifConfig.getGifUrl())) {
                                        com.elravo.api.bean.GifConfig newConfig = new com.elravo.api.bean.GifConfig(gifConfig.getGifView(), gifConfig.getGifUrl());
                                        loadGif2(gifConfig.getGifView().getContext(), adEngine, newConfig, gifCallback);
                                        return;
                                    }
                                    if (gifConfig.getGifRes() != -1) {
                                        com.elravo.api.bean.GifConfig newConfig = new com.elravo.api.bean.GifConfig(gifConfig.getGifView(), gifConfig.getGifRes());
                                        loadGif2(gifConfig.getGifView().getContext(), adEngine, newConfig, gifCallback);
                                        return;
                                    }
                                } else {
                                    message = "imageView对象为空";
                                }
                                if (gifCallback != null) {
                                    gifCallback.onFailure(message);
                                }
                            } catch (Throwable throwable) {
                                NHLogger.sendException(throwable);
                            }
                        }
                    }).build();

            // The state is still 1 here; the listener below moves it to 2 or 3.
            initState = 1;

            RunLog.i(TAG, "Tanx init, state = " + initState + ", appContext = " + AdEngine.getApplicationContext() + ", config = " + config);
            // The listener re-acquires initLock, which is reentrant, so this also works if it
            // fires on this thread inside init. It sets the state, snapshots and clears the queue,
            // then notifies the callbacks after unlocking so their code runs without the lock.
            TanxSdk.init(AdEngine.getApplication(), config, new TanxInitListener() {
                @Override
                public void error(int code, String msg) {
                    RunLog.e(TAG, "Tanx init error: " + msg);
                    List<AdnInitCallback> tempCallbacks;
                    initLock.lock();
                    try {
                        initState = 3;
                        tempCallbacks = new ArrayList<>(pendingCallbacks);
                        pendingCallbacks.clear();
                    } finally {
                        initLock.unlock();
                    }
                    for (AdnInitCallback callback : tempCallbacks) {
                        callback.error(-1, msg);
                    }
                }

                @Override
                public void succ() {
                    RunLog.i(TAG, "Tanx init success");
                    List<AdnInitCallback> tempCallbacks;
                    initLock.lock();
                    try {
                        initState = 2;
                        tempCallbacks = new ArrayList<>(pendingCallbacks);
                        pendingCallbacks.clear();
                    } finally {
                        initLock.unlock();
                    }
                    for (AdnInitCallback callback : tempCallbacks) {
                        callback.success();
                    }
                }
            });

        } catch (Throwable e) {
            // Reached if building the config or calling init throws. Queued callbacks are failed
            // here with the fixed "init error" message and code -1, while initLock is still held.
            initState = 3;
            RunLog.e(TAG, "Tanx init error, ", e);
            List<AdnInitCallback> failedCallbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (AdnInitCallback callback : failedCallbacks) {
                callback.error(-1, "init error");
            }
        } finally {
            initLock.unlock();
        }
    }


    /**
     * Runs the callback at once if init succeeded, fails it at once with -1 if init failed, and
     * otherwise queues it. State 0 also queues, so the callback waits for a later initSdk.
     * Example: with state 1 and 100 callbacks queued, the size check fails and state is not 2, so
     * the 101st callback gets error(-1, "init error") immediately. Every branch unlocks before a
     * callback runs.
     */
    @Keep
    public static void checkInit(AdnInitCallback callback) {
        initLock.lock();
        if (initState <= 1 && pendingCallbacks.size() < 100) {
            pendingCallbacks.add(callback);
            initLock.unlock();
            return;
        }

        if (initState == 2) {
            initLock.unlock();
            callback.success();
        } else {
            initLock.unlock();
            callback.error(-1, "init error");
        }
    }

    @Keep
    public static String getSdkVer() {
        String ver = null;
        try {
            ver = TanxSdk.getSDKManager().getSDKVersion();
        } catch (Throwable throwable) {
            // do nothing
        }
        return StringUtil.isEmpty(ver) ? AdnInfo.findBuildValue("com.tanx", "TanxUISDK") : ver;
    }

    /**
     * Parses the raw bid JSON string into a JSONObject and returns null when the string is not
     * valid JSON. getBidInfo() is dereferenced without a check, so the ad must carry bid info.
     */
    @Nullable
    public static JSONObject parseBidJson(ITanxAd tanxAdResponse) {
        String mJson = tanxAdResponse.getBidInfo().getRawJsonStr();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns -1 when bid info or the creative is missing, 4 for ad type 4 and 5 for ad type 6.
     * Otherwise it compares the creative's image width and height. Example: "1280" by "720" gives
     * 1, "720" by "1280" gives 9, equal sides give 1, and a null or non-numeric size gives -1.
     */
    public static int getMaterialType(@NonNull ITanxFeedAd tanxFeedAd) {
        if (tanxFeedAd.getBidInfo() == null || tanxFeedAd.getBidInfo().getCreativeItem() == null) {
            return -1;
        }
        if (tanxFeedAd.getAdType() == 4) {
            return 4;
        }
        if (tanxFeedAd.getAdType() == 6) {
            return 5;
        } else {
            int materialType;
            int w;
            int h;
            try {
                w = Integer.parseInt(tanxFeedAd.getBidInfo().getCreativeItem().getImageWidth());
                h = Integer.parseInt(tanxFeedAd.getBidInfo().getCreativeItem().getImageHeight());
            } catch (NumberFormatException e) {
                return -1;
            }
            materialType = w >= h ? 1 : 9;
            return materialType;
        }
    }

    /**
     * Delegates to the shell's Glide loader and forwards its events as onFailure("") or
     * onSuccess(); both listener methods return false. Without a configured loader, the callback
     * fails at once with an empty message.
     */
    private static void loadGif2(@NonNull Context context, @NonNull AdEngine adEngine, @NonNull com.elravo.api.bean.GifConfig gifConfig, @Nullable final ImageConfig.GifCallback gifCallback) {
        IGlideLoader glideLoader = adEngine.getShellGlobalConfig().getGlideLoader();
        if (glideLoader != null) {
            glideLoader.loadGif(context, gifConfig, new IGlidLoaderListener() {
                @Override
                public boolean onLoadFailed() {
                    if (gifCallback != null) {
                        gifCallback.onFailure("");
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady() {
                    if (gifCallback != null) {
                        gifCallback.onSuccess();
                    }
                    return false;
                }
            });
        } else {
            if (gifCallback != null) {
                gifCallback.onFailure("");
            }
        }
    }


    /**
     * Returns the unparsed bid JSON for callers that keep the string. Like parseBidJson, it needs
     * non-null bid info.
     */
    @Nullable
    public static String getRawBidJson(ITanxAd tanxAdResponse) {
        return tanxAdResponse.getBidInfo().getRawJsonStr();
    }
}
