/*
 * Reports an exception when any frame of its own stack trace has a class name containing "noah",
 * and returns false either way. Causes' frames are not checked. It runs on threads of any name,
 * only while the outer settings enable the intercept policy and the throwable is non-null.
 */
package com.elravo.sdk.business.exception;

import com.elravo.logger.NHLogger;
import com.elravo.logger.excptionpolicy.AbsExceptionHandlePolicy;
import com.elravo.logger.itrace.Configure;
import com.elravo.logger.util.RunLog;

/**
 * 异常拦截策略。调用栈中含有 noah 的异常会被上报。
 */
public class InterceptorPolicy extends AbsExceptionHandlePolicy {
    @Override
    protected boolean handle(Thread t, Throwable e) {
        StackTraceElement[] elements = e.getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                if (element.getClassName().contains("noah")) {
                    NHLogger.sendException(e);
                    RunLog.i("nh-exception-handler-policy", "intercept policy send this exception");
                    // Stops at the first matching frame, so the exception is sent at most once.
                    break;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean shouldHandle(Thread t, Throwable e) {
        return Configure.get().getOuterSettings().isInterceptPolicyEnabled() && e != null;
    }

    @Override
    public String policyName() {
        return "InterceptorPolicy";
    }

    @Override
    protected boolean shouldThreadHandle(String name) {
        return true;
    }
}
