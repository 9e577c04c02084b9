/*
 * Holds the one WrapperExecutor, created when ThreadPools.getWrapperExecutor first loads this
 * class.
 */
package com.norvabex.sspsdk.scheduler;

final class ExecutorHolder {
    static final WrapperExecutor executor = new WrapperExecutor();
}
