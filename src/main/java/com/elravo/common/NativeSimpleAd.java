package com.elravo.common;

import com.elravo.api.IGlideLoader;

import java.util.List;

/** A loaded simple native ad handed to the host: its assets and the gif loader it shows them with. */
public class NativeSimpleAd {

    private final INativeSimpleAdAssets adAssets;
    private final IGlideLoader glideLoader;

    public NativeSimpleAd(INativeSimpleAdAssets adAssets, IGlideLoader glideLoader) {
        this.adAssets = adAssets;
        this.glideLoader = glideLoader;
    }

    public INativeSimpleAdAssets getAdAssets() {
        return adAssets;
    }

    public interface AdListener {
        void onAdLoaded(List<NativeSimpleAd> ads);

        void onAdError(int code, String message);
    }
}
