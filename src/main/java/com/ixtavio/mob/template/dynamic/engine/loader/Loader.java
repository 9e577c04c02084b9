package com.ixtavio.mob.template.dynamic.engine.loader;

import android.view.View;

/**
 * 视频播放器：视频节点展示它的 view，模板控制播放
 */
public interface Loader {

    View getView();

    void setDataSource(String url, boolean autoPlay);

    void play();

    void pause();

    void release();

    void setVolume(float volume);

    long getCurrentPosition();

    long getDuration();
}
