package com.ixtavio.mobad.template.cmn;

/**
 * 底部卡片的点击监听，另在卡片换成强调色时收到该颜色
 */
public abstract class ColorChangeListener extends ColorBinder {

    public void onColorChanged(int color) {
    }
}
