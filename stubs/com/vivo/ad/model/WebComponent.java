// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** An ad's H5 component: the page URL and the ad data the page asks for (a JSON object). */
public class WebComponent {
    private final String url;
    private final String extension;

    public WebComponent(String url, String extension) {
        this.url = url;
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }
}
