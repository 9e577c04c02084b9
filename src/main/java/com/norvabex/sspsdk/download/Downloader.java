/*
 * Downloads a URL into a directory on a shared scheduler thread, keeping partial data in a .cdf
 * file named after the URL's MD5 so that later attempts can resume with a Range request. download
 * derives the file name and returns at once for a file already on disk. Otherwise it registers the
 * observer in pendingListeners under the URL hash, retries fetch, renames the .cdf on success and
 * notifies every observer still reachable for that hash. fetch does the HTTP transfer and records
 * the resulting byte count on the request.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Downloader {
    // md5(url) -> List<DownloadObserver>
    private static Map<String, List<WeakReference<DownloadObserver>>> pendingListeners = new HashMap<>();

    /**
     * Returns silently, with no observer callback, when the URL is empty or no directory is set.
     */
    public static void downloadAsync(@NonNull final DownloadRequest2 request, final DownloadObserver observer) {
        if (WebViewUtils.isEmpty(request.getUrl())) {
            return;
        }

        if (request.getDir() == null) return;

        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                download(request, observer);
            }
        });
    }

    static void download(DownloadRequest2 request, DownloadObserver observer) {
        int statusCode = -1;
        String url = request.getUrl();
        String md5Url = ViewUtils.md5(url);
        String fileName = request.getFileName();
        if (null == fileName) {
            String postfix = "";
            if (!WebViewUtils.isEmpty(url)) {
                int endIndex = url.indexOf('?');
                String subUrl = url;
                if (endIndex > 0) {
                    subUrl = url.substring(0, endIndex);
                }
                int startIndex = subUrl.lastIndexOf('.');
                if (startIndex > 0 && startIndex > subUrl.lastIndexOf('/')) {
                    postfix = subUrl.substring(startIndex);
                } else {
                    postfix = "";
                }
            }
            request.setFileName(md5Url + postfix);
        }

        File file = new File(request.getDir(), request.getFileName());
        String path = request.getFileName();
        // An existing final file counts as complete: its length becomes the size and the observer
        // is told directly, bypassing pendingListeners.
        if (!file.exists()) {

            // A second call for the same URL appends to the existing list; whichever call finishes
            // first notifies all registered observers and removes the key.
            synchronized (Downloader.class) {
                List<WeakReference<DownloadObserver>> list = null;
                if (pendingListeners.containsKey(md5Url)) {
                    list = pendingListeners.get(md5Url);
                }
                if (list != null) {
                    list.add(new WeakReference<>(observer));
                } else {
                    ArrayList<WeakReference<DownloadObserver>> newList
                        = new ArrayList<>();
                    newList.add(new WeakReference<>(observer));
                    pendingListeners.put(md5Url, newList);
                }
            }

            int retry = 0;
            // retry++ < retries allows exactly that many attempts, e.g. 3 gives attempts 1 to 3; a
            // 200 or 206 ends the loop, and any other code or an exception tries again.
            while (retry++ < request.getRetries()) {
                try {
                    statusCode = fetch(request, url, md5Url);
                    if (statusCode == 200 || statusCode == 206) {
                        // The .cdf is renamed to the final name only when it exists; the final
                        // file's existence is what later calls treat as done.
                        File cdfFile = new File(request.getDir(), md5Url + ".cdf");
                        if (cdfFile.exists()) {
                            cdfFile.renameTo(file);
                            path = file.toString();
                        }
                        break;
                    }
                } catch (Exception e) {
                    Logger.error("ssp_file_download", "downloadFile: ", e);
                    statusCode = -1;
                }
            }

            long resultCode = statusCode;
            synchronized (Downloader.class) {
                List<WeakReference<DownloadObserver>> list = pendingListeners.get(md5Url);
                // Null when another call for this URL has already notified and removed the list,
                // which included this observer.
                if (list == null) {
                    return;
                }
                if (resultCode == 200 || resultCode == 206) {
                    // Weak references let observers that were garbage-collected be skipped rather
                    // than kept alive by this registry.
                    for (WeakReference<DownloadObserver> listenerWeakReference : list) {
                        if (listenerWeakReference.get() != null) {
                            listenerWeakReference.get().onSuccess(request);
                        }
                    }
                } else {
                    for (WeakReference<DownloadObserver> listenerWeakReference : list) {
                        if (listenerWeakReference.get() != null) {
                            listenerWeakReference.get().onFailure(request);
                        }
                    }
                }
                pendingListeners.remove(md5Url);
            }
        } else {
            request.setSize(file.length());
            observer.onSuccess(request);
        }
    }

    /**
     * Returns the HTTP status, or -1 on a missing connection or an exception, and always ends by
     * storing a byte count on the request: the resume start when no connection opens, otherwise
     * total.
     */
    private static int fetch(DownloadRequest2 request, String url, String md5Url) {
        int resultCode = -1;
        long total = -1;

        InputStream inputStream = null;
        RandomAccessFile raf = null;
        try {

            // 未完成的下载先写入 .cdf 临时文件，支持断点续传
            String cdfName = md5Url + ".cdf";
            File file = new File(request.getDir(), cdfName);
            long start = 0;
            if (file.exists()) {
                file.toString();
                start = file.length() >= 0 ? file.length() : 0;
            }

            Map<String, String> headers = new HashMap<>(1);
            // Resumes after the bytes already saved, e.g. a 4096-byte .cdf sends bytes=4096-, and
            // a fresh download sends bytes=0-.
            headers.put("Range", "bytes=" + start + "-");

            HttpURLConnection connection = HttpUtils.openConnection(url, "GET", 5000, headers);
            if (connection == null) {
                request.setSize(start);
                return resultCode;
            }

            resultCode = connection.getResponseCode();

            // Any other status writes nothing and leaves total at -1, so getPath stays null.
            if (resultCode == 200 || resultCode == 206) {

                raf = new RandomAccessFile(file, "rwd");

                // 206 means the server honoured the range, so writing appends at start; 200
                // carries the whole body, so writing restarts at 0.
                if (resultCode == 206) {
                    raf.seek(start);
                    total = start;
                } else {
                    raf.seek(0);
                }
                byte[] buf = new byte[1024 * 1024];
                int len;

                inputStream = connection.getInputStream();
                while ((len = inputStream.read(buf)) != -1) {
                    raf.write(buf, 0, len);
                    total += len;
                }
            }
        } catch (Exception e) {
            // The partial .cdf is kept, so the next attempt resumes from its length.
            resultCode = -1;
            Logger.error("ssp_sdk", "ssp_file_download", e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "ssp_file_download", e);
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "ssp_file_download", e);
            }
        }

        request.setSize(total);

        return resultCode;
    }
}
