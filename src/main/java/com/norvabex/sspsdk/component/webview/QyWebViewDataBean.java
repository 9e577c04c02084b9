package com.norvabex.sspsdk.component.webview;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ExtraKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a landing page shows: its url, the app it offers and how the page behaves
 * (handed to the landing page as the Intent extra "dataBean").
 */
public class QyWebViewDataBean implements Serializable {
    private String url;
    private boolean showOverlay;
    private boolean autoDownload;
    private String downloadUrl;
    private boolean directDownload;
    private String title;
    private String description;
    private String appName;
    private String apkName;
    private String deeplink;
    private HashMap<ExtraKey, Object> extraParams;
    private boolean closeable;
    private boolean allowScroll = true;
    private boolean loadOnCreate = true;

    public static QyWebViewDataBean create(String url, AdOrder order) {
        QyWebViewDataBean bean = new QyWebViewDataBean();
        bean.setUrl(url);
        bean.setTitle(order.getTitle());
        bean.setDescription(order.getDescription());
        bean.setAppName(order.getAppName());
        bean.setApkName(order.getCreativeObject().optString("apkName"));
        bean.setDeeplink(order.getCreativeObject().optString("deeplink"));
        if (ActionType.DIRECT_DOWNLOAD.equals(order.getClickType())) {
            bean.setDownloadUrl(order.getClickThroughUrl());
            bean.setDirectDownload(true);
        }
        bean.setExtraParams(order.getExtraParams());
        return bean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setExtraParams(Map<ExtraKey, Object> extraParams) {
        this.extraParams = extraParams == null ? null : new HashMap<>(extraParams);
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isAllowScroll() {
        return allowScroll;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public boolean isLoadOnCreate() {
        return loadOnCreate;
    }

    public void setLoadOnCreate(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }
}
