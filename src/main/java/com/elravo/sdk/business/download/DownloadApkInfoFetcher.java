package com.elravo.sdk.business.download;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IFetchDownloadApkInfoCallback;

/** The app details (name, developer, permissions ...) of an ADN's download ad, as its ADN gives them. */
public interface DownloadApkInfoFetcher {

    DownloadApkInfo getDownloadApkInfo();

    void fetchDownloadApkInfo(IFetchDownloadApkInfoCallback callback);
}
