/*
 * Splash ad view type that adds nothing to TouchInterceptDecorator.
 */
package com.elravo.sdk.business.ad;

public class SplashAdView extends TouchInterceptDecorator {}
