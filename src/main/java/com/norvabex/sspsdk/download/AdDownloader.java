/*
 * Downloads one ad's APK into the download directory, resuming from a partial file saved in
 * AdRecordStore, then checks the archive and opens it. The caller builds it, calls prepare to bind
 * the request and listener and restore saved progress, then start, which schedules runDownload on
 * the default scheduler. runDownload starts a DownloadThread for the bytes and polls it once a
 * second, posting speed and percent to the listener. requestPause and requestCancel only set the
 * command field, which that loop acts on at its next pass. The numeric status stored on the
 * request is set to 1 when downloading starts, 2 on pause, 5 after the archive checks out, 6 on
 * failure and 0 when the download must start over.
 */
package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * The ad downloader of the ad.
 */
class AdDownloader {
    private final static String TAG = "ssp_downloader";

    /**
     * Commands are written by requestPause, requestCancel and runDownload and read once per pass
     * by the polling loop in runDownload; CMD_NONE is the initial value.
     */
    private static final int CMD_NONE = 0;
    private static final int CMD_START = 1;
    private static final int CMD_PAUSE = 2;
    private static final int CMD_CANCEL = 3;
    private static final int CMD_PAUSE_CURRENT = 4;
    private static final int CMD_COMPLETE = 5;

    /**
     * Downloader-side states, kept apart from the numeric status stored on the request record;
     * STATUS_CANCEL is also what fail sets.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_CANCEL = 3;
    private static final int STATUS_COMPLETE = 5;

    AdDownloader(Context context) {
        this.context = context;
        // May be null; prepare then treats the request as new, and start posts a failure without
        // downloading.
        this.downloadDir = WebViewUtils.getDownloadDir(context);
        this.storage = AdRecordStore.getInstance(context);
    }

    /**
     * Target file inside downloadDir, named from the record's file name; set by prepare when a
     * saved record exists and again by runDownload.
     */
    private File apkFile;
    private int status = STATUS_NONE;
    private int command = CMD_NONE;
    DownloadRequest ad;
    DownloadListener2 listener;
    private File downloadDir;
    private Context context;

    private AdRecordStore storage;

    private long downloadedBytes = 0;   // How many bytes downloaded real-time.
    /**
     * Byte count at the previous poll, used with the time between polls to work out the speed.
     */
    private long lastBytes = 0;
    /**
     * Expected size, taken from the stored record or from the server for a fresh request; stays 0
     * until one of those is known.
     */
    private long totalBytes = 0;
    /**
     * Worker doing the transfer; null when no bytes were left to fetch.
     */
    private DownloadThread downloadThread;

    /**
     * Stops the worker and stores record status 2, so a later prepare can resume from the file's
     * length; does nothing when already paused or when no worker was started.
     */
    private void pause() {
        if(status == STATUS_PAUSE) {
            return;
        }
        if(downloadThread != null) {
            downloadThread.cancel();
            status = STATUS_PAUSE;
            this.ad.setStatus(2);
            storage.update(ad);

            this.notifyProgress(downloadedBytes, DownloadUtils.percent(downloadedBytes, totalBytes), 0f);

            // For 250 of 1000 bytes, percent gives 1000 * 0.25 = 250, divided by 10 is 25.0, which
            // goes to onPercent.
            float percent = DownloadUtils.percent(downloadedBytes, totalBytes);
            if (listener != null && this.ad != null) {
                ThreadPools.getDefaultScheduler().execute(new ProgressCallbackTask(this, percent));
            }
        }
    }

    /**
     * Must run before start. A stored record for the same id with its file still present means
     * resume: downloadedBytes comes from the file length and the record's fields are copied onto
     * the new request. A record whose file is gone is removed, and with no record or no download
     * dir the request starts over at status 0.
     */
    void prepare(@NonNull DownloadRequest ad, @NonNull DownloadListener2 listener) {
        this.ad = ad;
        this.listener = listener;

        DownloadRequest oldAdInstall = storage.get(ad.getId());
        if (oldAdInstall == null) {
            this.ad.setStatus(0);
        } else if (downloadDir == null) {
            this.ad.setStatus(0);
        } else {
            apkFile = new File(downloadDir, oldAdInstall.getFileName());

            if (apkFile.exists()) { // target file exists.
                downloadedBytes = apkFile.length();

                totalBytes = oldAdInstall.getTotalBytes();
                // A record already at status 5 has been checked before, so start will open the
                // file instead of downloading again.
                if (oldAdInstall.getStatus() == 5) {
                    status = STATUS_COMPLETE;
                }

                // First display of download progress.
                long totalBytes = this.totalBytes;
                long downloadedBytes = this.downloadedBytes;
                if (listener != null && this.ad != null) {
                    ThreadPools.getDefaultScheduler().execute(new BytesProgressTask(this, totalBytes, downloadedBytes));
                }

                this.ad.setUrl(oldAdInstall.getUrl());
                this.ad.setStatus(oldAdInstall.getStatus());
                this.ad.setFileName(oldAdInstall.getFileName());
                this.ad.setTotalBytes(oldAdInstall.getTotalBytes());
                this.ad.setPackageName(oldAdInstall.getStoredPackageName());
                this.ad.setType(oldAdInstall.getType());
                storage.update(this.ad);

            } else {    // target file does not exist.
                storage.remove(this.ad.getId());
                this.ad.setStatus(0);
            }
        }
    }

    /**
     * Only records the request; the polling loop in runDownload pauses at its next pass, within
     * about a second.
     */
    void requestPause() {
        this.command = CMD_PAUSE;
    }

    /**
     * Returns without work when the file is complete and present (it is opened instead) or a
     * download is already running; otherwise the download runs later on a scheduler thread, not
     * the caller's.
     */
    void start() {
        boolean done = false;
        if (status == STATUS_COMPLETE && apkFile != null && apkFile.exists()) {
            done = true;
            WebViewUtils.openFile(apkFile.getAbsolutePath());
        }
        if (done) {
            return;
        }

        if (status == STATUS_DOWNLOADING) {
            return;
        }

        if (this.downloadDir == null) {
            if (listener != null && this.ad != null) {
                ThreadPools.getDefaultScheduler().execute(new FailedNotifyTask(this));
            }
            return;
        }

        ThreadPools.getDefaultScheduler().execute(new Runnable() {
            @Override
            public void run() {
                AdDownloader.runDownload(AdDownloader.this);
            }
        });
    }

    /**
     * Like requestPause, but the loop then deletes the record and the partial file.
     */
    void requestCancel() {
        this.command = CMD_CANCEL;
    }

    /**
     * Whole-number percent, rounded down: 750 of 1000 bytes gives 75; returns 0 while the size is
     * unknown.
     */
    int getProgress() {
        if (totalBytes > 0) {
            return (int) (downloadedBytes * 100 / totalBytes);
        } else {
            return 0;
        }
    }

    int getStatus() {
        return this.status;
    }

    /**
     * Asks the server for the size with a GET; no connection, a non-2xx reply or any exception
     * gives 0, which runDownload treats as failure.
     */
    private static long getContentLength(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = HttpUtils.openConnection(urlString, "GET", 5000, null);
            if (urlConnection != null
                    && urlConnection.getResponseCode() >= 200
                    && urlConnection.getResponseCode() < 300) {
                // Below API 24 the header is parsed by hand; a missing header makes parseLong
                // throw, which the catch turns into 0.
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        ? urlConnection.getContentLengthLong()
                        : Long.parseLong(urlConnection.getHeaderField("content-length"));

            }
        } catch (Exception e) {
            Logger.error(TAG, "open HttpURLConnection failed.", e);
        }

        return 0;
    }

    /**
     * Runs on a scheduler thread and supervises the worker until it ends, the caller pauses or
     * cancels, or an error occurs; leaving the loop without a full file, or any exception, ends in
     * fail.
     */
    static void runDownload(AdDownloader adDownloaderManager) {
        // Overwrites any command left from an earlier run, so the loop does not stop at its first
        // pass.
        adDownloaderManager.command = CMD_START;
        if (!adDownloaderManager.downloadDir.exists()) {
            if (!adDownloaderManager.downloadDir.mkdirs()) {
                adDownloaderManager.fail();
                return;
            }
        }

        adDownloaderManager.apkFile = new File(adDownloaderManager.downloadDir, adDownloaderManager.ad.getFileName());
        int status = adDownloaderManager.ad.getStatus();
        String apkFileName = adDownloaderManager.apkFile.getPath();
        // Status 0 is a fresh download: any stale file is deleted, the size is fetched, the record
        // is added and the download event is reported.
        if (adDownloaderManager.ad.getStatus() == 0) {   // Create downloader task.
            if (adDownloaderManager.apkFile.exists()) {
                adDownloaderManager.apkFile.delete();
            }
            adDownloaderManager.downloadedBytes = 0;

            long totalBytes = getContentLength(adDownloaderManager.ad.getUrl());
            adDownloaderManager.totalBytes = totalBytes;
            if (totalBytes <= 0) {
                adDownloaderManager.fail();
                return;
            }
            adDownloaderManager.ad.setTotalBytes(totalBytes);
            HashMap<ExtraKey, Object> extras = new HashMap<>();
            extras.put(ExtraKey.KEY_DOWNLOAD_TYPE, adDownloaderManager.ad.getType());
            adDownloaderManager.storage.add(adDownloaderManager.ad);

            AdEventDispatcher.getInstance().reportDownloadEvent(adDownloaderManager.ad.getId(),
                    adDownloaderManager.ad.getTrackingInfo(), AdEventType.AD_EVENT_DOWNLOAD, extras);
        } else if (!adDownloaderManager.apkFile.exists()) {    // Target file is not exist.
            adDownloaderManager.ad.getStatus();
            // A record exists but its file is gone, so the download restarts from byte 0 and
            // fetches the size only if none was stored.
            adDownloaderManager.downloadedBytes = 0;
            if (adDownloaderManager.totalBytes <= 0) {
                long totalBytes = getContentLength(adDownloaderManager.ad.getUrl());
                adDownloaderManager.totalBytes = totalBytes;
                if (totalBytes <= 0) {
                    adDownloaderManager.fail();
                    return;
                }
                adDownloaderManager.ad.setTotalBytes(totalBytes);
            }

            adDownloaderManager.ad.setStatus(0);
            adDownloaderManager.storage.update(adDownloaderManager.ad);
        }

        long totalBytes = adDownloaderManager.totalBytes;
        long downloadedBytes = adDownloaderManager.downloadedBytes;
        if (adDownloaderManager.listener != null && adDownloaderManager.ad != null) {
            ThreadPools.getDefaultScheduler().execute(new BytesProgressTask(adDownloaderManager, totalBytes, downloadedBytes));
        }

        adDownloaderManager.status = STATUS_DOWNLOADING;
        adDownloaderManager.ad.setStatus(1);
        try {
            // When the saved file already holds every byte, no worker is made; the loop then ends
            // on its first pass and goes straight to the completion check.
            if (adDownloaderManager.downloadedBytes < adDownloaderManager.totalBytes) {
                adDownloaderManager.downloadThread = new DownloadThread(
                        adDownloaderManager, adDownloaderManager.ad.getUrl(),
                        adDownloaderManager.apkFile, adDownloaderManager.totalBytes,
                        adDownloaderManager.downloadedBytes);

                adDownloaderManager.downloadThread.setPriority(7);
                adDownloaderManager.downloadThread.start();
            } else {
                adDownloaderManager.downloadThread= null;
            }
            boolean active = true;
            adDownloaderManager.lastBytes = adDownloaderManager.downloadedBytes;
            long lastTime = System.currentTimeMillis();
            while (active) {    // Download task is in the active state.
                float speed = 0f;
                // Commands are checked before each progress report, so a pause or cancel takes
                // effect within about one sleep interval.
                switch (adDownloaderManager.command) {
                    case CMD_CANCEL:
                        if (adDownloaderManager.downloadThread != null) {
                            adDownloaderManager.downloadThread.cancel();
                        }
                        adDownloaderManager.status = STATUS_CANCEL;
                        // Cancel removes the record and the partial file, so a later prepare
                        // starts over.
                        adDownloaderManager.storage.remove(adDownloaderManager.ad.getId());
                        adDownloaderManager.apkFile.delete();
                        return;
                    case CMD_PAUSE_CURRENT:
                        if (adDownloaderManager.status != STATUS_CANCEL) {
                            DownloadThread downloadThread = adDownloaderManager.downloadThread;
                            if (downloadThread == null) {
                                return;
                            }
                            downloadThread.cancel();
                            adDownloaderManager.status = STATUS_CANCEL;
                            adDownloaderManager.notifyProgress(0, 0f, 0f);

                            if (adDownloaderManager.listener != null) {
                                ThreadPools.getDefaultScheduler().execute(new CancelledNotifyTask(adDownloaderManager));
                            }
                        }
                        return;
                    case CMD_PAUSE:  // Task has been paused.
                        adDownloaderManager.pause();
                        return;
                    case CMD_START:
                        adDownloaderManager.status = STATUS_DOWNLOADING;
                        break;
                    default:
                        break;
                }
                long START_TIME = lastTime;
                DownloadThread downloadThread = adDownloaderManager.downloadThread;
                if (downloadThread != null && !downloadThread.isFinished()) {
                    // Thread exception needs to be restarted.
                    if (downloadThread.getOffset() == -1 || downloadThread.isCancelled()) {
                        // A worker that has not finished but reports offset -1 or was cancelled is
                        // replaced by a new one that resumes at the current downloadedBytes.
                        adDownloaderManager.downloadThread = new DownloadThread(
                                adDownloaderManager, adDownloaderManager.ad.getUrl(),
                                adDownloaderManager.apkFile, adDownloaderManager.totalBytes,
                                adDownloaderManager.downloadedBytes);

                        adDownloaderManager.downloadThread.setPriority(7);
                        adDownloaderManager.downloadThread.start();
                    }
                    active = true;
                } else {
                    active = false;
                }
                long currentBytes = adDownloaderManager.downloadedBytes;
                float percent =
                        DownloadUtils.percent(currentBytes, adDownloaderManager.totalBytes);
                // Speed is in KB/s cut to one decimal: 150000 bytes in 1.2 s gives 125000 / 1024 =
                // 122.07, times 10 cut to 1220, then 122.0.
                float secondTime = (System.currentTimeMillis() - START_TIME) / 1000f;
                if (secondTime > 0) {
                    speed = (int) ((float) (adDownloaderManager.downloadedBytes
                            - adDownloaderManager.lastBytes) / secondTime / 1024 * 10) / 10f;
                }

                adDownloaderManager.notifyProgress(currentBytes, percent, speed);

                adDownloaderManager.lastBytes = adDownloaderManager.downloadedBytes;
                lastTime = System.currentTimeMillis();
                // An interruption here throws and is handled by the catch, which ends in fail.
                Thread.sleep(1000);
            }

            // The worker thread has finished.
            adDownloaderManager.notifyProgress(
                    adDownloaderManager.downloadedBytes, 100, 0f);
            // Only an exact byte match counts as complete; a short or over-long file falls through
            // to fail.
            if (adDownloaderManager.downloadedBytes == adDownloaderManager.totalBytes) {
                adDownloaderManager.status = STATUS_COMPLETE;
                adDownloaderManager.command = CMD_COMPLETE;
                adDownloaderManager.verifyApk(adDownloaderManager.apkFile.getAbsolutePath());
                long length = adDownloaderManager.apkFile.length();
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, "file download exception.", e);
        }
        adDownloaderManager.fail();
    }

    /**
     * synchronized, so increments from concurrent callers are not lost.
     */
    protected synchronized void addDownloaded(long increment) {
        this.downloadedBytes += increment;
    }

    /**
     * Reads the package name from the downloaded archive; if none can be read, the download fails
     * and the file is deleted. Otherwise it reports the downloaded event, skipped when the record
     * is already at status 5, adding the real package name when it differs from the expected one.
     * It then stores status 5 with that name, notifies the listener and opens the file.
     */
    private void verifyApk(String filePath) {
        String packageName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                packageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            Logger.error(TAG, "getApkFileInfo: ", e);
        }
        if (TextUtils.isEmpty(packageName)) {
            fail();
            return;
        }

        if (ad.getStatus() != 5) {
            HashMap<ExtraKey, Object> extras = new HashMap<>(8);
            if (!TextUtils.equals(packageName, ad.getPackageName())) {
                extras.put(ExtraKey.KEY_REAL_APK_NAME, packageName);
            }
            extras.put(ExtraKey.KEY_DOWNLOAD_TYPE, ad.getType());
            AdEventDispatcher.getInstance().reportDownloadEvent(ad.getId(), ad.getTrackingInfo(), AdEventType.AD_EVENT_DOWNLOADED, extras);
        }
        this.ad.setStatus(5);
        this.ad.setPackageName(packageName);
        this.storage.update(this.ad);

        if (this.listener != null && this.ad != null) {
            String filePath2 = filePath;
            ThreadPools.getDefaultScheduler().execute(new DownloadedNotifyTask(this, filePath2));
        }

        WebViewUtils.openFile(filePath);
    }

    /**
     * Resets progress, deletes the file and removes the record, so a later prepare finds no record
     * and starts over at status 0.
     */
    private void fail() {
        this.status = STATUS_CANCEL;
        this.ad.setStatus(6);
        downloadedBytes = 0;
        if(apkFile != null) {
            apkFile.delete();
        }
        this.storage.remove(this.ad.getId());

        if(this.listener != null && this.ad != null) {
            ThreadPools.getDefaultScheduler().execute(new FailedNotifyTask(this));
        }
    }

    private void notifyProgress(final long bytes, final float percent, final float speed) {
        // Progress is posted only while downloading, so calls made after pause, cancel, failure or
        // completion post nothing.
        if(this.listener != null && this.ad != null && this.status == STATUS_DOWNLOADING) {
            ThreadPools.getDefaultScheduler().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeedUpdate(ad.getId(), bytes, percent, speed);
                }
            });
        }
    }
}
