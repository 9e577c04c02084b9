/*
 * One download job, doing all its work from the constructor. It picks a file name (given, or
 * derived from the URL) inside the shared download directory; if that file already exists it
 * reports success and optionally installs it without downloading. Otherwise it downloads under a
 * temporary prefixed name, registers itself with DownloadManager by URL, and on success renames
 * the file to drop the prefix, notifies the listener, optionally installs the APK and deregisters;
 * on failure it notifies, shows a toast and deregisters.
 */
package download;

import android.os.Environment;

import com.android.base.application.BaseApp;
import com.android.base.helper.ApkHelper;
import com.android.base.helper.FileHelper;
import com.android.base.helper.ToastHelper;

import java.io.File;

import util.StringUtil;

public class DownloadTask {

    private String url;
    private String fileName;
    private boolean autoOpen;
    private Downloader.DownloadListener2 listener;

    /**
     * Static and rewritten by every constructor, so all tasks share the latest computed directory.
     */
    public static String downloadDirectory;

    /**
     * Marks files still being written, so the existence check in the constructor never treats a
     * partial download as finished.
     */
    public static String tempPrefix = "CHGame-down_";

    public DownloadTask(String fileName, String url, boolean autoOpen, Downloader.DownloadListener2 listener) {
        downloadDirectory = getDownloadDir();

        if (StringUtil.isNotEmpty(fileName)) {
            this.fileName = fileName;
        } else {
            this.fileName = DownloadManager.getFileName(url);
        }

        File downloadFile = new File(downloadDirectory, this.fileName);

        // Early exit: listener and install run synchronously, the task is never added to
        // DownloadManager, and the url, autoOpen and listener fields stay unset.
        if (FileHelper.exists(downloadFile)) {
            if (listener != null) {
                listener.onSuccess(downloadFile);
            }
            if (autoOpen) {
                ApkHelper.install(downloadFile, BaseApp.instance());
            }
            return;
        }

        // Prefix is applied only after the existence check, which therefore looks for the final
        // name; "app.apk" is downloaded as "CHGame-down_app.apk".
        this.fileName = tempPrefix + this.fileName;

        this.url = url;
        this.autoOpen = autoOpen;
        this.listener = listener;

        // Registered before the download starts so a second request for the same URL is rejected
        // while this one runs.
        DownloadManager.getInstance().addTask(url, this);
        startDownload();
    }

    /**
     * 开始下载任务
     */
    private void startDownload() {
        (new Downloader()).download(this.url, downloadDirectory, this.fileName, new Downloader.DownloadListener2() {
            @Override
            public void onStart(long currentCount) {
                if (DownloadTask.this.listener != null) {
                    DownloadTask.this.listener.onStart(currentCount);
                }
            }

            @Override
            public void onProgress(long currentLength, long totalLen) {
                // A zero total would divide by zero below; such updates are dropped.
                if (totalLen == 0) {
                    return;
                }

                long progress = 100 * currentLength / totalLen;

                if (DownloadTask.this.listener != null) {
                    DownloadTask.this.listener.onProgress(currentLength, totalLen);
                }

            }

            @Override
            public void onFailure(String msg) {
                if (DownloadTask.this.listener != null) {
                    DownloadTask.this.listener.onFailure(msg);
                }
                ToastHelper.show("下载失败，请稍候重试");
                // Deregistering lets the same URL be requested again after a failure.
                DownloadManager.getInstance().removeTask(url);
            }

            @Override
            public void onSuccess(File file) {
                // Strips the prefix: "CHGame-down_app.apk" becomes "app.apk". replace removes
                // every occurrence, not just the leading one.
                String newFileName = file.getName().replace(DownloadTask.tempPrefix, "");
                File newFile = FileHelper.rename(file, newFileName);

                if (DownloadTask.this.listener != null) {
                    DownloadTask.this.listener.onSuccess(newFile);
                }
                if (DownloadTask.this.autoOpen) {
                    ApkHelper.install(newFile, BaseApp.instance());
                }
                // Deregistered only after install is triggered, so the URL counts as downloading
                // until this point.
                DownloadManager.getInstance().removeTask(url);

            }
        });
    }

    /**
     * Result is "<files dir>/<appName>/apk", with the files dir chosen by getFilesDir2.
     */
    public static String getDownloadDir() {
        File downFile = getFilesDir2();
        String partPath = downFile + File.separator + DownloadManager.downloadDir;
        return partPath;
    }

    public static File getCacheDir2() {
        // Uses external cache when external storage is mounted, otherwise internal cache.
        return isExternalStorageMounted() ? BaseApp.instance().getExternalCacheDir() : BaseApp.instance().getCacheDir();
    }

    public static File getFilesDir2() {
        // getExternalFilesDir(null) gives the app-specific external files root.
        return isExternalStorageMounted() ? BaseApp.instance().getExternalFilesDir(null) : BaseApp.instance().getFilesDir();
    }

    private static boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

}
