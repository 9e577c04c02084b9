package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 22 的创建，见 BlockFactory
 */
public class BlockFactory22 extends BlockFactory {
}
