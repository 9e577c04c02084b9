package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 14 的创建，见 BlockFactory
 */
public class BlockFactory14 extends BlockFactory {
}
