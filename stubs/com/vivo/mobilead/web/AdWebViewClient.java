// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.mobilead.callback.VideoPlayCallback;

/** The client of an ad's WebView: the page stays in the view. */
public class AdWebViewClient extends WebViewClient {
    public AdWebViewClient(Context context, WebView webView, VideoPlayCallback callback, String webClientParam, boolean openOutside) {
    }
}
