/*
 * Lazily created process-wide holder for a device identifier. Construction starts a
 * ServiceIdFetcher, and its callback stores the identifier that getDeviceId later returns.
 */
package net.jalvovia;

import android.content.Context;

public class DeviceIdManager {

    private static volatile DeviceIdManager instance;
    /**
     * Stays null until the fetcher's callback runs, and stays null if fetching throws.
     */
    private String deviceId = null;

    private DeviceIdManager(Context context) {
        try {
            ServiceIdFetcher serviceIdFetcher = new ServiceIdFetcher(
                    new ServiceIdFetcher.IdCallback() {
                        @Override
                        public void onResult(String id) {
                            deviceId = id;
                        }
                    });

            serviceIdFetcher.fetch(context);
        } catch (Throwable throwable) {
            // Any failure while fetching is reported through the native bridge and leaves deviceId
            // null.
            NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
        }
    }

    public static DeviceIdManager getInstance(Context context) {
        // Double-checked locking means only the first caller's context is used. Later contexts are
        // ignored.
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
