package com.norvabex.sspsdk.player3;

/**
 * What the player engine reports to: the player view's engine callback.
 */
abstract class AdHolder {
}
