package com.elravo.adn.huichuan.data;

import com.elravo.adn.huichuan.feedback.AdSlotView;

/**
 * 曝光时的视图信息，替换曝光链接里的宏：宽高、可见比例(borderWidth)、屏幕坐标(padding/offset)、
 * 展示时长(cornerRadius)、曝光时间(durationMs)
 */
public class AdDisplaySize implements AdSlotView {
    public int width;
    public int height;
    public int borderWidth;
    public int padding;
    public int offset;
    public int cornerRadius;
    public long durationMs;

    public static class Builder {
        private final AdDisplaySize size = new AdDisplaySize();

        public Builder setWidth(int width) {
            size.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            size.height = height;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            size.borderWidth = borderWidth;
            return this;
        }

        public Builder setPadding(int padding) {
            size.padding = padding;
            return this;
        }

        public Builder setOffset(int offset) {
            size.offset = offset;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            size.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setDurationMs(long durationMs) {
            size.durationMs = durationMs;
            return this;
        }

        public AdDisplaySize build() {
            return size;
        }
    }
}
