package com.elravo.dev;

/** The developer switch: when on, a long press in the ad's corner opens the Noah dev view. */
public final class DevConfig {

    private static volatile boolean enabled;

    private DevConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
