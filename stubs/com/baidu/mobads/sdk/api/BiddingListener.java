// Stand-in for Baidu's Mobads SDK (com.baidu.mobads.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean win, String msg, HashMap<String, Object> json);
}
