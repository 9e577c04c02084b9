/*
 * Receives the result of each preload download and keeps CacheManager's pending list and file
 * caches in step. Both outcomes remove the URL from pendingUrls, which lets eviction consider
 * matching files again. On success an "html" archive is unzipped on the common scheduler, and any
 * other type is added to the cache chosen by its type.
 */
package com.norvabex.sspsdk.player2;

import com.norvabex.sspsdk.download.DownloadObserver;
import com.norvabex.sspsdk.download.DownloadRequest2;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.io.File;

/**
 * Callback after the download is completed.
 */
class DownloadCallback implements DownloadObserver {
    private String url;
    private String type;

    DownloadCallback(long startMillis, String url, String type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public void onFailure(DownloadRequest2 request) {
        CacheManager.getInstance().getPendingUrls().remove(url);

    }

    @Override
    public void onSuccess(DownloadRequest2 request) {
        CacheManager.getInstance().getPendingUrls().remove(url);
        // Without a path there is no file to register, so success stops here.
        if (request.getPath() == null) {
            return;
        }

        if ("html".equals(type)) {
            String zipPath = request.getPath();
            ThreadPools.getCommonScheduler().execute(
                    new UnzipTask(zipPath));
        } else {
            CacheManager.getInstance().addFile(new File(request.getPath()), type);
        }
    }
}
