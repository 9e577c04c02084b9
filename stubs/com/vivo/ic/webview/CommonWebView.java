// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/** The SDK's WebView: JavaScript on; cookies accepted when the ad allows them. */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean isCookieAccess) {
        super(context);
        this.isCookieAccess = isCookieAccess;
        getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
    }
}
