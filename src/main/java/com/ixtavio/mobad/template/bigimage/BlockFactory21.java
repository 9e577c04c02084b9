package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 21 的创建，见 BlockFactory
 */
public class BlockFactory21 extends BlockFactory {
}
