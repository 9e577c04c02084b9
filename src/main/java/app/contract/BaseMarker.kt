package app.contract

/** Root of the SDK marker interfaces ([SdkMarker] and the markers built on it). */
interface BaseMarker
