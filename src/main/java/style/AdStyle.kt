package style

/** How a splash ad fills its container. */
enum class AdStyle {
    DEFAULT
}
