package com.ixtavio.mobad.template.shake;

/**
 * 摇一摇的样式：SHAKE_BREATH 在按钮后加呼吸光效
 */
public enum ShakeStyle {
    SHAKE, SHAKE_BREATH
}
