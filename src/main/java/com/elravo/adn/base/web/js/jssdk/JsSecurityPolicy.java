package com.elravo.adn.base.web.js.jssdk;

/** Which pages, actions and schemes the JS SDK serves. */
public interface JsSecurityPolicy {

    boolean isAllowedPage(String url, String pageParams, String clientParams);

    boolean isAllowedAction(String action, String pageParams, String clientParams);

    boolean isAllowedScheme(String scheme);
}
