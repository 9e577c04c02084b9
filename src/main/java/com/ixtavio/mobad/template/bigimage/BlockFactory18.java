package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 18 的创建，见 BlockFactory
 */
public class BlockFactory18 extends BlockFactory {
}
