package com.elravo.sdk.player;

/** The SDK's video player as the tracking reads it: positions in milliseconds, a snapshot, completion. */
public interface MediaPlayer2 {

    long getCurrentPosition();

    long getDuration();

    long getLoadedPosition();

    long getPlayedPosition();

    String getSnapshot();

    boolean isComplete();
}
