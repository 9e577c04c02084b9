package com.ixtavio.mobad.template.bottomcard;

/**
 * 底部卡片模板 3 的创建，见 BottomCardFactory
 */
public class BottomCardFactory3 extends BottomCardFactory {
}
