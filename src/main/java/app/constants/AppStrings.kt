package app.constants

import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder

// Each value is decoded at runtime via StringDecoder.
@StabilityInferred(parameters = 0)
object AppStrings {
    val firstText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val secondText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val thirdText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val fourthText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val fifthText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val sixthText = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    init {
        // Decoded once; the result is not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
