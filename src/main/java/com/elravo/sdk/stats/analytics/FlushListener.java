/*
 * Callback that BusinessStatsManager.onFlush calls for each registered listener.
 */
package com.elravo.sdk.stats.analytics;

public interface FlushListener {
    void flush();
}
