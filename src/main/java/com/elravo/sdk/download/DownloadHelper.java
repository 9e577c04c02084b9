package com.elravo.sdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

/** Starts an APK download of an ad through the system's download manager. */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /** Enqueues the url; a null title, description, file name or mime type takes the one the url gives. Returns the download id, or -1. */
    public static long startDownload(Context context, String url, String title, String description, String fileName, String mimeType) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        String name = fileName != null ? fileName : URLUtil.guessFileName(url, null, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title != null ? title : name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        if (description != null) {
            request.setDescription(description);
        }
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        return manager.enqueue(request);
    }
}
