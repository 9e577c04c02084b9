// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): its internal adapter that hands a
// play-again condition back to the SDK through a bridge.
package com.bytedance.sdk.openadsdk.d.a.a.a.a;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSets;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class a_2 implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {
    /** Event id of a returned play-again condition. */
    public static final int EVENT_CONDITION_RETURN = 122102;

    private final Bridge bridge;

    public a_2(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onConditionReturn(Bundle condition) {
        if (bridge != null) {
            bridge.call(EVENT_CONDITION_RETURN, ValueSets.of(condition), Void.class);
        }
    }
}
