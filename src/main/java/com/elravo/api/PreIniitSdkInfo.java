package com.elravo.api;

import android.content.Context;

/** What an ADN SDK is initialised with ahead of its first request. */
public class PreIniitSdkInfo {
    public int sdkId;
    public String sdkName;
    public Context context;
    public String appId;
    public String appName;
    public boolean useLocation;
    public String dataSetting;
    public String extraDataString;
}
