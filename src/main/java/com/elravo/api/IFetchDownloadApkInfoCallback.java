package com.elravo.api;

/** The answer of a download-app info fetch (a DownloadApkInfo, or null). */
public interface IFetchDownloadApkInfoCallback {
    void onFinish(Object apkInfo);
}
