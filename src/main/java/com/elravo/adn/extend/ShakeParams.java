package com.elravo.adn.extend;

/**
 * 互动触发结果
 */
public class ShakeParams {
    /**
     * 多重互动的触发方式：1 点击按钮，2 滑动，3 摇动/转动
     */
    public int multiSlideActionType;
}
