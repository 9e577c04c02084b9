// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

public class AppInfo {
    private final String packageName;
    private final String quickAppPackage;
    private String name;
    private String developer;
    private String versionName;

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
