/*
 * Keeps an in-memory list of files under configured directories, ordered by EventType.order
 * highest first, and holds it to a maximum file count by deleting files from disk. The constructor
 * creates the directories and scans them, queueing .zip files for UnzipTask, skipping .cdf files
 * and tracking all other files; on low-memory devices it also drops expired entries. add frees
 * room through hasRoom, which first removes expired files and then deletes from the front of the
 * list, passing over any file whose encoded URL is still pending in CacheManager. Lookups match an
 * encoded URL against an entry's label or anywhere in its path.
 */
package com.norvabex.sspsdk.player2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * file cache control class that offer local file cache with a file count limit.
 */
class FileCache {
    /**
     * list of all files added to cache, sorted by order, highest first.
     */
    private List<EventType> files = Collections.synchronizedList(new ArrayList<EventType>());
    private CacheConfig config;

    FileCache(CacheConfig config) {
        this.config = config;
        synchronized (this) {
            loadFiles();
        }
    }

    /**
     * With null directories nothing is created, scanned or tracked.
     */
    private void loadFiles() {
        if (config.directories != null) {
            for (File dir : config.directories) {
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Logger.log("CupidAdsFileCache init creates the directory error!");
                    }
                }
            }
            // Cleared so a scan starts from an empty list.
            files.clear();
            for (File dir : config.directories) {
                // listFiles returns null when the path is not a directory or cannot be read, so
                // such entries are skipped.
                if (dir.listFiles() != null) {
                    for (File file : dir.listFiles()) {
                        // Archives are not tracked here; UnzipTask runs them asynchronously on the
                        // common scheduler.
                        if (file.getName().endsWith(".zip")) {
                            String zipPath = file.getAbsolutePath();
                            ThreadPools.getCommonScheduler().execute(new UnzipTask(zipPath));
                        }else if(file.getName().endsWith(".cdf")){
                            // .cdf files are not tracked
                        }else {
                            insertSorted(new EventType(file));
                        }
                    }
                }
            }
            // Expired entries are dropped at startup only on low-memory devices; otherwise they
            // wait until hasRoom needs space.
            if (DeviceInfo.getInstance().isLowMemory()) {
                evictExpired();
            }
        }
    }

    /**
     * An entry expires when expiry is positive and below the current time in seconds; example:
     * expiry 1700 and now 1,800,000 ms gives 1800 s, so it is deleted. An entry whose file delete
     * fails stays in the list.
     */
    private void evictExpired() {
        Iterator<EventType> it = files.iterator();
        while (it.hasNext()) {
            EventType file = it.next();
            boolean needEvict = file.expiry > 0 && file.expiry < System.currentTimeMillis() / 1000
                    && !WebViewUtils.isEmpty(file.path);
            if (needEvict) {
                if (FileUtils.delete(new File(file.path))) {
                    it.remove();
                }
            }
        }
    }

    /**
     * add a new file into the cache.
     *
     * @param file the file to add.
     */
    void add(@NonNull File file) {
        // A path already tracked is not inserted twice; the hasRoom result is not checked, so a
        // new entry is always inserted.
        synchronized (this) {
            boolean found = false;
            if (file != null) {
                for (EventType eventType : files) {
                    if (eventType.path.equals(file.getAbsolutePath())) {
                        found = true;
                        file.getName();
                        break;
                    }
                }
            }
            if (!found) {
                hasRoom();
                insertSorted(new EventType(file));
                file.getName();
            }
        }
    }

    /**
     * Example: orders [5,3,3,1] and a new entry with order 3 walks past 5, 3 and 3 and lands
     * before 1, so ties go after existing entries.
     */
    private void insertSorted(EventType eventType) {
        int i = 0;
        while (i < files.size() && eventType.order <= files.get(i).order) {
            i++;
        }
        files.add(i, eventType);
    }

    /**
     * Returns false without evicting when maxFiles is below 1. Example: maxFiles 7 with 7 files
     * gives delta 1; if no entry has expired, one non-pending file is deleted and 6 + 1 <= 7
     * returns true.
     */
    private boolean hasRoom() {
        if (1 <= config.maxFiles) {
            int delta = files.size() + 1 - config.maxFiles;
            int total = files.size();
            int maxFiles = config.maxFiles;
            if (delta > 0) {
                evictExpired();
                // Recomputed after evictExpired, which may already have freed enough room; zero or
                // less skips the loop.
                int removeCount = files.size() + 1 - config.maxFiles;
                if (removeCount > files.size()) {
                    removeCount = files.size();
                }
                // Walks from the front, so the highest-order entries are deleted first.
                Iterator<EventType> it = files.iterator();
                while (removeCount > 0 && it.hasNext()) {
                    EventType file = it.next();
                    boolean pending = false;
                    List<String> pendingUrls = CacheManager.getInstance().getPendingUrls();
                    if (pendingUrls != null) {
                        for (String pendingUrl : pendingUrls) {
                            String pendingEncoded = ViewUtils.encode(pendingUrl);
                            // Uses the same rule as contains: the encoded URL equals the label or
                            // appears in the path.
                            if (pendingEncoded.equals(file.label) || file.path.contains(pendingEncoded)) {
                                pending = true;
                                break;
                            }
                        }
                    }
                    if (!pending) {
                        // Only a successful delete removes the entry and counts; on failure the
                        // loop moves on to the next entry.
                        if (FileUtils.delete(new File(file.path))) {
                            it.remove();
                            removeCount--;
                        }
                    }
                }
            }
            return files.size() + 1 <= config.maxFiles;
        } else {
            int maxFiles = config.maxFiles;
            return false;
        }
    }

    /**
     * Drops every entry with this absolute path from the list only; the file on disk is left in
     * place.
     */
    void remove(File file) {
        synchronized (this) {
            if (file != null) {
                Iterator<EventType> it = files.iterator();
                while (it.hasNext()) {
                    if (it.next().path.equals(file.getAbsolutePath())) {
                        it.remove();
                        file.getName();
                    }
                }
            }
        }
    }

    @Nullable
    String getFilePath(String url) {
        synchronized (this) {
            String label = ViewUtils.encode(url);
            int place = -1;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).label.equals(label) || files.get(i).path.contains(label)) {
                    place = i;
                    break;
                }
            }
            if (place > -1) {
                return files.get(place).path;
            }
            return null;
        }
    }

    boolean contains(String url) {
        synchronized (this) {
            // An empty URL never matches.
            if (WebViewUtils.isEmpty(url)) {
                return false;
            }
            String encodedUrl = ViewUtils.encode(url);
            for (EventType eventType : files) {
                if (encodedUrl.equals(eventType.label) || eventType.path.contains(encodedUrl)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Plain settings holder filled by CacheManager.getCache; a maxFiles below 1 makes hasRoom
     * report no room.
     */
    static class CacheConfig {
        File[] directories;
        int maxFiles;
    }
}
