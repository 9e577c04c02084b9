/*
 * Tracks downloaded ad resources in two count-limited FileCache instances and starts downloads for
 * preload entries that are not cached yet. getCache maps every type except "image" onto one shared
 * "dynamic" cache kept in a "video" subdirectory, and creates each cache on first use. preload
 * filters a PreloadList by URL, records each accepted URL in urls and pendingUrls, drops the ones
 * a cache already holds, then hands one asynchronous download per remaining entry to Downloader
 * with a DownloadCallback. That callback later removes the URL from pendingUrls and registers the
 * finished file through addFile; FileCache reads pendingUrls so it does not evict files whose
 * download is still running.
 */
package com.norvabex.sspsdk.player2;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.ad.order.TimedEntry;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.download.DownloadRequest2;
import com.norvabex.sspsdk.download.Downloader;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache management class (singleton) that adds and removes file
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CacheManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CacheManager instance;

    /**
     * Every URL accepted by preload; nothing here removes entries, so a URL is queued at most once
     * per process, whatever its download outcome.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Copy-on-write because preload appends, download callbacks remove, and FileCache.hasRoom
     * iterates it; each iteration works on a snapshot and never sees a concurrent modification
     * error.
     */
    private List<String> pendingUrls = new CopyOnWriteArrayList<>();

    private File cacheRoot;
    /**
     * Keyed only by "image" or "dynamic" and filled lazily by getCache.
     */
    private Map<String, FileCache> caches;

    private CacheManager() {
        cacheRoot = WebViewUtils.getCacheDir(AppContext.getContext());
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void removeFile(File file, String type) {
        FileCache cache = getCache(type);
        cache.remove(file);
    }

    /**
     * Returns the live list, not a copy, so callers' removals change the shared pending state.
     */
    List<String> getPendingUrls() {
        return pendingUrls;
    }

    /**
     * Get File cache path
     */
    @Nullable
    public String getFilePath(String url, String type) {
        FileCache cache = getCache(type);
        return cache.getFilePath(url);
    }

    void addFile(File file, String type) {
        FileCache cache = getCache(type);
        cache.add(file);
    }

    /**
     * Example: type "html", "video" or null becomes "dynamic", giving a cache over cacheRoot/video
     * with maxFiles 7; a second call returns the same instance.
     */
    private FileCache getCache(String type) {
        if (caches == null) {
            caches = new HashMap<>();
        }
        if (!"image".equals(type)) {
            type = "dynamic";
        }
        FileCache cache = (FileCache) caches.get(type);
        if (cache == null) {
            File root = cacheRoot;
            FileCache.CacheConfig config = new FileCache.CacheConfig();
            if ("image".equals(type)) {
                config.directories = new File[]{new File(root, "image")};
                config.maxFiles = 7;
            } else {
                config.directories = new File[]{new File(root, "video")};
                config.maxFiles = 7;
            }
            cache = new FileCache(config);
            caches.put(type, cache);
        }
        return cache;
    }

    /**
     * Downloads the listed resources that are not cached yet.
     */
    public void preload(PreloadList preloadList) {
        // Called first so the image cache, with its directory scan, exists even when the list is
        // null or empty.
        FileCache imageCache = getCache("image");
        if (preloadList != null && preloadList.items != null) {
            // Entries accepted in this call, after duplicate and already-queued filtering.
            List<TimedEntry> items = new ArrayList<>();
            for (TimedEntry item : preloadList.items) {
                if (WebViewUtils.isEmpty(item.label)) {
                    continue;
                }
                boolean include = false;
                // Duplicate check within this list: the first entry with a given label wins and
                // later ones are skipped.
                for (int i = 0; i < items.size(); i++) {
                    TimedEntry sourceItem = items.get(i);
                    if (item.label.equals(sourceItem.label)) {
                        include = true;
                        break;
                    }
                }
                if (include) {
                    continue;
                }
                // Skips URLs queued by any earlier preload call.
                if (urls.contains(item.label)) {
                    continue;
                }
                items.add(item);
                urls.add(item.label);
                // Marked pending before the download starts, so hasRoom will not evict a file
                // matching this URL until the callback clears it.
                pendingUrls.add(item.label);
            }
            // Entries already cached are dropped here but stay in urls and pendingUrls.
            Iterator<TimedEntry> it = items.iterator();
            while (it.hasNext()) {
                TimedEntry item = it.next();
                FileCache cache = getCache(item.value);
                if (cache.contains(item.label)) {
                    it.remove();
                }
            }
            if (items.isEmpty()) {
                return;
            }
            items.size();
            for (TimedEntry item : items) {
                if (WebViewUtils.isEmpty(item.label)) {
                    continue;
                }
                // Example: encode(label) "abc", endMillis 2000, startMillis 1000 gives
                // "abc_e2000_s1000"; because the encoded URL is in the name, FileCache.contains
                // and getFilePath can find the file by path substring.
                String fileName = ViewUtils.encode(item.label) + "_" + "e" + item.endMillis + "_" + "s" + item.startMillis;
                // The .zip suffix makes DownloadCallback unzip html downloads and makes
                // FileCache.loadFiles queue them for unzipping instead of tracking them.
                if ("html".equals(item.value)) {
                    fileName += ".zip";
                }

                DownloadRequest2.Builder builder = DownloadRequest2.builder()
                        .setUrl(item.label);
                // Subdirectory named after the type, defaulting to "image" when empty; "video"
                // matches the directory of the dynamic cache.
                String path = item.value;
                if (WebViewUtils.isEmpty(path)) {
                    path = "image";
                }
                File dir = new File(cacheRoot, path);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        dir = null;
                    }
                }
                // Per-type timeout values: 1 for image, 2 for video, 3 for html, and 0 for any
                // other type.
                int timeout = 0;
                if ("image".equals(item.value)) {
                    timeout = 1;
                } else if ("html".equals(item.value)) {
                    timeout = 3;
                } else if ("video".equals(item.value)) {
                    timeout = 2;
                }
                DownloadRequest2 request = builder
                        .setDir(dir)
                        .setFileName(fileName)
                        .setRetries(3)
                        .setTimeout(timeout)
                        .setResume(true)
                        .build();
                // The callback carries the URL and type so it can clear the pending entry and
                // choose the cache for the result.
                Downloader.downloadAsync(request, new DownloadCallback(item.startMillis,
                        item.label, item.value));
            }
        }
    }
}
