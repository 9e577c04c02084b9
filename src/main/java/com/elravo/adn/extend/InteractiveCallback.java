package com.elravo.adn.extend;

/**
 * 开屏互动视图回调给广告渲染方
 */
public interface InteractiveCallback {
    void onShake(ShakeParams params);

    void onMultipleBtnClick(String clickData, int index);

    void onSlideUnlock();

    String getInteractTipText();
}
