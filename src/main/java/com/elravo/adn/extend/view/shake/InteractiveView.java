package com.elravo.adn.extend.view.shake;

import com.elravo.adn.extend.InteractiveCallback;

/**
 * 由互动数据驱动的开屏互动视图
 */
public interface InteractiveView {
    void bind(InteractiveCallback callback, String interactData, boolean isFullScreen);
}
