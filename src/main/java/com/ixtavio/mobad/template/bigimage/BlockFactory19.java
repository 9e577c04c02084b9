package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 19 的创建，见 BlockFactory
 */
public class BlockFactory19 extends BlockFactory {
}
