package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 17 的创建，见 BlockFactory
 */
public class BlockFactory17 extends BlockFactory {
}
