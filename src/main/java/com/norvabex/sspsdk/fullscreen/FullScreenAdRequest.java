/*
 * Loads one ad from a third-party network for an order and reports the result through an
 * AdCallback. The constructor starts the load itself, and this same object receives either the
 * template or the native result. Each outcome also sends load latency and success or failure to
 * PingbackManager.
 */
package com.norvabex.sspsdk.fullscreen;

import android.content.Context;
import android.os.SystemClock;

import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.PingbackManager;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.unionsdk.QiAd;
import com.norvabex.unionsdk.QiClient;
import com.norvabex.unionsdk.QiClientFactory;
import com.norvabex.unionsdk.QiNativeAd;
import com.norvabex.unionsdk.QiSlot;

import java.util.List;

class FullScreenAdRequest implements QiClient.AdListener, QiClient.NativeAdListener {

  private final AdCallback<IQyFullScreenAd> callback;
  private final AdOrder adSlotInfo;
  /**
   * Set by the field initializer before the constructor body runs, so the measured time includes
   * client creation.
   */
  private final Long startTimeMillis = SystemClock.elapsedRealtime();
  private final Context context;
  private final QyAdSlot slot;

  FullScreenAdRequest(int type, AdOrder adSlotInfo, QyAdSlot slot,
      Context context, AdCallback<IQyFullScreenAd> callback) {
    this.callback = callback;
    this.adSlotInfo = adSlotInfo;
    this.context = context;
    this.slot = slot;
    QiClient qiClient;
    try {
      qiClient = QiClientFactory.getQiClient(adSlotInfo.getOrderItemType(), context);
    } catch (Throwable e) {
      // Handled as a normal load failure, so the caller gets code 12 and a failed pingback.
      onError(-999, "adn type not support!");
      return;
    }
    QiSlot qiSlot = new QiSlot.Builder()
        .codeId(adSlotInfo.getAdnCodeId())
        .count(1)
        .adType(type)
        .token(adSlotInfo.getBidData())
        .build();
    // Type 6 uses the template loader and every other type uses loadAd; this object is the
    // listener either way.
    if (6 == type) {
      qiClient.loadTemplateAd(qiSlot, this);
    } else {
      qiClient.loadAd(qiSlot, this);
    }
  }

  @Override
  public void onAdLoad(List<QiAd> list) {
    adSlotInfo.getOrderId();
    // Only the first ad is wrapped; the list must not be empty.
    callback.onResult(new UnionFullScreenAdWrapper(adSlotInfo, list.get(0)));
    PingbackManager.getInstance().reportAdnServer(adSlotInfo,
        SystemClock.elapsedRealtime() - startTimeMillis,
        "", 0, true);
  }

  @Override
  public void onError(int errorCode, String errorMsg) {
    String errMsg = ViewUtils.formatAdnError(adSlotInfo.getOrderItemType(),
        errorCode, errorMsg);
    Logger.error("ssp_full_screen",
        "loadTemplateAd(): error, adId:" + adSlotInfo.getOrderId() + ";" + errMsg, null);
    // The caller gets code 12, while the pingback keeps the network's raw code and message.
    callback.onError(12, errMsg);
    PingbackManager.getInstance().reportAdnServer(adSlotInfo,
        SystemClock.elapsedRealtime() - startTimeMillis,
        errorMsg, errorCode, false);
  }

  @Override
  public void onNativeAdLoad(List<QiNativeAd> list) {
    adSlotInfo.getOrderId();
    final QiNativeAd nativeAd = list.get(0);
    final NativeFullScreenAdWrapper wrapper;
    wrapper = new NativeFullScreenAdWrapper(adSlotInfo, slot, nativeAd, context,
        new CustomVideoAdHandler(adSlotInfo, nativeAd));
    wrapper.createView(new AdCallback<Boolean>() {
      @Override
      public void onResult(Boolean b) {
        callback.onResult(wrapper);
      }

      @Override
      public void onError(int i, String s) {
        String error = ViewUtils.formatAdnError(adSlotInfo.getOrderItemType(), i, s);
        // View creation failure reaches the caller as code 13 with a formatted message.
        callback.onError(13, error);
      }
    });
    // Success is recorded for the network load whatever createView reports.
    PingbackManager.getInstance().reportAdnServer(adSlotInfo,
        SystemClock.elapsedRealtime() - startTimeMillis,
        "", 0, true);
  }
}
