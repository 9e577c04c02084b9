// Stand-in for ByteDance AppConvert's com.bytedance.ads.convert.IClickIdReceiver (not served by any registry).
package com.bytedance.ads.convert;

/** Receives an attribution click id and where it came from. */
public interface IClickIdReceiver {

    enum ClickIdFrom {
        StickyBroadcast
    }

    void a(ClickIdFrom from, String clickId);
}
