package com.norvabex.sspsdk.e.install;

/**
 * State of a download as buttons show it: status (0 none, 1 downloading, 2 paused, 5 downloaded,
 * 6 failed, 7 installed, 9 queued), progress in percent and the app's package name.
 */
public class DownloadResult {
    private final int status;
    private final float progress;
    private String apkName;

    public DownloadResult(int status, float progress) {
        this(status, progress, null);
    }

    public DownloadResult(int status, float progress, String apkName) {
        this.status = status;
        this.progress = progress;
        this.apkName = apkName;
    }

    public int getStatus() {
        return status;
    }

    public float getProgress() {
        return progress;
    }

    public String getApkName() {
        return apkName;
    }

    public void setPackageName(String packageName) {
        this.apkName = packageName;
    }
}
