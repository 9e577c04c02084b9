package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 23 的创建，见 BlockFactory
 */
public class BlockFactory23 extends BlockFactory {
}
