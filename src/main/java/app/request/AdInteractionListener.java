/*
 * Callbacks an ad host implements to hear of an ad's display, clicks, closing, skipping,
 * readiness, render failures and status changes.
 */
package app.request;

import android.view.View;

/**
 * 广告交互监听
 */
public interface AdInteractionListener {

    void onAdShow(); // 广告展示
    void onAdClick(View view);
    void onAdClose(); // 关闭广告
    void onAdSkip();
    void onRenderFail();
    void onAdReady();
    void onADStatusChanged();
}
