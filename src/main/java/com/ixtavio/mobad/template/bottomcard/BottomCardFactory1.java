package com.ixtavio.mobad.template.bottomcard;

/**
 * 底部卡片模板 1 的创建，见 BottomCardFactory
 */
public class BottomCardFactory1 extends BottomCardFactory {
}
