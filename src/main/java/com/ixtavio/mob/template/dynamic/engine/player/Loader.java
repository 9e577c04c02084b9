package com.ixtavio.mob.template.dynamic.engine.player;

/**
 * 模板一侧对播放器的称呼，与引擎的 loader.Loader 是同一个播放器
 */
public interface Loader extends com.ixtavio.mob.template.dynamic.engine.loader.Loader {
}
