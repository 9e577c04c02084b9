package com.norvabex.sspsdk.download;

import com.norvabex.sspsdk.util.ViewUtils;

import org.json.JSONObject;

/**
 * An APK download of an ad: which app (apkName as the ad names it, packageName as the APK says),
 * from where, its state, and the ad's tunnel data for the download trackings. Its id (the download
 * click id) is the app's package name, or the hash of the url when the ad names no app.
 */
public class DownloadRequest {
    private String apkName;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String url;
    private String fileName;
    private String tunnelData;
    private String keyword;
    private String targetPackage;
    private int installMode;
    private int type;
    private int status;
    private int downloadState;
    private long totalBytes;

    public String getId() {
        return getDownloadClickId();
    }

    public String getDownloadClickId() {
        if (apkName != null && !apkName.trim().isEmpty()) {
            return apkName.trim();
        }
        return downloadUrl == null ? null : ViewUtils.md5(downloadUrl);
    }

    /** Fills what the request derives before it is queued: its url and file name. */
    public void prepare() {
        getUrl();
        getFileName();
    }

    /** Forgets what a strategy asked of another app. */
    public void recycle() {
        keyword = null;
        targetPackage = null;
    }

    public String getUrl() {
        if (url == null) {
            url = downloadUrl;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        if (fileName == null && downloadUrl != null) {
            fileName = ViewUtils.md5(downloadUrl) + ".apk";
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName != null && !packageName.isEmpty() ? packageName : apkName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStoredPackageName() {
        return packageName;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    /** The strategy that handles the download (0 direct, 3/5 market, 4 browser, 6 search, 8 app). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownloadType() {
        return type;
    }

    /** 0 new, 1 downloading, 2 paused, 5 downloaded, 6 failed, 9 queued. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadStatus() {
        return status;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /** How the install is counted (0 by impression, 5 by click, ...). */
    public int getEventType() {
        return installMode;
    }

    public float getProgress() {
        return status == 5 ? 100 : 0;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTrackingInfo() {
        return tunnelData;
    }

    public String getAdInfo() {
        return tunnelData;
    }

    public void setTunnelData(String tunnelData) {
        this.tunnelData = tunnelData;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("apkName", apkName).put("appName", appName).put("packageName", packageName)
                    .put("downloadUrl", downloadUrl).put("url", url).put("fileName", fileName)
                    .put("tunnelData", tunnelData).put("installMode", installMode).put("type", type)
                    .put("status", status).put("downloadState", downloadState).put("totalBytes", totalBytes);
        } catch (Exception ignored) {
        }
        return json;
    }

    static DownloadRequest fromJson(JSONObject json) {
        DownloadRequest r = new Builder().setApkName(json.optString("apkName", null))
                .setAppName(json.optString("appName", null))
                .setPackageName(json.optString("packageName", null))
                .setDownloadUrl(json.optString("downloadUrl", null))
                .setTunnelData(json.optString("tunnelData", null))
                .setInstallMode(json.optInt("installMode")).build();
        r.url = json.optString("url", null);
        r.fileName = json.optString("fileName", null);
        r.type = json.optInt("type");
        r.status = json.optInt("status");
        r.downloadState = json.optInt("downloadState");
        r.totalBytes = json.optLong("totalBytes");
        return r;
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder setApkName(String apkName) {
            request.apkName = apkName;
            return this;
        }

        public Builder setAppName(String appName) {
            request.appName = appName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            request.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTunnelData(String tunnelData) {
            request.tunnelData = tunnelData;
            return this;
        }

        public Builder setInstallMode(int installMode) {
            request.installMode = installMode;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
