package com.elravo.adn.extend.strategy;

import java.util.List;

/**
 * 服务端下发的开屏 banner 样式：图标、文案、边框及边框动画
 */
public class AdBannerStrategy {
    public List<Icon> icons;
    public List<Content> contents;
    public Border border;

    public static class Icon {
        public String imageUrl;
        public int width;
        public int height;
        public float leftSpace;
        public float rightSpace;
        /**
         * 0 居左，1 居中，2 居右
         */
        public int posStyle;
        /**
         * 0 原图，1 圆角
         */
        public int imageStyle;
    }

    public static class Content {
        public String title;
        /**
         * #RRGGBB 或 #RRGGBBAA
         */
        public String color;
        /**
         * 字号 sp
         */
        public int font;
        public int textAlignment;
        public int leftSpace;
        public int rightSpace;
    }

    public static class Border {
        public String bgColor;
        public String sideColor;
        public float cornerRadius;
        public int height;
        public int clickHeightExtend;
        public int clickWidthExtend;
        public float leftSpace;
        public float rightSpace;
        public Animation animation;
    }

    public static class Animation {
        /**
         * color / scale / alpha
         */
        public String style;
        public String propFrom;
        public String propTo;
        /**
         * 时长（秒）
         */
        public float time;
        /**
         * 0 表示循环播放
         */
        public float isRepeat;
    }
}
