package com.elravo.common;

import android.content.Context;
import android.view.ViewGroup;

import com.elravo.api.IAdInteractionListener;
import com.elravo.api.IGlideLoader;

import java.util.Map;

/** A simple native ad (one image and its links) that the SDK shows itself in the host's container. */
public interface INativeSimpleAdAssets {

    String getClickUrl();

    String getDeeplinkBackupUrl();

    String getImagePath(Context context);

    String getImageUrl();

    String getLandingPageUrl();

    String getMarketDirectUrl();

    Map<String, String> getOpenWxMiniProgramParams();

    String getSchema();

    INativeSimpleAdSchemaCallback getSchemaCallback();

    String getSchemeAdUrl();

    String getSubBnText();

    boolean isGifAd();

    boolean showAd(ViewGroup container, boolean dimmed, int maxLoopTimes, IAdInteractionListener listener, IGlideLoader glideLoader);

    void statsAdClick(Runnable clickStatsCallback);

    void statsAdShow();
}
