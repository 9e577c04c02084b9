// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** A native/card ad: title, description, button text, its image or video material, label and style. */
public class AdItemData {
    /** How the card shows the material. */
    public static class Style {
        private final boolean showCover;

        public Style(boolean showCover) {
            this.showCover = showCover;
        }

        public boolean isShowCover() {
            return showCover;
        }
    }

    private final String title;
    private final String description;
    private final String buttonText;
    private final String materialUrl;
    private final int materialType;
    private String label;
    private Style style;
    private AppInfo appInfo;

    /** materialType 4 is a video, other types an image. */
    public AdItemData(String title, String description, String buttonText, String materialUrl, int materialType) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.materialUrl = materialUrl;
        this.materialType = materialType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public boolean isShowLabel() {
        return label != null;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
