/*
 * Pins down BusinessUtil's plate and consignment-number checks with passing and failing samples.
 */
package com.ralsato.transport.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BusinessUtilTest {
    @Test
    public void plateIsAnAreaCodeAndSixCapitalsOrDigits() {
        assertTrue(BusinessUtil.checkPlate("010AB1234"));
        assertTrue(BusinessUtil.checkPlate("991123456"));
        // Differs from the first sample only in its first three digits, and that alone makes it
        // fail.
        assertFalse(BusinessUtil.checkPlate("099AB1234"));
        assertFalse(BusinessUtil.checkPlate("010ab1234"));
        assertFalse(BusinessUtil.checkPlate("010AB123"));
    }

    @Test
    public void consignNumbersCarryTheirMod7CheckDigit() {
        // 123456789 % 7 == 1
        assertTrue(BusinessUtil.checkConsignID("1234567891"));
        assertFalse(BusinessUtil.checkConsignID("1234567892"));
        assertTrue(BusinessUtil.checkConsignID("123456789012"));
        assertFalse(BusinessUtil.checkConsignID("12345678901"));
        assertFalse(BusinessUtil.checkConsignID("12345678a1"));

        assertTrue(BusinessUtil.checkSub("1234567891001"));
        // Differs from the passing sub-number only in the tenth digit: it has 0 instead of the
        // check digit 1 of 123456789.
        assertFalse(BusinessUtil.checkSub("1234567890001"));
        assertTrue(BusinessUtil.checkSub("F12345678"));
    }
}
