/*
 * Hosts an HTML ad component in a web view and links it to native code in both directions. loadAd
 * installs a page client that records page finish and load errors. It then registers a JsInterface
 * under the name nativeGlobal, whose listener turns page requests into native actions: play, pause
 * and release through VideoBridge, clicks through AdsConvertListener, tracking reports, and
 * delivery of the ad's extension data. The page registers callback ids, and player events,
 * progress and visibility changes go back to those ids as JsMessage callbacks through sendMessage.
 * isReady turns true only once the page has finished and the extension data was delivered.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.callback.VideoPlayCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ReportInfo;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TrackUtil;
import com.vivo.mobilead.util.safe.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements S2View, VideoPlayCallback {
    /**
     * Bridge object exposed to the page; loadAd creates a new one each time and detach cuts its
     * listener.
     */
    private JsInterface listener;
    /**
     * Set once getAdsData2 delivers the extension data; with pageFinished it makes isReady true,
     * and loadAd does not reset it.
     */
    private boolean adsDataLoaded;
    /**
     * Set by a page load error or by extension data that fails to parse; no code here clears it.
     */
    private boolean loadFailed;
    private boolean pageFinished;
    private VideoBridge videoBridge;
    private AdsConvertListener adsConvertListener;
    /**
     * Created on the constructing thread, so every script sent by sendMessage runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Callback id the page registered for player state events; every video event is dropped while
     * it is null.
     */
    private String eventCallbackId;
    /**
     * Callback id for visibility changes; loadAd clears it so each new page must register again.
     */
    private String showCallbackId;
    /**
     * Last visibility sent to the page; each hook compares its freshly computed value with this so
     * only real changes produce a callback.
     */
    private boolean visible;
    /**
     * Position request from the page: onProgress answers this id once playback reaches
     * callbackTime, and timeCallbackFired limits it to one answer per request.
     */
    private String timeCallbackId;
    private long callbackTime;
    private boolean timeCallbackFired;
    /**
     * Last reported playback position, -1 until the first progress report; pause, resume,
     * completion and error events send it.
     */
    private long playTime = -1L;


    public boolean isLoadFailed() {
        return loadFailed;
    }

    public AdWebView(Context context, boolean isCookieAccess) {
        super(context, isCookieAccess);
    }

    public boolean isReady() {
        return pageFinished && adsDataLoaded;
    }

    /**
     * Removes the view from its parent and drops the bridge listener and both native callbacks, so
     * later page calls and clicks reach nothing; the web view itself is not destroyed here.
     */
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (listener != null) {
            listener.setListener(null);
        }
        adsConvertListener = null;
        videoBridge = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view counts as shown only when it is visible, its window has focus and is visible,
        // and it is attached; each visibility hook below runs the same test.
        boolean show = getVisibility() == VISIBLE
                && hasWindowFocus()
                && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (show != visible) {
            visible = show;
            updateVisibility(visible);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is leaving its window, so it can no longer be shown
        boolean show = false;
        if (show != visible) {
            visible = show;
            updateVisibility(visible);
        }
    }

    @Override
    public void onVideoCompletion() {
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Complete, playTime).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    @Override
    public void onVideoPause() {
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Pause, playTime).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    @Override
    public void onVideoResume() {
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Play, playTime).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    @Override
    public void onVideoStart() {
        // Start always reports position 0 instead of playTime, which may still hold a position
        // from an earlier playback.
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Play, 0).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    @Override
    public void onVideoSuspended(int reason) {

    }

    @Override
    public void onVideoCleared() {

    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean show = visibility == VISIBLE
                && hasWindowFocus()
                && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (show != visible) {
            visible = show;
            updateVisibility(visible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        boolean show = getVisibility() == VISIBLE
                && hasWindowFocus()
                && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (show != visible) {
            visible = show;
            updateVisibility(visible);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean show = getVisibility() == VISIBLE
                && hasWindowFocus()
                && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (show != visible) {
            visible = show;
            updateVisibility(visible);
        }
    }

    public void setJSVideoBridge(VideoBridge videoBridge) {
        this.videoBridge = videoBridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener adsConvertListener) {
        this.adsConvertListener = adsConvertListener;
    }

    @Override
    public void onProgress(long l, long l1) {
        // Stores the position first so later pause, completion or error events carry it.
        playTime = l;
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Play, l).toJson()))
                    .setCallbackId(eventCallbackId));
        }
        // Answer the page's time request once playback reaches the requested position
        if (!timeCallbackFired && timeCallbackId != null && callbackTime > 0 && l >= callbackTime) {
            // Example: with callbackTime 5000, progress 4800 sends nothing and 5100 sends one
            // callback; later progress sends no more until requestVideoCallback2 rearms the flag.
            // A time of 0 or less never fires.
            timeCallbackFired = true;
            sendMessage(new JsMessage()
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, null))
                    .setCallbackId(timeCallbackId)
                    .setType(JsMessage.MessageType.CALLBACK));
        }
    }

    @Override
    public void notifyLoading() {
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Loading, 0).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    /**
     * Sends state 1 for shown or 0 for hidden, but only after the page has registered; changes
     * before that are lost, not queued.
     */
    private void updateVisibility(boolean visible) {
        if (showCallbackId != null) {
            JsMessage jsMessage = new JsMessage();
            jsMessage.setCallbackId(showCallbackId);
            JsMessage.Result2 result = new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.VisibilityState(visible ? JsMessage.VisibilityValue.show : JsMessage.VisibilityValue.hidden).toJson());
            jsMessage.setParams(result);
            jsMessage.setType(JsMessage.MessageType.CALLBACK);
            sendMessage(jsMessage);
        }
    }


    /**
     * Does nothing for a null ad or one without a web component. Otherwise it resets page state,
     * installs a client and a new bridge, then loads the component URL; the bridge is added before
     * loadUrl so the page's first scripts can reach it.
     */
    public void loadAd(final AdItem ad, final String source) {
        if (ad == null || ad.getWebComponent() == null) {
            return;
        }
        isCookieAccess = ad.getAdConfig().isCookieAccess();
        pageFinished = false;
        showCallbackId = null;
        // A background colour of 0 is fully transparent, so only the page's own content shows.
        setBackgroundColor(0);
        setWebViewClient(new AdWebViewClient(getContext(), this, this, ad.getWebClientParam(), false) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadFailed = true;
                // Reports the load error for this ad and source; the page then never becomes
                // ready.
                ReportUtil.reportLoadError(ad, source, 4, 2);
            }
        });
        listener = new JsInterface();
        this.listener.setListener(new JsInterface.JsListener() {
            @Override
            public void setVideoState2(final JsRequest request) {
                // JavascriptInterface calls arrive on a web view background thread, so the work is
                // handed to ThreadUtils.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 0 pauses the video, 1 plays it
                        int state = JsonParserUtil.getInt("state", request.getData(), -1);
                        // Missing or other values fall to the default -1 and do nothing.
                        if (state == 0) {
                            if (videoBridge != null) {
                                videoBridge.onPause();
                            }
                        } else if (state == 1) {
                            if (videoBridge != null) {
                                videoBridge.onPlay();
                            }
                        }
                    }
                });
            }

            @Override
            public void sendTrack2(JsRequest request) {
                // The label names the tracked event; params are passed on as a JSON string, empty
                // when absent.
                String event = JsonParserUtil.getString("label", request.getData());
                JSONObject json = JsonParserUtil.getObject("params", request.getData());
                String param = json != null ? json.toString() : "";
                TrackUtil.reportTrack(ad, ReportInfo.Scene.CSJ_LIGHT_COMPONENT, source, event, param, null);
            }

            @Override
            public void closeWebview2(JsRequest request) {
                ThreadUtils.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (videoBridge != null) {
                            // Only the video is released; the web view stays attached.
                            videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void requestVideoCallback2(JsRequest request) {
                // Each request replaces the previous one and rearms the one-shot answer sent from
                // onProgress.
                timeCallbackFired = false;
                callbackTime = JsonParserUtil.getLong("time", request.getData());
                timeCallbackId = request.getCallbackId();
            }

            @Override
            public void registerVisibilityStateChange2(JsRequest request) {
                // Only the latest registration receives visibility callbacks.
                showCallbackId = request.getCallbackId();
            }

            @Override
            public void getAdsData2(JsRequest request) {
                try {
                    // The extension must be a JSON object string; malformed text throws
                    // JSONException and takes the failure branch.
                    String adsData = ad.getWebComponent() != null ? ad.getWebComponent().getExtension() : "";
                    JSONObject dataJson = new JSONObject();
                    JSONObject extensionJson = new JSONObject(adsData);
                    dataJson.put("extension", extensionJson);
                    // The reply carries {"extension": {...}} as the result data.
                    JsMessage jsMessage = new JsMessage()
                            .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, dataJson))
                            .setType(JsMessage.MessageType.CALLBACK)
                            .setCallbackId(request.getCallbackId());
                    sendMessage(jsMessage);
                    // Marked loaded only after the reply is queued; together with pageFinished
                    // this makes isReady true.
                    adsDataLoaded = true;
                } catch (JSONException e) {
                    JsMessage jsMessage = new JsMessage()
                            .setParams(new JsMessage.Result2(JsMessage.ResultCode.Failure, null))
                            .setType(JsMessage.MessageType.CALLBACK)
                            .setCallbackId(request.getCallbackId());
                    sendMessage(jsMessage);
                    // The page receives a Failure code and the ad counts as failed to load.
                    loadFailed = true;
                }


            }

            @Override
            public void adsConvert2(final JsRequest request) {
                ThreadUtils.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // clickArea 0 reaches onAdsClick as fromH5 true; any other value as false.
                        int clickArea = JsonParserUtil.getInt("clickArea", request.getData());
                        if (adsConvertListener != null) {
                            adsConvertListener.onAdsClick(clickArea == 0, new ClickInfo().setView(AdWebView.this));
                        }
                    }
                });
            }

            @Override
            public void registerVideoStateChange2(JsRequest request) {
                // Only the latest registration receives player state events.
                eventCallbackId = request.getCallbackId();
            }
        });
        // Exposes the bridge to page scripts as window.nativeGlobal.
        addJavascriptInterface(listener, "nativeGlobal");
        loadUrl(ad.getWebComponent().getUrl());
    }

    /**
     * Posts to the handler so evaluateJavascript runs on the handler's looper thread whatever
     * thread calls this; a null message is ignored.
     */
    public void sendMessage(final JsMessage message) {
        if (message != null) {
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // The page must define JSBridge._handleMessageFromApp; the message JSON is
                    // inserted into the script as an object literal.
                    evaluateJavascript("javascript:JSBridge._handleMessageFromApp(" + message.toJson() + ");", null);
                }
            });
        }
    }


    @Override
    public void onError(int i, int i1, String s) {
        // Errors are sent with ResultCode Success; the Error state inside the event carries the
        // failure.
        if (eventCallbackId != null) {
            sendMessage(new JsMessage()
                    .setType(JsMessage.MessageType.CALLBACK)
                    .setParams(new JsMessage.Result2(JsMessage.ResultCode.Success, new JsMessage.PlayerStateEvent(JsMessage.PlayerState.Error, playTime).toJson()))
                    .setCallbackId(eventCallbackId));
        }
    }

    /**
     * Native player controls the page can drive: play and pause come from setVideoState2, release
     * from closeWebview2.
     */
    public interface VideoBridge {
        void onPlay();

        void onPause();

        void release();
    }


    /**
     * fromH5 is true when the page reports clickArea 0.
     */
    public interface AdsConvertListener {
        void onAdsClick(boolean fromH5, ClickInfo ads);
    }
}
