package com.norvabex.sspsdk.nativead;

/** Tells the host a native load failed. */
class AdErrorTask implements Runnable {
    final BaseNativeAd loader;
    final int code;
    final String message;

    AdErrorTask(BaseNativeAd loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.listener.onError(code, message);
    }
}
