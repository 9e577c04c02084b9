package com.elravo.sdk.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elravo.api.ISdkWebOverlayService;

/**
 * The atmosphere overlay of an ad (server config "noah_atmosphere_swtich"/"noah_atmosphere_url"): a transparent
 * web page drawn over the ad, the template at the configured url, told the ad's texts and targeting in its query.
 */
public class WebOverlayService implements ISdkWebOverlayService {

    private final String templateUrl;
    private String title;
    private String subTitle;
    private String star;
    private int overlayType;
    private int adnId;
    private String appKey;
    private String slotKey;
    private int slotType;
    private int industry1;
    private int industry2;
    private int industry3;
    private String adAction;
    private String placementId;
    private String sessionId;
    private boolean hasLandingPage;
    private String accountId;
    private int createType;
    private int adType;

    public WebOverlayService(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getOverlay(Context context) {
        WebView webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(buildUrl());
        return webView;
    }

    private String buildUrl() {
        return Uri.parse(templateUrl).buildUpon()
                .appendQueryParameter("title", title)
                .appendQueryParameter("sub_title", subTitle)
                .appendQueryParameter("star", star)
                .appendQueryParameter("overlay_type", String.valueOf(overlayType))
                .appendQueryParameter("adn_id", String.valueOf(adnId))
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("slot_key", slotKey)
                .appendQueryParameter("slot_type", String.valueOf(slotType))
                .appendQueryParameter("industry1", String.valueOf(industry1))
                .appendQueryParameter("industry2", String.valueOf(industry2))
                .appendQueryParameter("industry3", String.valueOf(industry3))
                .appendQueryParameter("ad_action", adAction)
                .appendQueryParameter("placement_id", placementId)
                .appendQueryParameter("session_id", sessionId)
                .appendQueryParameter("has_lp", hasLandingPage ? "1" : "0")
                .appendQueryParameter("account_id", accountId)
                .appendQueryParameter("create_type", String.valueOf(createType))
                .appendQueryParameter("ad_type", String.valueOf(adType))
                .build().toString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setOverlayType(int overlayType) {
        this.overlayType = overlayType;
    }

    public void setAdnId(int adnId) {
        this.adnId = adnId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void setIndustry1(int industry1) {
        this.industry1 = industry1;
    }

    public void setIndustry2(int industry2) {
        this.industry2 = industry2;
    }

    public void setIndustry3(int industry3) {
        this.industry3 = industry3;
    }

    public void setAdAction(String adAction) {
        this.adAction = adAction;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setHasLandingPage(boolean hasLandingPage) {
        this.hasLandingPage = hasLandingPage;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
