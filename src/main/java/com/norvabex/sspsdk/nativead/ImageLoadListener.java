/*
 * Turns an image-load result into a render outcome. A result equal to 1 reports the ad as
 * rendered, and any other value reports an image HTTP failure.
 */
package com.norvabex.sspsdk.nativead;

import com.norvabex.sspsdk.click.Callback;

class ImageLoadListener implements Callback {
    final InteractiveAd.RenderCallback callback;

    ImageLoadListener(InteractiveAd ad, InteractiveAd.RenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        if ((int) o == 1) {
            callback.onRendered();
        } else {
            callback.onRenderFailed("image http err.");
        }
    }
}
