package com.elravo.adn.px;

import com.elravo.api.AdError;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.SimpleAdnBase;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test's reward ADN under the class name AdnCreator gives adn 5 / api type 6: its placement answers on the main
 * thread after 100 ms, with one ad at its configured price or a no-fill when that is 0 (nothing when {@link #silent});
 * showing it reports shown, then the video's end and closed.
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
            ThreadUtil.postDelayed(ThreadUtil.THREAD_UI, () -> {
                if (mAdnInfo.getPrice() <= 0) {
                    onAdError(AdError.NO_FILL);
                    return;
                }
                createAdProduct(mAdnInfo.getPlacementId(), mAdnInfo.getPrice(), 0, null)
                        .put(AdnProduct.KEY_TITLE, "ad " + mAdnInfo.getPlacementId());
                mAdAdapter.getAdData().put(AdnProduct.KEY_DESCRIPTION, "an ad");
                made.add(mAdAdapter);
                onAdReceive(true);
            }, 100);
        }
    }

    @Override
    public void show() {
        sendShowCallBack(mAdAdapter);
        ThreadUtil.post(ThreadUtil.THREAD_UI, () -> {
            sendAdEventCallBack(mAdAdapter, 4, null);
            sendCloseCallBack(mAdAdapter);
        });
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
