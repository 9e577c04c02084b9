package com.elravo.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/** The SDK's video view for native video ads: play, pause, replay from the start, and mute. */
public class CustomVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private boolean mute;

    public CustomVideoView(Context context) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                setMute(mute);
            }
        });
    }

    public void playVideo() {
        start();
    }

    public void pauseVideo() {
        pause();
    }

    public void replayVideo() {
        seekTo(0);
        start();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void release() {
        stopPlayback();
        mediaPlayer = null;
    }
}
