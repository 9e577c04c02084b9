package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 12 的创建，见 BlockFactory
 */
public class BlockFactory12 extends BlockFactory {
}
