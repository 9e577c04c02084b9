// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.reward.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.report.ClickType;

/**
 * The reward video's web layer: the template's "h5Lay" (hidden until shown) with the ad's landing page in a WebView
 * over the video, as the end card or an H5 ad's page; a placeholder covers a page not loaded yet. Its "close" view
 * belongs to the template.
 */
public class H5View {
    private final Context context;
    private ViewBase layer;
    private ViewBase closeView;
    private WebView webView;
    private TextView placeholder;
    private AdModel adModel;
    private H5Listener listener;
    private boolean loaded;
    private int sceneType;

    public H5View(Context context) {
        this.context = context;
    }

    public void attach(View owner, ViewBase root) {
        layer = root.findViewBaseByName("h5Lay");
        closeView = root.findViewBaseByName("close");
    }

    public void bind(AdModel adModel, String sourceAppend, BackUrlInfo backUrlInfo, int adSource, int showType) {
        this.adModel = adModel;
    }

    public void initViews(Context context) {
        if (layer == null) {
            return;
        }
        webView = new WebView(context);
        placeholder = new TextView(context);
        ViewGroup group = (ViewGroup) layer.getNativeView();
        group.addView(webView, 0);
        group.addView(placeholder, 1);
        layer.setVisibility(ViewBase.GONE);
    }

    public void setup() {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                if (listener != null) listener.onLoaded();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) listener.onError(String.valueOf(error.getDescription()));
            }
        });
        webView.setOnTouchListener((v, ev) -> {
            if (ev.getAction() == android.view.MotionEvent.ACTION_UP && listener != null) {
                listener.onClick(sceneType, false, ClickType.CLICK);
            }
            return false;
        });
    }

    public void setListener(H5Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (webView != null && adModel != null && adModel.getLandingUrl() != null) {
            webView.loadUrl(adModel.getLandingUrl());
        }
    }

    public void prepare() {
        if (!loaded) {
            load();
        }
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setH5Ad(boolean h5Ad) {
    }

    public void setSpecialTemplate(boolean specialTemplate) {
    }

    public void setMute(boolean mute) {
    }

    public void setTagInfo(String text, Bitmap icon) {
        if (placeholder != null) {
            placeholder.setText(text);
        }
    }

    public void show() {
        showLayer(false);
    }

    public void showPlaceholder() {
        showLayer(true);
    }

    /** The end card after the video: the ad's page. */
    public void showEndCard() {
        showLayer(false);
    }

    private void showLayer(boolean withPlaceholder) {
        if (layer == null) {
            return;
        }
        layer.setVisibility(ViewBase.VISIBLE);
        placeholder.setVisibility(withPlaceholder ? View.VISIBLE : View.GONE);
        if (closeView != null) {
            closeView.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void hide() {
        if (layer != null) {
            layer.setVisibility(ViewBase.GONE);
        }
    }

    public boolean isShowing() {
        return layer != null && layer.getVisibility() == ViewBase.VISIBLE;
    }

    public boolean isCloseShown() {
        return isShowing() && closeView != null && closeView.getVisibility() == ViewBase.VISIBLE;
    }

    public void pause() {
        if (webView != null) webView.onPause();
    }

    public void resume() {
        if (webView != null) webView.onResume();
    }

    public void destroy() {
        if (webView != null) webView.destroy();
    }
}
