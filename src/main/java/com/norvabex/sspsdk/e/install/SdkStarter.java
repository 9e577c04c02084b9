/*
 * Starts the SDK once per process. It records the context, skips processes whose name ends in a
 * fixed suffix, and gives WebView a per-process data directory in secondary processes. Heavier
 * setup is deferred to a WeakHandler on a ThreadPools looper. After 500 ms it initializes device
 * info, builds DownloadController (which starts an installed-app scan) and requests scan config;
 * after 8179 ms it sends a DAU pingback. It also registers the simulator detector for activity
 * lifecycle events when a preference switch is on and enough time has passed since the last check.
 */
package com.norvabex.sspsdk.e.install;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.config.AppScanner;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.config.SimulatorDetector;
import com.norvabex.sspsdk.click.WeakHandler;
import com.norvabex.sspsdk.tracking.PingbackEvent;
import com.norvabex.sspsdk.tracking.PingbackManager;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 启动准备.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SdkStarter {

    /**
     * 启动.
     *
     * @param context context
     */
    public static void start(@NonNull Context context) {
        AppContext.init(context);
        String unionDei = AppContext.getProcessName();
        // This check runs before started is set, so a call in such a process returns every time
        // and leaves the flag untouched.
        if (unionDei.endsWith("qysdk_simd")) {
            AppContext.getProcessName();
            return;
        }

        // compareAndSet lets only the first remaining call continue, even with concurrent callers.
        if (!started.compareAndSet(false, true)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 28 && !AppContext.isMainProcess()) {
            try {
                String processName = AppContext.getProcessName();
                if (TextUtils.isEmpty(processName)) {
                    processName = AppContext.getContext().getPackageName();
                }
                // Android 9 and later reject WebView use from several processes sharing one data
                // directory. setDataDirectorySuffix throws if WebView is already initialized in
                // this process, and the catch logs that.
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                Logger.error("ssp_sdk", "WebKit init occured exception, WebKit has initlized", e);
            }
        }

        handler.sendEmptyMessageDelayed(1, 500);
        handler.sendEmptyMessageDelayed(2, 8179);
        SimulatorDetector detector = SimulatorDetector.getInstance();
        // 开关打开且距上次检测已超过间隔时，注册生命周期回调
        if (AppContext.getContext() != null
                && "1".equals(AdPreferences.getInstance(AppContext.getContext()).getString("simdw"))) {
            long lastTime = 0L;
            long interval = 2592000000L;
            try {
                // If parsing throws, values parsed before the failure are kept and the rest keep
                // their defaults. Example: a missing simlt gives 0, so the current time minus 0
                // exceeds the default interval and the detector is registered.
                lastTime = Long.parseLong(AdPreferences.getInstance(AppContext.getContext()).getString("simlt", "0"));
                interval = Long.parseLong(AdPreferences.getInstance(AppContext.getContext()).getString("simet", "2592000000"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - lastTime >= interval) {
                ((Application) AppContext.getContext()).registerActivityLifecycleCallbacks(detector);
            }
        }
    }

    private static final WeakHandler.MessageListener messageCallback = new WeakHandler.MessageListener() {
        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DeviceInfo.getInstance().initOsInfo();
                    DownloadController.getInstance();
                    AppScanner.getInstance().requestScanConfig();
                    DeviceInfo.getInstance().updateUserAgentInBackground();
                    break;
                case 2:
                    PingbackManager.getInstance().reportSimple(PingbackEvent.ST_SSP_DAU_INFO);
                    break;
            }
        }
    };

    private static final Handler handler = new WeakHandler(ThreadPools.getEmptyViewLooper(),
            messageCallback);

    private static final AtomicBoolean started = new AtomicBoolean(false);
}
