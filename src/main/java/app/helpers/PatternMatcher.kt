/*
 * Checks whether a string is exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
 * digits.
 */
package app.helpers

import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import java.util.regex.Pattern

@StabilityInferred(parameters = 0)
object PatternMatcher {
    private val pattern: Pattern

    init {
        // Only the last compiled pattern is kept.
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        pattern = Pattern.compile("^1[3-9]\\d{9}$")
    }

    fun matches(input: String?): Boolean {
        val m = pattern.matcher(input)
        // Because the pattern is anchored with ^ and $, find succeeds only on a whole-input match.
        return m.find()
    }
}
