package com.ixtavio.mobad.template.bigimage;

/**
 * 块状模板 20 的创建，见 BlockFactory
 */
public class BlockFactory20 extends BlockFactory {
}
