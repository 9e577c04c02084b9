package com.ixtavio.mob.template.dynamic.engine.player;

public interface PlayerListener {

    void onPaused();

    void onStarted();

    void onPlaying();

    void onReleased();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompleted();

    void onPrepared();

    void onError(int errCode, String errMsg);
}
