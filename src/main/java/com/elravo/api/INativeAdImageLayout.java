package com.elravo.api;

/** A layout (a ViewGroup) that shows a native ad's images, rendered at the ad's display rate. */
public interface INativeAdImageLayout {
    void render(double rate, int createType, int templateId);

    void destroy();
}
