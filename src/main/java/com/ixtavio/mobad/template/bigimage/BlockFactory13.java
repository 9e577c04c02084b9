package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 13 的创建，见 BlockFactory
 */
public class BlockFactory13 extends BlockFactory {
}
