/*
 * Stores subscribe events from incoming JSON and later turns them into app downloads. init must
 * run first; it builds the frequency controller, storage, fetcher and download helper from the
 * engine, and until then both entry points do nothing. onReceiveSubScribeRequest parses and saves
 * an event. onInitCheck, when enabled, within frequency and on Wi-Fi, fetches app info for the
 * stored events, downloads a capped number on a background thread, and removes those events from
 * storage.
 */
package com.elravo.sdk.business.subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.NetworkUtils;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.subscribe.helper.AppCenterFetcher;
import com.elravo.sdk.business.subscribe.helper.SubscribeDownloadHelper;
import com.elravo.sdk.business.subscribe.helper.SubscribeFrequency;
import com.elravo.sdk.business.subscribe.helper.SubscribeStorage;
import com.elravo.sdk.business.subscribe.model.BookApkInfo;
import com.elravo.sdk.business.subscribe.model.SubscribeEvent;
import com.elravo.sdk.business.subscribe.utils.SubscribeEventUtils;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;

import org.json.JSONObject;

public enum SubscribeDownloadManager {
    INSTANCE;

    public static final String TAG = "Scrdlman";
    @Nullable
    private AdEngine mAdContext;
    @Nullable
    private SubscribeFrequency mController;
    @Nullable
    private SubscribeStorage mStorage;
    @Nullable
    private AppCenterFetcher mFetcher;
    @Nullable
    private SubscribeDownloadHelper mInstaller;

    /**
     * True only after init has set all four helpers; the engine reference is not checked here.
     */
    public boolean hadInit() {
        return mController != null && mStorage != null && mInstaller != null && mFetcher != null;
    }

    public void init(@NonNull AdEngine adContext) {
        RunLog.d(TAG, "init");
        mAdContext = adContext;
        mController = new SubscribeFrequency(adContext);
        mStorage = new SubscribeStorage(adContext);
        mFetcher = new AppCenterFetcher();
        mInstaller = new SubscribeDownloadHelper(adContext);
    }

    public void onInitCheck() {
        // 初始化、开关、频次检测
        if (!hadInit() || !mController.isHcSubscribeEnabled() || !mController.isFrequencyEnable()) {
            RunLog.d(TAG, "hadInit:" + hadInit());
            RunLog.d(TAG, "isConfigEnable:" + (mController != null && mController.isHcSubscribeEnabled()));
            RunLog.d(TAG, "isFrequencyEnable:" + (mController != null && mController.isFrequencyEnable()));
            return;
        }

        // 仅在 WiFi 下继续
        if (mAdContext != null && !NetworkUtils.isWifi(mAdContext.getAppContext())) {
            return;
        }

        final List<SubscribeEvent> localEvents = mStorage.getLocalEvents();
        if (localEvents == null || localEvents.isEmpty()) {
            return;
        }

        // Called before the fetch, so the time is recorded even when the fetch later fails.
        mController.recordInstallTime();

        RunLog.d(TAG, "onInitCheck-fetchInfo");
        // Only a successful fetch removes events; on error they stay stored for a later check.
        mFetcher.fetchAppInfo(localEvents, new AppCenterFetcher.AppListCallback() {
            @Override
            public void onError() {
                RunLog.d(TAG, "fetchInfo onError");
            }

            @Override
            public void onSuccess(@NonNull final List<BookApkInfo> infoList) {
                RunLog.d(TAG, "fetchInfo onSuccess:" + infoList);
                if (infoList.size() > 0) {
                    // 限制单次下载
                    final List<BookApkInfo> installList = infoList.subList(0, Math.min(AdEngine.getSdkConfig().getHcSubscribeAppMaxSize(), infoList.size()));
                    ThreadUtil.execute(2, new Runnable() {
                        @Override
                        public void run() {
                            mInstaller.downloadApps(installList, localEvents);
                        }
                    });
                    // Deletion runs right after the download is queued, not after it finishes.
                    mStorage.deleteLocalEvents(installList);
                }
            }
        });
    }

    public void onReceiveSubScribeRequest(@Nullable JSONObject rawData) {
        // 初始化与开关校验
        if (!hadInit() || !mController.isHcSubscribeEnabled()) {
            return;
        }

        // Saved without the frequency or network checks that onInitCheck applies.
        SubscribeEvent event = SubscribeEventUtils.parseEvent(rawData);
        mStorage.saveSubscribeEvent(event);
    }
}
