// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** The video of an ad: its URL, id and cover image. */
public class AdMaterial {
    private final String videoUrl;
    private final String videoId;
    private final String coverUrl;

    public AdMaterial(String videoUrl, String videoId, String coverUrl) {
        this.videoUrl = videoUrl;
        this.videoId = videoId;
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
