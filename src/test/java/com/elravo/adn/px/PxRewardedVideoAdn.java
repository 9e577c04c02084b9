package com.elravo.adn.px;

import com.elravo.sdk.business.adn.SimpleAdnBase;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test's reward ADN under the class name AdnCreator gives adn 5 / api type 6: its placement answers with one ad
 * at its configured price (none when {@link #silent}); showing it reports shown, the video's end and closed.
 */
public class PxRewardedVideoAdn extends SimpleAdnBase<Object> {
    public static volatile boolean silent;
    public static final List<BaseAdAdapter> made = new CopyOnWriteArrayList<>();

    public PxRewardedVideoAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    @Override
    public void loadAd(AdnLoadListener listener) {
        super.loadAd(listener);
        if (!silent) {
            createAdProduct(mAdnInfo.getPlacementId(), mAdnInfo.getPrice(), 0, null);
            made.add(mAdAdapter);
            onAdReceive(true);
        }
    }

    @Override
    public void show() {
        sendShowCallBack(mAdAdapter);
        sendAdEventCallBack(mAdAdapter, 4, null);
        sendCloseCallBack(mAdAdapter);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
