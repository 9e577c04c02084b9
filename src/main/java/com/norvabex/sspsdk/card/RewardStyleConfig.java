/*
 * Reads the reward-video UI settings once from the order's UI config and exposes them through
 * getters. With no config, or with a key missing, back is allowed, every style and animation value
 * is 0, and no full-screen animation map is kept.
 */
package com.norvabex.sspsdk.card;

import com.norvabex.sspsdk.ad.order.AdOrder;

import org.json.JSONObject;

/** ssp 激励视频界面配置. */
public class RewardStyleConfig {
    private boolean canBack = true;
    private int overallStyle = 0;
    private int btnAnimation = 0;
    private int endBtnAnimation = 0;
    private JSONObject fullScreenAnimation;

    public RewardStyleConfig(AdOrder adOrder) {
        JSONObject uiConfig = adOrder.getUiConfig();
        if (uiConfig != null) {
            canBack = uiConfig.optBoolean("canBack", true);
            overallStyle = uiConfig.optInt("overallStyle", 0);
            btnAnimation = uiConfig.optInt("btnAnimation", 0);
            endBtnAnimation = uiConfig.optInt("endBtnAnimation", 0);
            fullScreenAnimation = uiConfig.optJSONObject("fullScreenAnimation");
        }
    }

    /**
     * 获取整体样式。
     */
    public int getOverallStyle() {
        return overallStyle;
    }

    /**
     * 获取尾帧引导按钮动画。
     */
    public int getEndBtnAnimation() {
        return endBtnAnimation;
    }

    /**
     * 获取非尾帧引导按钮动画。
     */
    public int getBtnAnimation() {
        return btnAnimation;
    }

    /**
     * 返回是否可以返回。
     */
    public boolean canBack() {
        return canBack;
    }

    /**
     * 获取指定位置的全屏动效类型，未配置时返回0。
     * @param position 位置
     */
    public int getFullScreenAnimation(int position) {
        if (fullScreenAnimation != null) {
            // The position is turned into a decimal string key, so position 3 reads key "3". An
            // entry that is missing or not numeric also gives 0.
            return fullScreenAnimation.optInt("" + position);
        }
        return 0;
    }
}
