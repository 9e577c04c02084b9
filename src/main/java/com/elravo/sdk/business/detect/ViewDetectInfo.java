package com.elravo.sdk.business.detect;

/** What a splash ADN tells the banner-style detector about its ad view; no ADN here tells anything. */
public class ViewDetectInfo {
}
