package com.elravo.adn.tanx;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.business.engine.AdTask;

/**
 * 一条 Tanx 信息流广告的适配器，容器与媒体视图由 {@link TanxNativeAdn} 提供
 */
public class TanxAdContainerAdapter extends NativeAdapter {

    public TanxAdContainerAdapter(@NonNull AdnProduct adData, TanxNativeAdn adnNative, @NonNull AdTask adTask) {
        super(adData, adnNative, adTask);
    }
}
