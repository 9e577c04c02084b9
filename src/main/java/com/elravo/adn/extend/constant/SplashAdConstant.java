package com.elravo.adn.extend.constant;

public class SplashAdConstant {

    /**
     * 开屏互动样式，value 为服务端下发的样式值
     */
    public enum InteractionStyle {
        SHAKE_ROTATION_TWIST("twist"),
        SHAKE_ROTATION_TURN("turn"),
        SHAKE_ROTATION_FALL("fall"),
        SLIDE_UNLOCK_HORIZONTAL("slide_horizontal"),
        SLIDE_UNLOCK_VERTICAL("slide_vertical"),
        SLIDE_UNLOCK_VERTICAL_LP("slide_vertical_lp");

        public final String value;

        InteractionStyle(String value) {
            this.value = value;
        }
    }
}
