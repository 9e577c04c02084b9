/*
 * Ad type that adds nothing of its own to TouchInterceptDecorator.
 */
package com.elravo.sdk.business.ad;

public class AdBase extends TouchInterceptDecorator {
}
