package com.elravo.adn.huichuan.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.elravo.adn.base.web.js.jssdk.IJsApiInterface;
import com.elravo.adn.huichuan.js.NoahJsBridge;
import com.elravo.api.IActivityBridge;
import com.elravo.api.SdkActivityImpManager;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The landing page: a WebView on the intent's "url" with the Noah JS bridge attached (the page calls
 * {@code noahJsBridge.invoke(method, args, callbackId)}, results come back to
 * {@code window.noahJsBridgeCallback(result)}); downloads leave for the system unless "forbid_page_dl".
 */
public class BrowserActivityImp implements IActivityBridge, IJsApiInterface {

    /** Lost literals: the names the page sees. */
    static final String JS_INTERFACE_NAME = "noahJsBridge";
    static final String JS_CALLBACK = "noahJsBridgeCallback";

    /** The feed video view of the ad whose landing page is open (kept for its return). */
    public static WeakReference<View> mVideoViewRef;

    private WeakReference<Activity> mActivity;
    private WebView mWebView;
    private String mBridgeKey;

    @Override
    public void attachActivity(Activity activity, Resources resources) {
        mActivity = new WeakReference<>(activity);
    }

    @Nullable
    private Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        mBridgeKey = intent.getStringExtra("data");
        String title = intent.getStringExtra("title");
        if (title != null) {
            activity.setTitle(title);
        }
        final boolean forbidDownload = intent.getBooleanExtra("forbid_page_dl", false);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(NoahJsBridge.getInstance().attachJsApi(this), JS_INTERFACE_NAME);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (forbidDownload) {
                    return;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        activity.setContentView(mWebView);
        String url = intent.getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    @Override
    public void onJsApiResult(int callbackId, final String result) {
        final WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("window." + JS_CALLBACK + " && window." + JS_CALLBACK + "("
                        + JSONObject.quote(result) + ")", null);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        mVideoViewRef = null;
        SdkActivityImpManager.unRegister(mBridgeKey);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void finish() {
    }
}
