package com.norvabex.sspsdk.config;

/**
 * An installed app as the SDK reports it.
 */
public class AppInfo {
    public final String packageName;
    public final String label;
    public final String firstInstallTime;
    public final String lastUpdateTime;
    public final String versionName;

    public AppInfo(String packageName, String label, String firstInstallTime, String lastUpdateTime,
                   String versionName) {
        this.packageName = packageName;
        this.label = label;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.versionName = versionName;
    }
}
