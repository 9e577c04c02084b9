package com.norvabex.sspsdk;

/**
 * An image of a native ad, which the host loads itself.
 */
public abstract class QyImage {

    public abstract String getHttpUrl();
}
