package com.norvabex.sspsdk;

/**
 * When a video ad starts playing by itself.
 */
public enum QyVideoPlayOption {
    ALWAYS,
    WIFI,
    MANUAL
}
