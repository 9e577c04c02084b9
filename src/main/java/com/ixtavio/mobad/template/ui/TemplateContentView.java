/*
 * Declares the lifecycle calls show, pause and release, access to the underlying Android view, and
 * setters for the image url, description and name.
 */
package com.ixtavio.mobad.template.ui;

import android.view.View;

/**
 * 内容模板视图接口定义。
 */
public interface TemplateContentView {

    public void show();

    public void pause();

    public void release();

    /**
     * 获取模板视图
     */
    public View getView();

    public void setImageUrl(final String url);

    public void setDescription(String text);

    public void setName(String text);
}
