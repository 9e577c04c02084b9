/*
 * Fragment that shows one page in a BaseWebView, with the URL and title read from the arguments
 * that newInstance stores. onInit builds the title bar, finds the views, installs the clients
 * through setupWebView and only then loads the URL. Taps on links that are not images leave the
 * WebView through an intent, and downloads go either to DownloadManager or to an intent. Back
 * first walks the WebView history and reveals a close button. onDestroyView detaches and destroys
 * the WebView.
 */
package com.torlania.cloud.support_tech.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import codec.StringDecoder
import com.android.base.controller.BaseFragment
import com.android.base.helper.TitleBarHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewUtils
import com.android.base.webview.BaseWebView
import com.torlania.cloud.R
import app.common.ImageTypeChecker
import download.DownloadManager
import util.StringUtil

class Browser : BaseFragment() {
    private var webView: BaseWebView? = null

    private var progressBar: ProgressBar? = null

    private var closeButton: View? = null

    /**
     * Read from arguments on every access. onInit force-unwraps it, so the fragment needs a "url"
     * argument, as newInstance provides.
     */
    private val url: String? get() = arguments?.getString("url")

    /**
     * Starts false, so createTitleBar hides the right button and never wires onRightAction.
     */
    private var hasRightButton = false

    private val title: String? get() = arguments?.getString("title")

    protected fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    override fun layoutId(): Int {
        return R.layout.browser
    }

    override fun onInit() {
        // actionBar is kept because goBackOrClose later looks up the webClose button inside it.
        actionBar = createTitleBar()
        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.progressbar)
        setupWebView()
        // Loading comes after setupWebView, so the first page already reports progress and has its
        // links routed through the client.
        webView?.loadUrl(url!!)
    }

    protected fun createTitleBar(): TitleBarHelper.TitleBar {
        val titleBar = TitleBarHelper.create(this)
        if(StringUtil.isNotEmpty(title)) {
            titleBar.setTitle(title)
        }
        titleBar.setOnBackClickListener { goBackOrClose() }
        if (hasRightButton) {
            titleBar.setOnRightClickListener { onRightAction() }
        } else {
            titleBar.hideRightButton()
        }
        return titleBar
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setupWebView() {
        webView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden, and any lower value shows it again. A new navigation
                // after a finished one therefore shows progress again: 100 hides the bar, then 10
                // makes it visible at 10.
                if (newProgress == 100) {
                    getProgressBar()!!.setVisibility(View.GONE)
                } else {
                    if (getProgressBar()!!.getVisibility() == View.GONE) getProgressBar()!!.setVisibility(View.VISIBLE)
                    getProgressBar()!!.setProgress(newProgress)
                }
            }
        })
        webView!!.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Image URLs take the default WebViewClient result, false, so they keep loading
                // inside the WebView.
                if (ImageTypeChecker.isImageUrl(url)) return super.shouldOverrideUrlLoading(view, url)
                // Hand every other link over to an external app
                val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(intent)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                // Returns true even when startActivity threw, so the WebView never navigates to
                // these links itself. A failed launch only prints the stack trace.
                return true
            }
        })
        webView!!.setDownloadListener { url: String, userAgent: String?, contentDisposition: String?,
                                        mimetype: String?, contentLength: Long ->
            if (!isAdded()) {
                return@setDownloadListener
            }

            // URLs that contain the decoded marker go to DownloadManager with a toast. All others
            // are handed to an intent built from the decoded action.
            if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                DownloadManager.getInstance().downloadUrl(url)
            } else {
                val _uri = Uri.parse(url)
                val viewIntent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), _uri)
                try {
                    startActivity(viewIntent)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    protected fun onRightAction() {}
    /**
     * Always consumes the back press and lets goBackOrClose choose between stepping back in
     * history and closing.
     */
    override fun onBackPressed(): Boolean {
        goBackOrClose()
        return true
    }

    private fun goBackOrClose() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            // The button is looked up and wired only on the first step back, and the null check
            // skips this work on later steps.
            if (closeButton == null) {
                closeButton = actionBar.findView<View>(R.id.webClose)
                closeButton?.setEnabled(true)
                closeButton?.setOnClickListener { close() }
                ViewUtils.show(closeButton)
            }
        } else {
            // With no history left, back falls through to close().
            close()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val view = webView
        // The WebView is removed from its parent before destroy(), and the field is cleared
        // afterwards so the destroyed view is no longer referenced.
        if (view != null) {
            val parent = view.getParent()
            (parent as ViewGroup).removeView(view)
            view.destroy()
        }
        webView = null
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String, title: String?): Browser = Browser().also {
            it.arguments = Bundle().apply { putString("url", url); putString("title", title) }
        }
    }
}
