// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

public class AppInfo {
    private final String packageName;
    private final String quickAppPackage;

    public AppInfo(String packageName, String quickAppPackage) {
        this.packageName = packageName;
        this.quickAppPackage = quickAppPackage;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getQuickAppPackage() {
        return quickAppPackage;
    }
}
