package com.elravo.adn.extend;

import android.content.Context;

/**
 * 开屏互动视图（滑动解锁、上滑落地页、扭一扭）的公共创建参数
 */
public class ExtendBaseCreateParams {
    public Context context;
    public boolean isFullScreen;
    /**
     * 滑动触发阈值（dp），<= 0 时使用视图默认值
     */
    public float slideThreshold;
    /**
     * 滑动解锁样式，取值见 {@link com.elravo.adn.extend.constant.SplashAdConstant.InteractionStyle#value}
     */
    public String slideUnlockType;
    /**
     * 上滑有效区域："0" 按钮区域以下，"1" 下半屏，"2" 全屏
     */
    public String verticalSlideArea = "0";
    /**
     * 左右滑有效区域，取值同 verticalSlideArea
     */
    public String horizontalSlideArea = "0";
    public boolean bannerCanClick;
    public InteractiveCallback callback;
}
