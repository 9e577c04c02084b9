/*
 * Base for adn wrappers that load ads on their own, since fetchAd does nothing, and are driven
 * through show, pause, resume and destroy. Once a subclass has its ad, it calls one of the helpers
 * here. Each helper builds a product from createBaseAdnProduct and wraps it in a RewardAdapter
 * that becomes mAdAdapter and is appended to mAdAdapterList.
 */
package com.elravo.sdk.business.adn;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.RewardAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONObject;

public abstract class SimpleAdnBase<T> extends BaseAdn<T> {

    protected SimpleAdnBase(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    public abstract void show();

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest) {
        //do nothing
    }

    /**
     * 创建一个通用的ad product，用于RewardAdapter
     */
    protected AdnProduct createAdProduct(String slotId, double price, double floorPrice, @Nullable JSONObject aimInfo) {
        // The ad type under key 1010 is fixed at 6 for products built here, and aimInfo is stored
        // as its JSON text.
        AdnProduct productData = createBaseAdnProduct();
        productData.put(1049, slotId);
        productData.put(105, price);
        productData.put(1060, floorPrice);
        productData.put(1010, 6);

        if (aimInfo != null) {
            productData.put(1021, aimInfo.toString());
        }

        // Each call replaces mAdAdapter, while earlier adapters stay in mAdAdapterList.
        mAdAdapter = new RewardAdapter(productData, this, mAdTask);
        mAdAdapterList.add((RewardAdapter) mAdAdapter);
        return productData;
    }

    /**
     * 直接创建adapter并返回
     */
    protected void createAdapterAndReceive() {
        // Sets no slot id or price on the product, then reports the ad as received at once through
        // onAdReceive(true).
        AdnProduct productData = createBaseAdnProduct();
        mAdAdapter = new RewardAdapter(productData, this, mAdTask);
        mAdAdapterList.add((RewardAdapter) mAdAdapter);
        onAdReceive(true);
    }

    /**
     * @param slotId 对应slotId
     * @param price 价格
     * @param floorPrice 底价
     */
    protected AdnProduct createAdProductWithExtras(String slotId, double price, double floorPrice, @Nullable JSONObject rewardData, @Nullable JSONObject adProductExtra) {
        // Same as createAdProduct plus adProductExtra, which is stored as the JSONObject itself
        // rather than as text.
        AdnProduct productData = createBaseAdnProduct();
        productData.put(1049, slotId);
        productData.put(105, price);
        productData.put(1060, floorPrice);
        productData.put(1010, 6);

        if (rewardData != null) {
            productData.put(1021, rewardData.toString());
        }
        if (adProductExtra != null) {
            productData.put(1103, adProductExtra);
        }

        mAdAdapter = new RewardAdapter(productData, this, mAdTask);
        mAdAdapterList.add((RewardAdapter) mAdAdapter);
        return productData;
    }
}
