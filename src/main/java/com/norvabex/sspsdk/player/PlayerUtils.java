package com.norvabex.sspsdk.player;

import android.content.Context;
import android.widget.Toast;

/**
 * Player helpers shared by the controller views.
 */
final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Tells the user that the video could not be played.
     */
    static void handleError(Context context) {
        Toast.makeText(context, "视频加载失败", Toast.LENGTH_SHORT).show();
    }
}
