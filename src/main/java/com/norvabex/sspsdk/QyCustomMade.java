package com.norvabex.sspsdk;

/**
 * What the host app may decide for the SDK: its user's identity and whether the SDK may read
 * the device's own identifiers. Where a read is not allowed, the SDK takes the value given here.
 */
public abstract class QyCustomMade {

    /** Handles a registration click itself; true when handled. */
    public boolean registration(String url) {
        return false;
    }

    public String getChannelId() {
        return null;
    }

    public String getIqid() {
        return null;
    }

    public String getDeviceFingerprint() {
        return null;
    }

    public String getUserType() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserCookie() {
        return null;
    }

    public int getAppMode() {
        return 0;
    }

    public String getPersonalAdSwitch() {
        return null;
    }

    public String getAdxAdSwitch() {
        return null;
    }

    public boolean isCanUsePhoneAndroidId() {
        return true;
    }

    public String getDevAndroidId() {
        return null;
    }

    public boolean isCanUsePhoneIMEI() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUsePhoneMacAddress() {
        return true;
    }

    public String getDevMac() {
        return null;
    }

    public boolean isCanUsePhoneWifiSSID() {
        return true;
    }

    public String getWifiSSID() {
        return null;
    }
}
