package com.elravo.adn.huichuan.feedback;

/**
 * 上报附带的广告位视图信息（曝光尺寸或点击坐标），用于替换上报链接中的宏
 */
public interface AdSlotView {
}
