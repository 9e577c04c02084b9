package com.elravo.adn.base.web.js.jssdk;

/**
 * A web page that uses the JS SDK (the WebView host): the calls of the page come in through the
 * {@link JsApiRequest} that {@link JsSdkManager#attach} hands out, their results go back here.
 */
public interface IJsApiInterface {

    /** The url of the page now shown. */
    String getUrl();

    /** Hands the result (JSON) of the call with this callback id back to the page. */
    void onJsApiResult(int callbackId, String result);
}
