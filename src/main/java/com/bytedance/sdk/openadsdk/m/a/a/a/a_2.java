/*
 * Adapts a TTRewardVideoAd.RewardAdInteractionListener to the Bridge interface. call maps each
 * integer event code to one listener method, and for the two reward events it unpacks positional
 * arguments from the ValueSet first. It then hands the same arguments to the overridable hook a.
 * values returns the ValueSet set at construction.
 */
package com.bytedance.sdk.openadsdk.m.a.a.a;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class a_2 implements Bridge {

    private final TTRewardVideoAd.RewardAdInteractionListener b_3;
    private ValueSet a;

    public a_2(TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        b_3 = rewardAdInteractionListener;
        a = valueset.ValueSets.DEFAULT;
    }

    @Override
    public <T> T call( int type, ValueSet valueSet, Class<T> cls) {
        // With no listener the call ends here, so the hook a is skipped as well.
        if (b_3 == null)
            return null;
        switch (type) {
            case 121101:
                b_3.onAdShow();
                break;
            case 121102:
                b_3.onAdVideoBarClick();
                break;
            case 121103:
                b_3.onAdClose();
                break;
            case 121104:
                b_3.onVideoComplete();
                break;
            case 121105:
                b_3.onVideoError();
                break;
            case 121106:
                // The sender must fill slots 0 to 4 in this order: the verify flag, amount, name,
                // code and message that onRewardVerify takes.
                boolean verify = valueSet.booleanValue(0);
                int amount = valueSet.intValue(1);
                String name = valueSet.objectValue(2, String.class);
                int code = valueSet.intValue(3);
                String msg = valueSet.objectValue(4, String.class);
                b_3.onRewardVerify(verify, amount, name, code, msg);
                break;
            case 121107:
                boolean rewardVerify = valueSet.booleanValue(0);
                int rewardAmount = valueSet.intValue(1);
                Bundle bundle = valueSet.objectValue(2, Bundle.class);
                b_3.onRewardArrived(rewardVerify, rewardAmount, bundle);
                break;
            case 121108:
                b_3.onSkippedVideo();
                break;
            default:
                break;
        }
        // This runs for every type once a listener is set, including codes the switch does not
        // handle; call itself returns null whatever cls asks for.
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
