/*
 * Carries the details of one click: area, rounded position, view label, normalized click type,
 * tag, touch coordinates and view. It is built through ClickBeanBuilder, and tag and coordinates
 * can be filled in afterwards. The value -999 marks a coordinate that was never set.
 */
package com.norvabex.sspsdk.click;

import android.view.View;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.ClickArea;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClickBean {
    private int clickType;
    private ClickArea clickArea;
    private String position;
    private String tag;
    private String label;

    /**
     * -999 means unset; toString prints it as is.
     */
    private float downX = -999;
    private float downY = -999;
    private float upX = -999;
    private float upY = -999;
    private View view;

    /**
     * Only arguments other than -999 overwrite, so partial updates keep earlier values. For
     * example setCoordinates(10,-999,-999,-999) changes downX alone.
     */
    public void setCoordinates(float x1, float y1, float x2, float y2) {
        if (x1 != -999) {
            downX = x1;
        }
        if (y1 != -999) {
            downY = y1;
        }
        if (x2 != -999) {
            upX = x2;
        }
        if (y2 != -999) {
            upY = y2;
        }
    }

    public ClickArea getClickArea() {
        // A missing area is reported as GRAPHIC.
        return clickArea == null ? ClickArea.GRAPHIC : clickArea;
    }

    public String getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public String getLabel() {
        return label;
    }

    public float getUpX() {
        return upX;
    }

    public float getUpY() {
        return upY;
    }

    public String getTag() {
        return tag;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    @Override
    public String toString() {
        // Coordinates print as down then up, "x_y;x_y".
        return "ClickBean{" +
                "CA=" + clickArea +
                ", CP='" + position + '\'' +
                ", CVL='" + label + '\'' +
                ", CPP='" + downX + '_' + downY + ";" + upX + '_' + upY + '\'' +
                '}';
    }

    /**
     * The tag is not taken from the builder, which has none; it is set later through setTag.
     */
    private ClickBean(ClickBeanBuilder builder) {
        clickArea = builder.clickArea;
        position = builder.position;
        label = builder.label;
        clickType = builder.clickType;
        downX = builder.downX;
        downY = builder.downY;
        upX = builder.upX;
        upY = builder.upY;
        view = builder.view;
    }

    public int getClickType() {
        return clickType;
    }

    /**
     * Normalizes the raw type: 5 or 7 become 1 and any other nonzero value becomes 2. 0 leaves the
     * current value, for example 7 gives 1 and 3 gives 2.
     */
    public void setClickType(int clickType) {
        switch (clickType) {
            case 5:
            case 7:
                this.clickType = 1;
                break;
            case 0:
                break;
            default:
                this.clickType = 2;
                break;
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Casts truncate toward zero, so (12.7, 34.2) becomes "12_34".
     */
    public void setPosition(float x, float y) {
        position = (int) x + "" + '_' + (int) y;
    }

    public static final class ClickBeanBuilder {
        private ClickArea clickArea;
        private String position;
        private String label;
        private int clickType;
        private View view;

        private float downX = -999;
        private float downY = -999;
        private float upX = -999;
        private float upY = -999;

        public ClickBeanBuilder setClickArea(ClickArea val) {
            clickArea = val;
            return this;
        }

        public ClickBeanBuilder setPosition(float x, float y) {
            position = (int) x + "" + '_' + (int) y;
            return this;
        }

        public ClickBeanBuilder setLabel(String val) {
            label = val;
            return this;
        }

        /**
         * Unlike ClickBean.setCoordinates, all four values are copied, including -999.
         */
        public ClickBeanBuilder setCoordinates(float x1, float y1, float x2, float y2) {
            downX = x1;
            downY = y1;
            upX = x2;
            upY = y2;
            return this;
        }

        public ClickBeanBuilder setClickType(int clickType) {
            switch (clickType) {
                case 5:
                case 7:
                    this.clickType = 1;
                    break;
                case 0:
                    break;
                default:
                    this.clickType = 2;
                    break;
            }
            return this;
        }

        public ClickBeanBuilder setView(View val) {
            view = val;
            return this;
        }

        public ClickBean build() {
            return new ClickBean(this);
        }
    }
}
