package com.norvabex.sspsdk.download;

import org.json.JSONObject;

/**
 * An APK download of an ad: which app, from where, and the ad's tunnel data for its trackings.
 */
public class DownloadRequest {
    private String packageName;
    private String downloadUrl;
    private String tunnelData;
    private int installMode;

    public String getPackageName() {
        return packageName;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("downloadUrl", downloadUrl);
            json.put("tunnelData", tunnelData);
            json.put("installMode", installMode);
        } catch (Exception ignored) {
        }
        return json;
    }

    static DownloadRequest fromJson(JSONObject json) {
        return new Builder().setPackageName(json.optString("packageName", null))
                .setDownloadUrl(json.optString("downloadUrl", null))
                .setTunnelData(json.optString("tunnelData", null))
                .setInstallMode(json.optInt("installMode")).build();
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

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
