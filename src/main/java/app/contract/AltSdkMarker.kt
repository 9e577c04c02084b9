/*
 * Empty subtype of SdkMarker, usable as a separate type tag.
 */
package app.contract

interface AltSdkMarker : SdkMarker
