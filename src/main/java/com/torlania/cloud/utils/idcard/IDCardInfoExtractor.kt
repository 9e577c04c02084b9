/*
 * Extracts a region name, a gender and a birth date from an identity number, and computes an age
 * from it, all inside the constructor. The init block asks IdCardValidator whether the number is
 * valid and turns a 15-character number into the 18-character layout. It then reads fixed
 * character positions into private fields. Only age is readable from outside, and toString joins
 * region, gender and birth date into one string. For an invalid number, or when any step throws,
 * the fields keep their defaults of null and 0 and the stack trace is printed.
 */
package com.torlania.cloud.utils.idcard

import codec.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class IDCardInfoExtractor constructor(private var idNumber: String) {
    // Two-digit region prefix of the ID number -> region name
    private val cityCodeMap: Map<String, String> = object : HashMap<String, String>() {
        init {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
    /**
     * Created in the init block, so it stays null only if constructing the validator itself
     * throws.
     */
    private var checker: IdCardValidator? = null
    private var city: String? = null
    private var gender: String? = null
    private var birthDate: Date? = null
    private var birthYear = 0
    /**
     * Readable from outside but set only by the init block, so it reads 0 for an invalid number or
     * when parsing fails.
     */
    var age: Int = 0
        private set

    init {
        try {
            checker = IdCardValidator()
            if (checker!!.isValid((idNumber)) == true) {
                // Converting first lets every later substring use the 18-character positions,
                // whichever length was passed in.
                if (idNumber.length == 15) {
                    idNumber = checker?.convert15To18((idNumber)).toString()
                }
                // The key scan gives the same result as a direct lookup by this two-character
                // prefix, and city stays null when no key matches.
                val _cityCode = idNumber.substring(0, 2)
                val cityCodesIter: Iterator<String> = cityCodeMap.keys.iterator()
                while (cityCodesIter.hasNext()) {
                    val cityCode = cityCodesIter.next()
                    if (cityCode == _cityCode) {
                        city = cityCodeMap[cityCode]
                        break
                    }
                }
                // The character at index 16 (the 17th) decides gender: an odd digit gives "男" and
                // an even digit gives "女", so "3" gives "男".
                val _gender = idNumber.substring(16, 17)
                gender = if (_gender.toInt() % 2 != 0) {
                    "男"
                } else {
                    "女"
                }
                // Indices 6 to 13 hold the birth date as yyyyMMdd, for example "19900615".
                val _date = idNumber.substring(6, 14)
                // SimpleDateFormat is lenient by default, so a month or day that is out of range
                // rolls over into a later date instead of throwing.
                val formatter = SimpleDateFormat("yyyyMMdd")
                birthDate = formatter.parse(_date)
                val calendar = GregorianCalendar()
                calendar.time = birthDate
                birthYear = calendar.get(Calendar.YEAR)
                calendar.get(Calendar.MONTH)
                calendar.get(Calendar.DAY_OF_MONTH)
                val currentDateTime = SimpleDateFormat("yyyy").format(Date())
                // This first takes the plain difference of calendar years, and the next line
                // corrects it when this year's birthday has not come yet.
                age = currentDateTime.toInt() - birthYear
                // Both sides are zero-padded four-digit MMdd strings, so comparing them as strings
                // matches date order. For a birth date of 19900615 checked on 0301 of 2024, the
                // year difference 34 drops to 33. On the birthday itself there is no decrement.
                if (SimpleDateFormat("MMdd").format(Date()) < _date.substring(4)) age--
            }
        } catch (e: Exception) {
            // Any exception is swallowed here, leaving whatever fields were already set and the
            // rest at their defaults.
            e.printStackTrace()
        }
    }

    /**
     * Fields that were never set show as "null" in the result, and birthDate is printed in Date's
     * default toString form.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + city +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gender + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + birthDate
    }
}
