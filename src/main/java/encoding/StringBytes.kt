package encoding

/** The UTF-8 bytes of a string. */
object StringBytes {
    @JvmStatic
    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
