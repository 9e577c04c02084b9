package com.elravo.logger.itrace;

/**
 * Settings of the crash tracer: whether the intercept policy may swallow an exception.
 */
public final class Configure {

    private static final Configure INSTANCE = new Configure();

    private final OuterSettings outerSettings = new OuterSettings();

    public static Configure get() {
        return INSTANCE;
    }

    public OuterSettings getOuterSettings() {
        return outerSettings;
    }

    public static final class OuterSettings {
        private volatile boolean interceptPolicyEnabled;

        public boolean isInterceptPolicyEnabled() {
            return interceptPolicyEnabled;
        }
    }
}
