package com.norvabex.sspsdk.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The landing page of a reward ad's card, shown in half of the screen. It loads the page when it is
 * created or, if the bean says so, once it is shown; a tap is handed to the card (a double tap opens the ad).
 */
public class CardWebView extends FrameLayout {

    public interface CardWebViewListener {
        void checkDoubleTap();
    }

    private final QyWebViewDataBean bean;
    private final WebView webView;
    private CardWebViewListener listener;
    private boolean loaded;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public CardWebView(Context context, QyWebViewDataBean bean) {
        super(context);
        this.bean = bean;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setVerticalScrollBarEnabled(bean.isAllowScroll());
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.checkDoubleTap();
                }
                return false;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (bean.isLoadOnCreate()) {
            load();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            load();
        }
    }

    private void load() {
        loaded = true;
        if (!WebViewUtils.isEmpty(bean.getUrl())) {
            webView.loadUrl(bean.getUrl());
        }
    }

    public void setListener(CardWebViewListener listener) {
        this.listener = listener;
    }

    /** Back to the card's first page. */
    public void reset() {
        webView.stopLoading();
        webView.clearHistory();
        load();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public WebView getWebView() {
        return webView;
    }
}
