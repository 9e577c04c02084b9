package com.elravo.sdk.player.control;

/** The play/pause controls over a native video, redrawn when the play state changes. */
public interface VideoControl {
    void onPlayStateChanged();
}
