/*
 * Adapts a TTRewardVideoAd.RewardAdPlayAgainController to the Bridge interface. It acts only on
 * event code 122101, then passes every call to the overridable hook a.
 */
package com.bytedance.sdk.openadsdk.m.a.a.a;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.d.a.a.a.a.a_2;

public class b implements Bridge {

    private final TTRewardVideoAd.RewardAdPlayAgainController b_3;
    private ValueSet a;

    public b(TTRewardVideoAd.RewardAdPlayAgainController playAgainController) {
        b_3 = playAgainController;
        a = valueset.ValueSets.DEFAULT;
    }

    @Override
    public <T> T call(
            int type,
            ValueSet valueSet,
            Class<T> cls
    ) {
        if (b_3 == null)
            return null;

        if (type == 122101) {
            // Slot 0 must hold an int and slot 1 a Bridge; that Bridge goes to the imported a_2's
            // constructor, and the result is what getPlayAgainCondition receives.
            int hashCode = valueSet.intValue(0);
            Bridge playAgainCallBack = valueSet.objectValue(1, Bridge.class);
            a_2 playAgainCallback = new a_2(playAgainCallBack);
            b_3.getPlayAgainCondition(hashCode, playAgainCallback);
        }
        a(type, valueSet, cls);
        return null;
    }

    @Override
    public ValueSet values() {
        return a;
    }

    // Hook for subclasses, invoked after each call has been dispatched.
    protected void a(int type, ValueSet valueSet, Class cls) {
    }
}
