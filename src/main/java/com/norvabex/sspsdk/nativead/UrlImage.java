/*
 * Image that only carries a remote URL, returned unchanged by getHttpUrl.
 */
package com.norvabex.sspsdk.nativead;

import com.norvabex.sspsdk.QyImage;

class UrlImage extends QyImage {

    private final String url;

    UrlImage(String url) {
        this.url = url;
    }

    @Override
    public String getHttpUrl() {
        return url;
    }
}
