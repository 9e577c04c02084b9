/*
 * Opens an app for a request (type 8 in DownloadUtils): process copies the request keyword into
 * result2.error and the target package into result2.url, and is ok only when the keyword is
 * non-empty; launch passes both to WebViewUtils.launchApp.
 */
package com.norvabex.sspsdk.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

public class AppLaunchStrategy extends AbstractDownloadStrategy {

    protected AppLaunchStrategy(int type) {
        super(type);
    }

    @Override
    @NonNull
    public Result2 process(DownloadRequest request) {
        Result2 result2 = new Result2();
        result2.error = request.getKeyword();
        result2.url = request.getTargetPackage();
        result2.ok = !TextUtils.isEmpty(result2.error);
        return result2;
    }

    @Override
    public boolean launch(Result2 result2) {
        return WebViewUtils.launchApp(true, context, result2.error, result2.url);
    }
}
