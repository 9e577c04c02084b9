/*
 * Operations a native-ad adn provides for a given adapter. These cover showing through the SDK,
 * supplying and releasing icon, media, choices and shake views, binding interaction views,
 * reporting impressions and controlling video playback. Nearly every method takes the adapter as a
 * parameter, so one implementation can serve several adapters.
 */
package com.elravo.sdk.business.adn;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;

import java.util.List;

public interface NativeAdInteraction {

    /**
     * SDK 自渲染时展示广告
     */
    void showFromSdk(BaseAdAdapter baseAdAdapter);

    /**
     * Playback targets the adView passed in, not a view held by the implementation.
     */
    void play(BaseAdAdapter baseAdAdapter, View adView);

    /**
     * 解绑控件
     */
    void unregister(BaseAdAdapter baseAdAdapter);

    void destroy(BaseAdAdapter baseAdAdapter);

    /**
     * 获取广告 AdChoices View
     */
    View getAdChoicesView(BaseAdAdapter baseAdAdapter);

    /**
     * 获取广告 Icon View
     */
    View getAdIconView(BaseAdAdapter baseAdAdapter);

    /**
     * 销毁广告 Icon View
     *
     * @param adIconView    广告 Icon View
     */
    void destroyAdIconView(BaseAdAdapter baseAdAdapter, View adIconView);

    /**
     * 获取广告素材 View
     */
    View getMediaView(BaseAdAdapter baseAdAdapter);

    /**
     * 销毁广告素材 View
     *
     * @param mediaView     广告素材 View
     */
    void destroyMediaView(BaseAdAdapter baseAdAdapter, View mediaView);

    /**
     * 获取摇一摇视图
     */
    View getShakeView(BaseAdAdapter baseAdAdapter);

    boolean calculateFriendlyObstructions(BaseAdAdapter baseAdAdapter, View container);

    /**
     * isBind is passed through so the implementation can choose the container for the binding
     * case.
     */
    ViewGroup getAdContainer(BaseAdAdapter baseAdAdapter, boolean isBind);

    void customImpression(BaseAdAdapter baseAdAdapter);

    /**
     *  获取竞败视图
     * @return 竞败广告提示视图
     */
    @Nullable
    View getWinNoticeWarningView(NativeAdapter adapter);

    void deleteLocal(BaseAdAdapter baseAdAdapter);

    void setMute(BaseAdAdapter baseAdAdapter, View videoView, boolean isMute);

    void pause(BaseAdAdapter baseAdAdapter, View videoView);

    /**
     * Receives the current visibility so the implementation can decide whether pausing is needed.
     */
    void pauseIfNeed(BaseAdAdapter baseAdAdapter, View videoView, boolean isVisible);

    void autoPlay(BaseAdAdapter baseAdAdapter, View videoView);

    void replay(BaseAdAdapter baseAdAdapter, View videoView);

    /**
     * Passing null is allowed by the annotation.
     */
    void setVideoLifeCallback(BaseAdAdapter baseAdAdapter, @Nullable IVideoLifeCallback iVideoLifeCallback);

    /**
     * Attaches the native ad to a caller-supplied icon container; the two methods below do the
     * same for media and choices containers.
     */
    void setNativeAdToAdIconView(BaseAdAdapter adapter, View container);

    void setNativeAdToMediaView(BaseAdAdapter adapter, View container);

    void setNativeAdToChoiceView(BaseAdAdapter adapter, View container);

    /**
     * 绑定广告交互视图
     *
     * @param container     与广告绑定的视图
     * @param clickViews    与广告绑定的业务视图
     * @param creativeViews 与广告绑定的业务视图
     * @param otherViews    与广告绑定的业务视图
     */
    void registerViewForInteraction(BaseAdAdapter baseAdAdapter, ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, @Nullable List<View> otherViews);


    /**
     * AdnController declares a matching check with the same signature.
     */
    boolean isReadyForShow(BaseAdAdapter adapter);

    /**
     * 标志在 sdk 中展示
     */
    void onShowFromSdk(BaseAdAdapter adapter);
}
