/*
 * When an uncaught exception arrives while the splash screen is showing, calls reload on the SDK
 * config and deletes each cache path the host app lists for clearing. shouldHandle and handle
 * share one lazily resolved callback: the one from the shell global config or, if that is absent,
 * a fallback that reports no splash and no caches, so the policy then never acts. handle returns
 * false in every case.
 */
package com.elravo.sdk.business.exception;

import androidx.annotation.NonNull;

import com.elravo.api.delegate.IExceptionHandlerCallback;
import com.elravo.logger.excptionpolicy.AbsExceptionHandlePolicy;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启屏展示时发生异常，清理配置及待清理的缓存。
 */
public class ClearConfigurePolicy extends AbsExceptionHandlePolicy {
    private static final String TAG = "nh-exception-clear";

    private IExceptionHandlerCallback exceptionCallback;

    /**
     * Resolves the callback on first use and caches it, so a callback set in the shell config
     * after that is not picked up. The result is never null.
     */
    @NonNull
    private IExceptionHandlerCallback getExceptionCallback() {
        if (exceptionCallback == null) {
            exceptionCallback = AdContextHolder.getAdContext().getShellGlobalConfig().getExceptionHandlerCallback();
            if (exceptionCallback == null) {
                exceptionCallback = new IExceptionHandlerCallback() {
                    @Override
                    public List<String> tobeClearedCaches() {
                        return new ArrayList<>();
                    }

                    @Override
                    public boolean isSplashShowing() {
                        return false;
                    }
                };
            }
        }
        return exceptionCallback;
    }

    @Override
    protected boolean handle(Thread t, Throwable e) {
        RunLog.i(TAG, "clear all mediation configures");
        AdContextHolder.getAdContext().getSdkConfig().reload();

        // Each entry is resolved against the app's data directory. Entries that don't exist are
        // logged as failures, the same as failed deletes.
        List<String> postPones = getExceptionCallback().tobeClearedCaches();
        if (postPones != null) {
            String dataDirPath = AdEngine.getApplicationContext().getApplicationInfo().dataDir;
            for (String postPone : postPones) {
                File file = new File(dataDirPath, postPone);
                if (file.exists() && FileUtil.delete(file)) {
                    RunLog.i(TAG, "Clear splash cache suc: %s", postPone);
                } else {
                    RunLog.e(TAG, "Clear splash cache fai: %s", postPone);
                }
            }
        }
        return false;
    }

    @Override
    protected boolean shouldHandle(Thread t, Throwable e) {
        return getExceptionCallback().isSplashShowing();
    }

    @Override
    public String policyName() {
        return "ClearConfigurePolicy";
    }
}
