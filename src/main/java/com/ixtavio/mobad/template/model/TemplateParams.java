package com.ixtavio.mobad.template.model;

import android.content.Context;

import com.ixtavio.mobad.core.display.AdDisplayInfo;

/**
 * 创建模板的参数：给出视频展示信息
 */
public interface TemplateParams {

    AdDisplayInfo resolve(Context context);
}
