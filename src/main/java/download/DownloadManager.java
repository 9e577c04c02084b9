/*
 * Process-wide entry point for starting downloads, tracking in-progress ones in a map keyed by
 * URL. startDownload rejects empty URLs and URLs already present in the map, then constructs a
 * DownloadTask, which registers itself through addTask and later removes itself through removeTask
 * on success or failure. Every public download path sets autoOpen, so finished files are handed to
 * the APK installer.
 */
package download;

import com.android.base.helper.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import client.ClientInfo;
import util.StringUtil;

public class DownloadManager {

    /**
     * Relative path "<appName>/apk", appended by DownloadTask to the app's files directory.
     */
    public static final String downloadDir = ClientInfo.getInstance().getAppName() + File.separator + "apk";

    /**
     * URL to running task; an entry exists only between a task's start and its success or failure
     * callback.
     */
    private Map<String, DownloadTask> tasks;

    private static final class SingletonHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private DownloadManager() {
        Map<String, DownloadTask> tasks = new HashMap<>();
        this.tasks = new HashMap<>();
    }

    public boolean downloadUrl(String url) {
        // A null file name makes DownloadTask derive the name from the URL's last path segment.
        return startDownload(null, url, true, null);
    }

    public boolean downloadUrlTo(String fileName, String url, Downloader.DownloadListener2 listener) {
        return startDownload(fileName, url, true, listener);
    }

    private synchronized boolean startDownload(String fileName, String url, boolean autoOpen, Downloader.DownloadListener2 listener) {

        if (StringUtil.isEmpty(url)) {
            ToastHelper.show("无下载地址");
            return false;
        }

        // Deduplication is by exact URL string, so the same file reached through a different URL
        // starts a second download.
        if (isDownloading(url)) {
            ToastHelper.show("正在下载中");
            return false;
        }

        // The new task needs no reference here: its constructor registers itself and starts
        // downloading, or finishes at once if the file already exists.
        new DownloadTask(fileName, url,
                autoOpen, listener);

        return true;
    }

    public static String getFileName(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.length() > 200) {
            fileName = fileName.substring(fileName.length() - 100);
        }
        return fileName;
    }

    public void addTask(String url, DownloadTask task) {
        this.tasks.put(url, task);
    }

    public boolean isDownloading(String url) {
        return tasks.containsKey(url);
    }

    public DownloadTask removeTask(String url) {
        return tasks.remove(url);
    }

    /**
     * Names the file "<appName>_<channel>_<fileName>.apk"; for fileName "v2" that is
     * "<appName>_<channel>_v2.apk".
     */
    public void downloadApk(String url, String fileName, Downloader.DownloadListener2 listener) {
        downloadUrlTo(ClientInfo.getInstance().getAppName()
                        + "_" + ClientInfo.getInstance().getChannel()
                        + "_" + fileName + ".apk",
                url, listener);
    }
}
