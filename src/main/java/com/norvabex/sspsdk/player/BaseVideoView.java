package com.norvabex.sspsdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;

/**
 * Base class for displaying a video. This view needs to be hooked up to
 * a specific player in order to work.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class BaseVideoView extends FrameLayout {

    /**
     * The player this view drives, set through setPlayerControl. Subclasses may cast it to a
     * concrete player, so a bridge of another type fails at the first cast.
     */
    protected PlayerBridge playerControl;

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void setPlayerControl(PlayerBridge playerControl);

    /**
     * @param state 当前的状态
     */
    protected abstract void onStateChanged(int state);

    protected abstract void onSizeChanged(int width, int height);

    protected abstract void onPositionChanged(int total, int position, int width, int height);

    protected abstract void onReady();

    protected abstract void onRelease();

}
