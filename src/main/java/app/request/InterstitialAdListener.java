/*
 * Callbacks for an interstitial ad's loading, display, click, closing and failures.
 */
package app.request;

public interface InterstitialAdListener {
    void onAdLoaded();    // 加载完成
    void onAdFail(String msg);    // 加载失败
    void onAdShow();
    void onADClosed();
    void onRenderFail();        // 渲染失败回调
    void onAdClick();
}
