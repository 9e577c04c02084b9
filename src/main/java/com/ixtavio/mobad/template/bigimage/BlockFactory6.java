package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 6 的创建，见 BlockFactory
 */
public class BlockFactory6 extends BlockFactory {
}
