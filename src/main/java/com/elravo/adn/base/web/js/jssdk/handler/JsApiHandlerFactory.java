package com.elravo.adn.base.web.js.jssdk.handler;

/** Makes the handler for one call. */
public interface JsApiHandlerFactory {

    JsApiHandler create();
}
