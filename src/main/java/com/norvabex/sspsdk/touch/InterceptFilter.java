package com.norvabex.sspsdk.touch;

/**
 * Decides whether a layout takes a vertical scroll for itself.
 */
public interface InterceptFilter {
    boolean shouldIntercept(boolean isScrollUp);
}
