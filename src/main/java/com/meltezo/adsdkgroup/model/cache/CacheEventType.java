package com.meltezo.adsdkgroup.model.cache;

/** What makes the ad cache look for expired ads. */
public enum CacheEventType {
    resume
}
