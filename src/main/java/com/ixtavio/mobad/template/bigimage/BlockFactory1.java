package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 1 的创建，见 BlockFactory
 */
public class BlockFactory1 extends BlockFactory {
}
