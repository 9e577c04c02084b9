// Stand-in for Pangle's internal play-again callback adapter (com.bytedance.sdk.openadsdk, not served here):
// hands the condition the app returns back across the bridge.
package com.bytedance.sdk.openadsdk.d.a.a.a.a;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class a_2 implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {
    /** The bridge event of a returned play-again condition. */
    public static final int EVENT_CONDITION_RETURN = 122102;

    private final Bridge bridge;

    public a_2(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onConditionReturn(Bundle condition) {
        if (bridge == null) return;
        bridge.call(EVENT_CONDITION_RETURN, new ValueSet() {
            @Override
            public boolean booleanValue(int key) {
                return false;
            }

            @Override
            public int intValue(int key) {
                return 0;
            }

            @Override
            public <T> T objectValue(int key, Class<T> cls) {
                return key == 0 ? cls.cast(condition) : null;
            }
        }, Void.class);
    }
}
