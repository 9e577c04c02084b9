/*
 * Receives calls from page scripts and forwards them to a JsListener. Each method exposed to
 * JavaScript takes a JSON string, wraps it in a JsRequest and passes it to the listener method
 * with the same name plus 2. Calls made while no listener is set are dropped. Input that is not
 * valid JSON is logged rather than thrown back toward the page.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {

    /**
     * Set or cleared by the owner; while it is null every bridge method returns without action.
     */
    private JsListener listener;

    public void setListener(JsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void requestVideoCallback(String data) {
        try {
            if (listener != null) {
                // The JSON is parsed before the listener is called, so invalid input never reaches
                // the listener.
                listener.requestVideoCallback2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "requestVideoCallback: ", e);
        }
    }

    @JavascriptInterface
    public void adsConvert(String data) {
        try {
            if (listener != null) {
                listener.adsConvert2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "adsConvert: ", e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String data) {
        try {
            if (listener != null) {
                listener.registerVideoStateChange2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "registerVideoStateChange: ", e);
        }
    }

    /**
     * Exposed to the page but takes no action; JsListener has no matching method.
     */
    @JavascriptInterface
    public void reduceTime(String data) {
    }

    @JavascriptInterface
    public void setVideoState(String data) {
        try {
            if (listener != null) {
                listener.setVideoState2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "setVideoState: ", e);
        }
    }

    @JavascriptInterface
    public void closeWebview(String data) {
        try {
            if (listener != null) {
                listener.closeWebview2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "closeWebview: ", e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String data) {
        try {
            if (listener != null) {
                listener.registerVisibilityStateChange2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "registerVisibilityStateChange: ", e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String data) {
        try {
            if (listener != null) {
                listener.sendTrack2(new JsRequest(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtil.error("JSInterface", "sendTrack: ", e);
        }
    }

    @JavascriptInterface
    public void getAdsData(String data) {
        try {
            if (listener != null) {
                listener.getAdsData2(new JsRequest(new JSONObject(data)));
            }
        } catch (Exception e) {
            LogUtil.error("JSInterface", "getAdsData: ", e);
        }
    }

    /**
     * One callback per page call except reduceTime; each runs on the thread the page call arrived
     * on.
     */
    public interface JsListener {
        void setVideoState2(JsRequest request);

        void sendTrack2(JsRequest request);

        void closeWebview2(JsRequest request);

        void requestVideoCallback2(JsRequest request);

        void registerVisibilityStateChange2(JsRequest request);

        void getAdsData2(JsRequest request);

        void adsConvert2(JsRequest request);

        void registerVideoStateChange2(JsRequest request);
    }
}
