package device;

import identity.DeviceIds;

/** The device's advertising id (OAID) the ad networks are given: the app's advertising-scope device id. */
public final class OaidHelper {
    private OaidHelper() {
    }

    public static String getOaid() {
        return DeviceIds.adId();
    }
}
