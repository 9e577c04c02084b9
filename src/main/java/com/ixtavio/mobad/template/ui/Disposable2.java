/*
 * Implementations free what they hold when dispose is called; the interface declares nothing else.
 */
package com.ixtavio.mobad.template.ui;

/**
 * 能释放资源的日常接口
 */
public interface Disposable2 {

    void dispose();

}
