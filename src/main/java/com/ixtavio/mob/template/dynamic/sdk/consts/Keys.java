package com.ixtavio.mob.template.dynamic.sdk.consts;

/**
 * 模板节点可绑定的数据 key
 */
public class Keys {

    public static final String[] KEYS = {
            "KEY_VIP_VISIBLE", "KEY_FEEDBACK_VISIBLE", "KEY_AD_LOGO_VISIBLE", "KEY_CLOSE_VISIBLE",
            "KEY_SIXELEMENTE_VISIBLE", "KEY_DOWNINFO_VISIBLE",
            "KEY_REWARD_TIPS", "KEY_VIP_INFO", "KEY_AD_LOGO_TEXT", "KEY_AD_TITLE", "KEY_AD_DESC",
            "KEY_AD_BUTTON_TEXT", "KEY_APP_SIZE", "KEY_APP_DOWNLOAD_COUNT", "KEY_APP_VERSION_NAME",
            "KEY_APP_DEVELOPER", "KEY_APP_NAME", "KEY_NETWORK_STATUS", "KEY_HOST_NAME", "KEY_HOST_GREETINGS",
            "KEY_FLOAT_TITLE", "KEY_FLOAT_DESC", "KEY_FLOAT_BTN_TITLE",
            "KEY_AD_VIDEO",
            "KEY_HOST_ICON", "KEY_FLOAT_ICON", "KEY_AD_IMAGE", "KEY_AD_ICON", "KEY_AD_LOGO",
            "KEY_AD_IMAGE_BACKGROUND", "KEY_AD_ICON_BACKGROUND", "KEY_AD_IMAGE_BORDER",
            "KEY_AD_IMAGE_LIST", "KEY_SHOW_SKIP_TIME", "KEY_AD_ICON_GAUSSIANBLUR", "KEY_MUTE_VISIBLE"
    };

    /**
     * 节点 key 取数据时用的 key：图片的背景、边框、模糊背景取自图片/图标本身
     */
    public static String getKeyAlias(String key) {
        switch (key) {
            case "KEY_AD_IMAGE_BACKGROUND":
            case "KEY_AD_IMAGE_BORDER":
                return "KEY_AD_IMAGE";
            case "KEY_AD_ICON_BACKGROUND":
            case "KEY_AD_ICON_GAUSSIANBLUR":
                return "KEY_AD_ICON";
            default:
                return key;
        }
    }
}
