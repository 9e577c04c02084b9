package com.elravo.api;

/** What an app-download ad installs. */
public class DownloadApkInfo {
}
