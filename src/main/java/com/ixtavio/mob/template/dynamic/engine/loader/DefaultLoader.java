package com.ixtavio.mob.template.dynamic.engine.loader;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.ixtavio.mob.template.dynamic.engine.player.PlayerListener;

/**
 * 宿主没有提供播放器时使用的系统 VideoView 播放器
 */
public class DefaultLoader implements com.ixtavio.mob.template.dynamic.engine.player.Loader {

    private final VideoView videoView;
    private final PlayerListener listener;
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean autoPlay;
    private float volume = 1f;

    public DefaultLoader(Context context, PlayerListener listener) {
        this.listener = listener;
        this.videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setVolume(volume, volume);
                if (DefaultLoader.this.listener != null) {
                    DefaultLoader.this.listener.onPrepared();
                }
                if (autoPlay) {
                    play();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (DefaultLoader.this.listener != null) {
                    DefaultLoader.this.listener.onCompleted();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (DefaultLoader.this.listener != null) {
                    DefaultLoader.this.listener.onError(what, "media error " + extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (DefaultLoader.this.listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    DefaultLoader.this.listener.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    DefaultLoader.this.listener.onBufferingEnd();
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    DefaultLoader.this.listener.onPlaying();
                }
                return false;
            }
        });
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setDataSource(String url, boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void play() {
        if (url == null) {
            return;
        }
        videoView.start();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    @Override
    public void release() {
        videoView.stopPlayback();
        mediaPlayer = null;
        url = null;
        if (listener != null) {
            listener.onReleased();
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return Math.max(0, videoView.getDuration());
    }
}
