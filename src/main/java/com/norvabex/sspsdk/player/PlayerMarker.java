/*
 * Package-private memberless interface, usable only as a type tag.
 */
package com.norvabex.sspsdk.player;

interface PlayerMarker {
}
