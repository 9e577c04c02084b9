package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 15 的创建，见 BlockFactory
 */
public class BlockFactory15 extends BlockFactory {
}
