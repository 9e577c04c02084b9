package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 5 的创建，见 BlockFactory
 */
public class BlockFactory5 extends BlockFactory {
}
