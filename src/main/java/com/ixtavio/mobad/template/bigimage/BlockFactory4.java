package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 4 的创建，见 BlockFactory
 */
public class BlockFactory4 extends BlockFactory {
}
