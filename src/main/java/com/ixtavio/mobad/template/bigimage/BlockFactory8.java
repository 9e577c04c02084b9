package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 8 的创建，见 BlockFactory
 */
public class BlockFactory8 extends BlockFactory {
}
