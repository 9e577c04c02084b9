package com.elravo.logger.excptionpolicy;

/**
 * A policy of the uncaught-exception handler: it decides whether it handles a crash of a thread, and handles it
 * (true when the crash is dealt with and must not reach the app's previous handler).
 */
public abstract class AbsExceptionHandlePolicy {

    private static volatile boolean installed;

    public abstract String policyName();

    protected abstract boolean shouldHandle(Thread thread, Throwable throwable);

    protected abstract boolean handle(Thread thread, Throwable throwable);

    protected boolean shouldThreadHandle(String threadName) {
        return true;
    }

    /** Runs the policy: true when it handled the exception. */
    public final boolean process(Thread thread, Throwable throwable) {
        if (thread != null && !shouldThreadHandle(thread.getName())) {
            return false;
        }
        return shouldHandle(thread, throwable) && handle(thread, throwable);
    }

    /**
     * Puts the policies in front of the process's uncaught-exception handler (once): each policy runs in turn, and
     * the previous handler gets the exception unless one of them handled it.
     */
    public static synchronized void install(final AbsExceptionHandlePolicy... policies) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            boolean handled = false;
            for (AbsExceptionHandlePolicy policy : policies) {
                handled |= policy.process(thread, throwable);
            }
            if (!handled && previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
