package com.norvabex.sspsdk.constant;

/**
 * Layout of the reward (TrueView) screen: where the player and the app card stand.
 * TrueViewLayout and the cards switch on the ordinals.
 */
public enum CardStyle {
    QY_REWARD_FULL_SCREEN,
    QY_REWARD_LANDSCAPE_IN_PORTRAIT,
    QY_REWARD_PORTRAIT_IN_PORTRAIT,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN,
    QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_HALF,
    QY_REWARD_LANDSCAPE_IN_LANDSCAPE,
    QY_REWARD_PORTRAIT_IN_LANDSCAPE,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_CARD,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_FULL_CARD;

    /**
     * @param style               orientation of the screen (2 landscape, else portrait)
     * @param creativeOrientation orientation of the video (1 landscape, else portrait)
     * @param overallStyle        server style (1 opens the card by itself)
     */
    public static CardStyle resolve(int style, int creativeOrientation, int overallStyle) {
        boolean landscapeVideo = creativeOrientation == 1;
        if (style == 2) {
            return landscapeVideo ? QY_REWARD_LANDSCAPE_IN_LANDSCAPE : QY_REWARD_PORTRAIT_IN_LANDSCAPE;
        }
        if (landscapeVideo) {
            return overallStyle == 1 ? QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN : QY_REWARD_LANDSCAPE_IN_PORTRAIT;
        }
        return overallStyle == 1 ? QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN : QY_REWARD_PORTRAIT_IN_PORTRAIT;
    }
}
