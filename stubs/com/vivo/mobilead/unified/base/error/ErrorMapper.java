// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.error;

/** Maps a player error code to the SDK's error code of a video that failed to play. */
public final class ErrorMapper {
    /** The SDK's code of a video play error. */
    public static final int VIDEO_PLAY_ERROR = 40220;

    private ErrorMapper() {
    }

    public static int toSdkErrorCode(int playerCode) {
        return playerCode >= 40000 ? playerCode : VIDEO_PLAY_ERROR;
    }
}
