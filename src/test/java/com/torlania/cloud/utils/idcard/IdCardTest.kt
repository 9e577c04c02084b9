package com.torlania.cloud.utils.idcard

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IdCardTest {
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)

    @Test
    fun readsBirthDateSexAndAgeFrom18And15DigitNumbers() {
        val male = IDCardInfoExtractor("44030419900315123X")
        assertEquals(thisYear - 1990, male.age)
        assertTrue(male.toString().contains("男"))
        assertTrue(male.toString().contains("Mar 15 00:00:00"))

        val old = IDCardInfoExtractor("110105491231002")
        assertEquals(thisYear - 1949, old.age)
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
    }
}
