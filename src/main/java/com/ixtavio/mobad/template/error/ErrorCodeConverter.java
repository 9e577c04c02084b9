package com.ixtavio.mobad.template.error;

/**
 * 播放器错误码转为模板错误码
 */
public class ErrorCodeConverter {

    /** 模板错误码：视频播放失败 */
    public static final int VIDEO_PLAY_FAILED = 3;

    public static int convert(int playerErrorCode) {
        return VIDEO_PLAY_FAILED;
    }
}
