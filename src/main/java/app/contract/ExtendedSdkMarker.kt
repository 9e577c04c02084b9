/*
 * Another empty SdkMarker subtype, distinct from AltSdkMarker as a type tag.
 */
package app.contract

interface ExtendedSdkMarker : SdkMarker
