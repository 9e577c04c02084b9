package com.elravo.api;

/** Details of a loaded ad given to the app. */
public class SdkAdDetail {
}
