// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.image;

import com.alimm.tanx.core.image.util.GifConfig;
import com.alimm.tanx.core.image.util.ImageConfig;

/** The image loader the app hands the SDK. */
public interface ILoader {
    void load(ImageConfig imageConfig, ImageConfig.ImageBitmapCallback callback);

    void loadGif(GifConfig gifConfig, ImageConfig.GifCallback callback);
}
