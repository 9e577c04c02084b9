/*
 * Empty marker extending BaseMarker; the other two contract markers build on it.
 */
package app.contract

interface SdkMarker : BaseMarker
