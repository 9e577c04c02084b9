package com.norvabex.sspsdk.fullscreen;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;

/**
 * It provides the full-screen ad and indicates the ad is loaded successfully.
 */
class FullScreenLoadCallback implements Runnable {

  final IQYNative.FullScreenAdListener owner;
  final IQyFullScreenAd ad;

  FullScreenLoadCallback(IQYNative.FullScreenAdListener loadListener, IQyFullScreenAd ad) {
    this.owner = loadListener;
    this.ad = ad;
  }

  @Override
  public void run() {
    owner.onFullScreenAdLoad(ad);
  }
}
