package com.elravo.adn.base.web.js.jssdk;

import android.webkit.JavascriptInterface;

/**
 * The door of one attached page into the JS SDK: the host adds it to its WebView as a JavaScript
 * interface and the page calls {@link #invoke}; the result comes back through the page's
 * {@link IJsApiInterface#onJsApiResult}.
 */
public class JsApiRequest {

    private final IJsApiInterface page;
    private final int key;

    JsApiRequest(IJsApiInterface page, int key) {
        this.page = page;
        this.key = key;
    }

    IJsApiInterface getPage() {
        return page;
    }

    public int getKey() {
        return key;
    }

    /** A call from the page: "module.method", its arguments as JSON text, the id its result comes back with. */
    @JavascriptInterface
    public void invoke(String method, String args, int callbackId) {
        JsSdkManager.getInstance().dispatch(this, method, args, callbackId);
    }
}
