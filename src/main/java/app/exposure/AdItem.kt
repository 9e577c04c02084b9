package app.exposure

/** An ad configuration that an exposure event ([ViewExposureData]) can carry. */
interface AdItem
