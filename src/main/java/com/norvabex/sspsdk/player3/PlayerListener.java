package com.norvabex.sspsdk.player3;

import com.norvabex.sspsdk.ad.order.AdOrder;

/**
 * Callbacks carry the ad order. onProgressUpdate comes about once a second while playing, on the
 * view's thread. onRelease reports the last stored position. onVolumeChanged passes the music
 * stream volume index. what -999 with extra -1 marks a source or prepare exception. Repeated
 * render starts also arrive as onResume.
 */
public interface PlayerListener {

    /**
     * 视频完播
     *
     * @param ad 视频对应的广告单元数据
     */
    void onCompletion(AdOrder ad);

    /**
     * 播放器准备完成
     *
     * @param ad 视频对应的广告单元数据
     */
    void onPrepared(AdOrder ad);

    /**
     * 播放器继续播放
     *
     * @param ad 视频对应的广告单元数据
     */
    void onResume(AdOrder ad);

    /**
     * 播放器暂停
     *
     * @param ad 视频对应的广告单元数据
     */
    void onPause(AdOrder ad);


    /**
     * 播放器缓冲开始
     *
     * @param ad 视频对应的广告单元数据
     */
    void onBufferStart(AdOrder ad);

    /**
     * 播放进度定时上报
     *
     * @param ad       视频对应的广告单元数据
     * @param duration 视频总时长
     * @param position 当前播放器进度
     */
    void onProgressUpdate(AdOrder ad, long duration, long position);

    /**
     * 播放器缓冲结束
     *
     * @param ad 视频对应的广告单元数据
     */
    void onBufferEnd(AdOrder ad);

    /**
     * 播放器调用 release 方法后
     *
     * @param ad       视频对应的广告单元数据
     * @param duration 视频总时长
     * @param position 当前播放器进度
     */
    void onRelease(AdOrder ad, long duration, long position);

    /**
     * 播放器播放失败
     *
     * @param ad    视频对应的广告单元数据
     * @param what  错误类型
     * @param extra 错误附加码
     */
    void onError(AdOrder ad, int what, int extra);

    /**
     * 视频缓冲时执行
     *
     * @param ad      视频对应的广告单元数据
     * @param percent 当前缓冲的百分比
     */
    void onBufferUpdate(AdOrder ad, int percent);

    /**
     * 声音改变时执行
     *
     * @param ad     视频对应的广告单元数据
     * @param volume 当前音量
     */
    void onVolumeChanged(AdOrder ad, float volume);

    /**
     * 第一帧画面展示
     *
     * @param ad 视频对应的广告单元数据
     */
    void onFirstFrame(AdOrder ad);
}
