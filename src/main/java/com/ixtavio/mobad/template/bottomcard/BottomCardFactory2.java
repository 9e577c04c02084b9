package com.ixtavio.mobad.template.bottomcard;

/**
 * 底部卡片模板 2 的创建，见 BottomCardFactory
 */
public class BottomCardFactory2 extends BottomCardFactory {
}
