package com.norvabex.sspsdk.fullscreen;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;

/**
 * The full screen ad is passed to clients and tell this ad is loaded.
 */
class FullScreenLoadRunnable implements Runnable {

  final IQYNative.FullScreenAdListener owner;
  final IQyFullScreenAd ad;

  FullScreenLoadRunnable(IQYNative.FullScreenAdListener loadListener, IQyFullScreenAd ad) {
    this.owner = loadListener;
    this.ad = ad;
  }

  @Override
  public void run() {
    owner.onFullScreenAdLoad(ad);
  }
}
