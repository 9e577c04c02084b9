package com.ixtavio.mobad.template.cmn;

/**
 * 视频播放状态
 */
public enum PlayStatus {
    RENDERFIRSTFRAME, START, BUFFERINGSTART, BUFFERINGEND, PAUSE, RESUME, COMPLETE
}
