/*
 * A timer task that the view's single-thread executor fires once per second. It posts to the view
 * so that position reads and listener callbacks run on the UI thread, not the executor thread.
 */
package com.norvabex.sspsdk.player3;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

    final VideoPlayerView player;

    ProgressTask(VideoPlayerView player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        player.post(new Runnable() {
            @Override
            public void run() {
                VideoPlayerView.reportProgress(player);
            }
        });
    }
}
