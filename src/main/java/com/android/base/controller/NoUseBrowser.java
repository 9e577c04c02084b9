/*
 * Page fragment that shows the web page at url inside a WebView. onInit builds the title bar and
 * WebView, shows a loading state and loads the url; back first walks the WebView history and
 * reveals a close button the first time it does so. When loading reports 100 percent, the loading
 * state gives way to content and a script is injected into the page.
 */
package com.android.base.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.R;
import com.android.base.helper.StatusHelper;
import com.android.base.helper.TitleBarHelper;
import com.android.base.helper.ViewUtils;

public class NoUseBrowser extends NoUseFragment {

    /**
     * Must be set before onInit runs, since it is passed straight to loadUrl.
     */
    protected String url;

    protected WebView webView;
    protected boolean showCloseButton;
    protected View closeButton;


    @Override
    public int layoutId() {
        return R.layout.base_browser;
    }

    @Override
    public boolean onBackPressed() {
        goBackOrClose();
        return true;
    }

    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
            // The close button is looked up and wired only on the first step back through history;
            // later steps reuse it.
            if (closeButton == null) {
                closeButton = actionBar.findView(R.id.base_actionbar_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                ViewUtils.show(closeButton);
            }
        } else {
            // With no history left, back closes the page through the navigator.
            close();
        }
    }

    @Override
    public void onInit() {
        this.actionBar = createActionBar();
        this.webView = initWebView();
        getStatusHelper().showLoading();
        webView.loadUrl(url);
    }

    protected TitleBarHelper.TitleBar createActionBar() {
        TitleBarHelper.TitleBar bar = TitleBarHelper.create(this);
        bar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrClose();
            }
        });
        // The right button is wired only when showCloseButton is true; it calls the empty
        // onRightClick hook.
        if (showCloseButton) {
            bar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
        return bar;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebView initWebView() {
        WebView browser = findViewById(R.id.base_browser_web);

        // JavaScript must be on for the injected javascript: URL to run.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (100 == newProgress) {
                    // Checked because statusHelper is nulled when the view is destroyed.
                    if (statusHelper != null) {
                        statusHelper.showContent();
                    }
                    browser.loadUrl(getInjectScript());
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Returning false lets the WebView load every link itself.
                return false;
            }
        });
        return browser;

    }

    /**
     * Created lazily on the body view on first use.
     */
    public StatusHelper getStatusHelper() {
        if (statusHelper == null) {
            statusHelper = StatusHelper.create(findViewById(R.id.base_browser_body));
        }
        return statusHelper;
    }

    protected String getInjectScript() {
        // The javascript: prefix makes loadUrl run the text in the page; it calls a $ function the
        // page must provide, hides elements of several classes and sets the author element's text
        // to its HTML, or to the piece after the first &nbsp;, so "a&nbsp;b&nbsp;c" becomes "b".
        String script = "";
        script += "javascript:$('.g-header').hide();";
        script += "$('.fix-download').hide();";
        script += "$('.g-header').hide();";
        script += "$('.g-relevant').hide();";
        script += "$('.g-relevant-item').hide();\n";
        script += "if(document.getElementsByClassName('g-wrapper-author')[0].innerHTML.indexOf('&nbsp;') == -1){\n" +
                "  $('.g-wrapper-author').text(document.getElementsByClassName('g-wrapper-author')[0].innerHTML);\n" +
                "}else{\n" +
                "     $('.g-wrapper-author').text(document.getElementsByClassName('g-wrapper-author')[0].innerHTML.split('&nbsp;')[1]); \n" +
                "};";
        return script;
    }

    /**
     * Empty hook for subclasses, reached from the right title-bar button.
     */
    protected void onRightClick() {

    }
}
