package com.elravo.sdk.common.model;

/** The material (image or video files) of a native ad, when its ADN has it loaded. */
public class AdMaterial {
}
