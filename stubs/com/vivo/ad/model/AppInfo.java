// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

public class AppInfo {
    private final String packageName;
    private final String quickAppPackage;
    private String name;
    private String developer;
    private String versionName;
    private int appType;
    private float score;
    private String downloadCount;
    private long size;

    public AppInfo(String packageName, String quickAppPackage) {
        this.packageName = packageName;
        this.quickAppPackage = quickAppPackage;
    }

    public AppInfo setDetails(String name, String developer, String versionName) {
        this.name = name;
        this.developer = developer;
        this.versionName = versionName;
        return this;
    }

    /** The store figures of the app: type (1: an app to download), score, downloads and size in KB. */
    public AppInfo setStats(int appType, float score, String downloadCount, long size) {
        this.appType = appType;
        this.score = score;
        this.downloadCount = downloadCount;
        this.size = size;
        return this;
    }

    public int getAppType() {
        return appType;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getQuickAppPackage() {
        return quickAppPackage;
    }
}
