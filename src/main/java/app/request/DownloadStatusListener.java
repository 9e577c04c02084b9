/*
 * Callbacks tracing a download: byte progress against total, start, finish, failure, install,
 * reset to idle, and its file name and URL.
 */
package app.request;

public interface DownloadStatusListener {

    void onProgress(long current, long total);

    void onDownloadStarted();

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();     // install completed

    void onIdle();          // reset status

    void onDownloadInfo(String fileName, String fileUrl);
}
