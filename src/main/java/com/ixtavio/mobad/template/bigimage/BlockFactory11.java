package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 11 的创建，见 BlockFactory
 */
public class BlockFactory11 extends BlockFactory {
}
