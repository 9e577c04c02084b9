package com.norvabex.sspsdk.component.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvabex.sspsdk.ad.order.AdOrder;
import org.json.JSONObject;

/**
 * A web click: the order's click page is loaded in a hidden web view beside the clicked view, so
 * the page counts the click, and is dropped after the configured time (5 s by default).
 */
public class WebViewClickHandler {
    private final View anchor;
    private final AdOrder order;

    public WebViewClickHandler(View anchor, AdOrder order) {
        this.anchor = anchor;
        this.order = order;
    }

    public void handleClick(View view) {
        JSONObject config = order.getWebClickConfig();
        String url = config.optString("url", order.getClickThroughUrl());
        if (WebViewUtils.isBlockedUrl(url) || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) anchor.getRootView();
        final WebView webView = new WebView(view.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.INVISIBLE);
        root.addView(webView, new ViewGroup.LayoutParams(1, 1));
        webView.loadUrl(url);
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(webView);
                webView.destroy();
            }
        }, config.optLong("duration", 5000L));
    }
}
