package com.elravo.adn.base.web.js.jssdk.handler;

import com.elravo.adn.base.web.js.jssdk.EventReporter;

import org.json.JSONObject;

/** Runs the JS API methods it was registered for. */
public interface JsApiHandler {

    /** True when this handler takes the method without the page's security check. */
    boolean shouldIntercept(String method);

    boolean checkPermission(String method, String pageParams, String clientParams);

    /** Runs the method; the result goes to the reporter (now or later). */
    String execute(String method, JSONObject args, int callbackId, String url, EventReporter reporter);
}
