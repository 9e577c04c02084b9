package com.ixtavio.mob.template.dynamic.engine.api;

import com.ixtavio.mob.template.dynamic.engine.loader.Loader;

/**
 * 模板控件工厂：宿主的图片加载能力与视频播放器
 */
public interface EngineFactory {

    Engine createEngine();

    Loader createLoader();
}
