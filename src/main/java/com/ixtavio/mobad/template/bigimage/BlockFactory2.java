package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 2 的创建，见 BlockFactory
 */
public class BlockFactory2 extends BlockFactory {
}
