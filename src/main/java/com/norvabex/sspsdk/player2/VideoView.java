/*
 * An ad view that plays video through a VideoPlayer, wiring surface and window lifecycle events to
 * it. setVideoPath turns the path into a Uri and opens the player with the current surface holder;
 * surface callbacks then attach the display, restart playback when start was requested, and detach
 * the surface when it is destroyed. Attaching to the window or gaining focus requests start,
 * losing focus pauses, and detaching releases the player and clears its target state.
 */
package com.norvabex.sspsdk.player2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.core.player.view.AdItem;

import java.io.File;

@SuppressLint("ViewConstructor")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VideoView extends AdItem {

    private SurfaceHolder surfaceHolder;

    private Uri videoUri;

    private final VideoPlayer player = new VideoPlayer();
    private final VideoPlayer.PlayerCallback playerCallback = new VideoPlayer.PlayerCallback() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            setVideoSize(width, height);
        }
    };
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();

    public VideoView(Context context, int duration) {
        super(context);
        init(context, duration);
        setZOrderMediaOverlay(true);
    }

    public void start() {
        player.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before preparation this only records the start request, which onPrepared carries out.
        player.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the MediaPlayer and clears the target state; playing again needs a new open.
        player.release(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            player.start();
        } else {
            player.pause();
        }
    }

    private void init(Context context, int duration) {
        displayMode = 2;
        getHolder().addCallback(surfaceCallback);
        player.setContext(context);
        player.setSizeListener(playerCallback);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setErrorListener(listener);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setPreparedListener(listener);
    }

    /**
     * Set the video path, Play video from file or network
     *
     * @param path the video local file path or network link
     */
    public void setVideoPath(String path) {
        // Empty paths are ignored and leave the current video unchanged.
        if (!WebViewUtils.isEmpty(path)) {
            if (path.startsWith("/")) {
                File filePath = new File(path);
                if (filePath.exists() && filePath.isFile()) {
                    path = Uri.fromFile(new File(path)).toString();
                }
            } else if (path.startsWith("android.resource://")) {
                Uri uri = Uri.parse(path);
                path = new Uri.Builder()
                        .scheme("android.resource")
                        .authority(uri.getAuthority())
                        .path(uri.getPath()).build().toString();
            }
            this.videoUri = Uri.parse(path);

            if (videoUri != null) {
                // surfaceHolder is null until surfaceCreated; the player then prepares without
                // display and surfaceCreated attaches it later through setDisplay.
                player.open(videoUri, surfaceHolder, null);
            }
        }
    }

    public void mute() {
        player.mute();
    }

    public void releasePlayer(boolean cleartargetstate) {
        player.release(cleartargetstate);
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            int state = player.getState();
            int tState = player.getTargetState();
            // A target of 3 means start was requested, so playback resumes when the surface
            // changes.
            if (tState == 3) {
                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Saved so later setVideoPath calls open the player with this holder.
            surfaceHolder = holder;
            player.setDisplay(holder, null);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the surface is detached; the player keeps its state for the next
            // surfaceCreated.
            player.releaseSurface();
        }
    }
}
