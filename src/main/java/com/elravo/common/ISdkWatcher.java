package com.elravo.common;

/** Times of one watched ad view for the stats: entry, render and exit. */
public interface ISdkWatcher {
    String getWatchId();

    String getSlotKey();

    long getEntryTime();

    long getRenderTime();

    long getExitTime();
}
