// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** The ad an app card shows: its title, description, button text and app. */
public class AdData {
    private final String title;
    private final String description;
    private final String buttonText;
    private final AppInfo appInfo;

    public AdData(String title, String description, String buttonText, AppInfo appInfo) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.appInfo = appInfo;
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

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
