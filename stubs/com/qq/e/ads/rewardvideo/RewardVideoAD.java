// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adnstub.AdnStub;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = AdError.ofSlot(posId);
        if (error != null) {
            AdnStub.post(() -> listener.onError(error));
            return;
        }
        extraInfo.put("request_id", AdnStub.newRequestId());
        AdnStub.post(listener::onADLoad);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /** Shows the video; on completion it reports the reward (with its transaction id), then the video complete. */
    public void showAD(Activity activity) {
        AdnStub.showFullScreen(activity, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onADShow();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onComplete() {
                Map<String, Object> info = new HashMap<>();
                info.put("transId", extraInfo.get("request_id"));
                listener.onReward(info);
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
