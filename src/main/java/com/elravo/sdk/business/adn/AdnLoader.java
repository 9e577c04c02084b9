/*
 * Groups the callback and request types used when loading ads of type T; the outer class holds no
 * state or methods of its own.
 */
package com.elravo.sdk.business.adn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;

import java.util.List;

public class AdnLoader<T> {

    public interface AdLoadCallback<T> {
        /**
         * The list may be null, so implementations must handle null as well as an empty list.
         */
        void onAdLoaded(@Nullable List<T> ads);

        void onError(AdError error);

        void onRequestAd();
    }

    /**
     * Plain mutable holder; context and callback are annotated non-null and must be set before the
     * request is used.
     */
    public static class AdLoadRequest<T> {
        public int adCount;
        public boolean preload;
        public boolean forceLoad;
        @NonNull
        public Context context;
        @NonNull
        public AdLoadCallback<T> callback;
    }

}
