// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The bid an ad answers with: its creative, its template and the raw bid json. */
public class BidInfo {
    private final String creativeId;
    private final CreativeItem creativeItem;
    private final TemplateConf templateConf;
    private final String rawJsonStr;

    public BidInfo(String creativeId, CreativeItem creativeItem, TemplateConf templateConf, double price) {
        this.creativeId = creativeId;
        this.creativeItem = creativeItem;
        this.templateConf = templateConf;
        JSONObject json = new JSONObject();
        try {
            json.put("creative_id", creativeId).put("title", creativeItem.getTitle())
                    .put("adv_name", creativeItem.getAdvName()).put("price", price);
        } catch (JSONException ignored) {
        }
        this.rawJsonStr = json.toString();
    }

    public String getCreativeId() {
        return creativeId;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public TemplateConf getTemplateConf() {
        return templateConf;
    }

    public String getRawJsonStr() {
        return rawJsonStr;
    }

    public static class CreativeItem {
        private final String title;
        private final String advName;
        private final String imageUrl;
        private final String imageWidth;
        private final String imageHeight;

        public CreativeItem(String title, String advName, String imageUrl, int imageWidth, int imageHeight) {
            this.title = title;
            this.advName = advName;
            this.imageUrl = imageUrl;
            this.imageWidth = String.valueOf(imageWidth);
            this.imageHeight = String.valueOf(imageHeight);
        }

        public String getTitle() {
            return title;
        }

        public String getAdvName() {
            return advName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public String getImageHeight() {
            return imageHeight;
        }
    }

    public static class TemplateConf {
        private final String renderUrl;

        public TemplateConf(String renderUrl) {
            this.renderUrl = renderUrl;
        }

        public String getRenderUrl() {
            return renderUrl;
        }
    }
}
