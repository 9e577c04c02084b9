package com.elravo.api;

/** A layout (a ViewGroup) that shows a native ad's images, rendered to a size. */
public interface INativeAdImageLayout {
    void render(double ratio, int width, int height);

    void destroy();
}
