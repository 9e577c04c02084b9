package y0

/** The OPPO start's name for the device-id bootstrap. */
typealias Bootstrap = device.Bootstrap
