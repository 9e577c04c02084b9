package com.torlania.cloud.utils.idcard

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Checks a Chinese resident ID number: 18 digits with its check digit, or the old 15-digit form. */
class IdCardValidator {

    /** True when the number is a valid 18-digit number or a valid 15-digit one. */
    fun validate(idNumber: String?): Boolean = isValid(idNumber) == true

    fun isValid(idNumber: String?): Boolean? {
        val id = idNumber?.trim()?.uppercase(Locale.ROOT) ?: return false
        return when {
            id.length == 18 && ID18.matches(id) -> isValidDate(id.substring(6, 14)) && checkDigit(id.substring(0, 17)) == id[17]
            id.length == 15 && ID15.matches(id) -> isValidDate("19" + id.substring(6, 12))
            else -> false
        }
    }

    /** The 18-digit form of a valid 15-digit number (century 19 and the check digit), else null. */
    fun convert15To18(idNumber: String?): String? {
        val id = idNumber?.trim() ?: return null
        if (id.length != 15 || isValid(id) != true) return null
        val body = id.substring(0, 6) + "19" + id.substring(6)
        return body + checkDigit(body)
    }

    private fun checkDigit(body17: String): Char {
        var sum = 0
        for (i in 0 until 17) sum += (body17[i] - '0') * WEIGHTS[i]
        return CHECK_CHARS[sum % 11]
    }

    private fun isValidDate(yyyyMMdd: String): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { isLenient = false }
        return try {
            val date = format.parse(yyyyMMdd)
            date != null && !date.after(Date()) && yyyyMMdd.substring(0, 4).toInt() >= 1900
        } catch (e: ParseException) {
            false
        }
    }

    private companion object {
        val ID18 = Regex("[1-9]\\d{16}[0-9X]")
        val ID15 = Regex("[1-9]\\d{14}")
        val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        const val CHECK_CHARS = "10X98765432"
    }
}
