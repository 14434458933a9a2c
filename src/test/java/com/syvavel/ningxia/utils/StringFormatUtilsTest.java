/*
 * Checks the companion helpers that read a birth date from an 18- or 15-digit ID number and that
 * mask phone and ID numbers.
 */
package com.syvavel.ningxia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringFormatUtilsTest {

    @Test
    public void birthdayComesFromBothIdCardLengths() {
        assertEquals("1990-01-01", StringFormatUtils.Companion.getBirthDayByIdNo("110101199001011234"));
        // A 15-digit number holds a two-digit year, which the expected result places in the 1900s.
        assertEquals("1985-07-23", StringFormatUtils.Companion.getBirthDayByIdNo("110101850723123"));
        assertEquals("", StringFormatUtils.Companion.getBirthDayByIdNo(""));
    }

    @Test
    public void phoneAndIdCardKeepFirstThreeAndLastFour() {
        assertEquals("138****5678", StringFormatUtils.Companion.EncodePhone("13812345678"));
        assertEquals("110***********1234", StringFormatUtils.Companion.EncodeIDCard("110101199001011234"));
        // A seven-character input comes back unmasked, and an empty ID comes back empty.
        assertEquals("1234567", StringFormatUtils.Companion.EncodePhone("1234567"));
        assertEquals("", StringFormatUtils.Companion.EncodeIDCard(""));
    }
}
