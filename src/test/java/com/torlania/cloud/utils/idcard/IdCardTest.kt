package com.torlania.cloud.utils.idcard

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IdCardTest {
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)

    /** The age today of one born on [month]/[day] of [year]: a year less until the birthday comes. */
    private fun ageOf(year: Int, month: Int, day: Int): Int {
        val now = Calendar.getInstance()
        val comes = now.get(Calendar.MONTH) + 1 < month || now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day
        return thisYear - year - if (comes) 1 else 0
    }

    /** An 18-digit number of one born on [birth] (yyyyMMdd), with the check digit the validator takes. */
    private fun bornOn(birth: String): String =
        "0123456789X".map { "110105" + birth + "001" + it }.single { IdCardValidator().validate(it) }

    @Test
    fun readsBirthDateSexAndAgeFrom18And15DigitNumbers() {
        val male = IDCardInfoExtractor("44030419900315123X")
        assertEquals(ageOf(1990, 3, 15), male.age)
        assertTrue(male.toString().contains("男"))
        assertTrue(male.toString().contains("Mar 15 00:00:00"))

        val old = IDCardInfoExtractor("110105491231002")
        assertEquals(ageOf(1949, 12, 31), old.age)
        assertTrue(old.toString().contains("女"))
        assertTrue(old.toString().contains("Dec 31 00:00:00"))
    }

    @Test
    fun validatorRefusesAWrongCheckDigitOrDateAndAMinorIsUnder18() {
        val validator = IdCardValidator()
        assertTrue(validator.validate("11010519491231002X"))
        assertTrue(validator.validate("11010519491231002x"))
        assertFalse(validator.validate("110105194912310021"))
        assertFalse(validator.validate("11010519491331002X"))
        assertFalse(validator.validate("1101051949123100"))
        assertEquals("11010519491231002X", validator.convert15To18("110105491231002"))
        assertNull(validator.convert15To18("11010519491231002X"))

        assertEquals(0, IDCardInfoExtractor("110105194912310021").age)
        assertTrue(IDCardInfoExtractor("110105201506010016").age < 18)

        val eighteenYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        val format = java.text.SimpleDateFormat("yyyyMMdd")
        assertEquals(18, IDCardInfoExtractor(bornOn(format.format(eighteenYearsAgo.time))).age)
        eighteenYearsAgo.add(Calendar.DAY_OF_MONTH, 1)
        assertEquals(17, IDCardInfoExtractor(bornOn(format.format(eighteenYearsAgo.time))).age)
    }
}
