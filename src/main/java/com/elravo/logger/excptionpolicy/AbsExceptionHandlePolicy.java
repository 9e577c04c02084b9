package com.elravo.logger.excptionpolicy;

/**
 * A policy of the uncaught-exception handler: it decides whether it handles a crash of a thread, and handles it.
 */
public abstract class AbsExceptionHandlePolicy {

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
}
