package com.ixtavio.mobad.core.display;

import android.view.View;

/**
 * SDK 的视频展示信息：媒体 view、时长、进度、音量
 */
public interface AdDisplayInfo {

    View createMediaView();

    long getDuration();

    long getPosition();

    void setVolume(float volume);
}
