/*
 * Native-format adapter that forwards view, playback and registration calls to a
 * NativeAdInteraction, passing itself so the interaction can identify this ad. It adds cache-aware
 * show state: setShowSource marks the product's cache entry as fromCache, and isShown treats that
 * flag as shown. This lets another adapter that shares the same cache entry report the ad as
 * already shown. viewRegistered links registerViewForInteraction to calculateFriendlyObstructions.
 * Several hooks are empty defaults for subclasses: onMaterialLoaded, onViewSizeChanged and
 * getParentContainer.
 */
package com.elravo.sdk.business.adn.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.IAdInteractionListener;
import com.elravo.api.MediaViewInfo;
import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.NativeAdInteraction;
import com.elravo.sdk.business.cache.ObjectCacheRegistry;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.model.AdMaterial;
import com.elravo.sdk.constant.AdConstants;

import java.util.List;

public class NativeAdapter extends BaseAdAdapter {

    /**
     * Every forwarding method dereferences this field, so it must be set for any of them to work.
     */
    protected NativeAdInteraction adnNative;
    /**
     * Becomes true on registration and false again once calculateFriendlyObstructions succeeds.
     */
    protected boolean viewRegistered = false;

    /**
     * 对外透出的MediaViewInfo
     */
    @Nullable
    protected MediaViewInfo mMediaViewInfo;


    public NativeAdapter(@NonNull AdnProduct adData, NativeAdInteraction adnNative, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnNative = adnNative;
    }

    /**
     * After the base bookkeeping, it flags the shared cache entry, if there is one, so that
     * isShown sees the show through that entry.
     */
    @Override
    public void setShowSource(int source) {
        super.setShowSource(source);
        ObjectCacheRegistry.CacheEntry cacheEntry = getAdData().getCacheEntry();
        if (cacheEntry != null) {
            cacheEntry.fromCache = true;
        }
    }

    @Override
    @CallSuper
    public void setVideoLifeCallback(@Nullable IVideoLifeCallback lifeCallback) {
        super.setVideoLifeCallback(lifeCallback);
        // The base class stores the callback first; then the interaction receives it along with
        // this adapter.
        adnNative.setVideoLifeCallback(this,lifeCallback);
    }

    public View getAdChoicesView() {
        return adnNative.getAdChoicesView(this);
    }

    public View getMediaView() {
        return adnNative.getMediaView(this);
    }

    public View getAdIconView() {
        return adnNative.getAdIconView(this);
    }

    public View getShakeView(){
       return adnNative.getShakeView(this);
    }

    @Nullable
    public View getWinNoticeWarningView(){
        return adnNative.getWinNoticeWarningView(this);
    }

    public void play(View mVideoView) {
        adnNative.play(this, mVideoView);
    }
    public void autoPlay(View mVideoView) {
        adnNative.autoPlay(this, mVideoView);
    }

    public void replay(View mVideoView) {
        adnNative.replay(this, mVideoView);
    }

    public void pause(View mVideoView) {
        adnNative.pause(this, mVideoView);
    }

    public void destroyMediaView(View mVideoView) {
        adnNative.destroyMediaView(this, mVideoView);
    }

    public void destroyAdIconView(View iconView) {
        adnNative.destroyAdIconView(this, iconView);
    }

    /**
     * The flag is set before forwarding, which lets a later calculateFriendlyObstructions call do
     * its work.
     */
    public void registerViewForInteraction(ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable List<View> closeViewList) {
        viewRegistered = true;
        adnNative.registerViewForInteraction(this, adContainer, clickViewList, creativeViewList, closeViewList);
    }

    public void setMute(View nativeView, boolean isMute) {
        adnNative.setMute(this, nativeView, isMute);
    }

    public boolean isClickCta() {
        // True only when setClickInfo recorded action 600; the default of -1 gives false.
        return clickAction == 600;
    }

    public void unregister() {
        adnNative.unregister(this);
    }

    public void remove() {
        adnNative.deleteLocal(this);
    }

    public void setNativeAdToMediaView(View view) {
        adnNative.setNativeAdToMediaView(this, view);
    }

    public void setNativeAdToAdIconView(View view) {
        adnNative.setNativeAdToAdIconView(this, view);
    }

    public void setNativeAdToChoiceView(View imageView) {
        adnNative.setNativeAdToChoiceView(this, imageView);
    }

    public void setMediaViewInfo(@Nullable MediaViewInfo mediaViewInfo) {
        this.mMediaViewInfo = mediaViewInfo;
    }

    public void pauseIfNeed(View nativeView, boolean pause) {
        adnNative.pauseIfNeed(this, nativeView, pause);
    }

    @Nullable
    public MediaViewInfo getMediaViewInfo() {
        return mMediaViewInfo;
    }


    @Override
    public void destroy() {
        adnNative.destroy(this);
    }


    public void onMaterialLoaded(AdMaterial adMaterial) {
    }

    @Override
    public boolean isReadyForShow() {
        return adnNative.isReadyForShow(this);
    }

    /**
     * The cache entry's fromCache flag is used only when the base shown flag is still false.
     */
    @Override
    public boolean isShown() {
        boolean shown = super.isShown();
        if (!shown) {
            ObjectCacheRegistry.CacheEntry cacheEntry = getAdData().getCacheEntry();
            if (cacheEntry != null) {
                shown = cacheEntry.fromCache;
            }
        }
        return shown;
    }

    /**
     * Base reporting runs first, then the interaction is told the show came from the SDK.
     */
    @Override
    public void onShowStart() {
        super.onShowStart();
        adnNative.onShowFromSdk(this);
    }

    public void onViewSizeChanged(View containerView, int oldWidth, int oldHeight) {

    }

    /**
     * Runs only while the view is registered. A true result clears the flag so later calls skip
     * the work; a false result leaves it set, so the next call tries again.
     */
    public void calculateFriendlyObstructions(View containerView) {
        if (viewRegistered) {
            viewRegistered = !adnNative.calculateFriendlyObstructions(this, containerView);
        }
    }

    @Nullable
    public ViewGroup getParentContainer() {
        return null;
    }

    /**
     * Forwards only when the task's request info enables custom impressions; otherwise it just
     * logs an error.
     */
    public void customImpression() {
        if (getAdTask().getRequestInfo().customImpression) {
            adnNative.customImpression(this);
        } else {
            RunLog.e("Noah-Core", "customImpression ignore, key = false");
        }
    }

    /**
     * Notifies the listener only; unlike onClosed, no ad_close stat is reported.
     */
    public void notifyClosed() {
        IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }


    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 1;
    }
}
