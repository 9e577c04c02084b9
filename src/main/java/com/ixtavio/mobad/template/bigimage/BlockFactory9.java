package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 9 的创建，见 BlockFactory
 */
public class BlockFactory9 extends BlockFactory {
}
