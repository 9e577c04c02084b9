// Stand-in for the Tmall DAI (Walle) SDK's model runner (not served by any registry): the on-device models and their
// files come with the real SDK, so this one has none registered and a run of any model fails.
package com.tmall.android.dai;

import java.util.Map;

public final class DAI {

    public interface DAICallback {
        void onSuccess(Map<String, Object> outData);

        void onError(String message);
    }

    private DAI() {
    }

    public static boolean isModelRegistered(String modelName) {
        return false;
    }

    public static void runCompute(String modelName, Map<String, Object> input, DAICallback callback) {
        callback.onError("model not registered: " + modelName);
    }
}
