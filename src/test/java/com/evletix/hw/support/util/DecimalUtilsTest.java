/*
 * Checks the BigDecimal helpers in DecimalUtils: arithmetic that passes null through, division
 * with and without a scale, percent conversion, rounding of halves, min and max, null defaults,
 * the sign flags and number formatting. The expected values are BigDecimal, whose equals compares
 * scale as well as value. So each expectation also fixes the scale of the result, for example
 * "6.0" rather than "6".
 */
package com.evletix.hw.support.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DecimalUtilsTest {

    private static BigDecimal d(String value) {
        return new BigDecimal(value);
    }

    @Test
    void arithmeticWithNullOperands() {
        // Addition keeps the larger operand scale, so 1.10 plus 2.205 gives 3.305. The varargs
        // subtract works left to right, 10 - 2.5 - 1.5 = 6.0, and a single operand comes back as
        // is. A null operand makes the result null.
        assertEquals(d("3.305"), DecimalUtils.add(d("1.10"), d("2.205")));
        assertEquals(d("6.0"), DecimalUtils.subtract(d("10"), d("2.5"), d("1.5")));
        assertEquals(d("10"), DecimalUtils.subtract(new BigDecimal[]{d("10")}));
        assertEquals(d("17.000"), DecimalUtils.multiply(d("0.17"), DecimalUtils.ONE_HUNDRED));
        // 1.005 rounds to 1.01, so a half goes up rather than to the even neighbour.
        assertEquals(d("1.01"), DecimalUtils.multiplyAndRound(d("1.005"), BigDecimal.ONE));
        assertNull(DecimalUtils.add(d("1"), null));
        assertNull(DecimalUtils.subtract(d("1"), d("2"), null));
    }

    @Test
    void divisionScalesAndZero() {
        // Without a scale, a terminating quotient keeps its exact form (2.5), and 1/3 does not
        // throw: rounding it to 4 places gives 0.3333. divideAndRound rounds to 2 places.
        assertEquals(d("2.5"), DecimalUtils.divide(d("10"), d("4")));
        assertEquals(d("0.3333"), DecimalUtils.divide(d("1"), d("3"), 4));
        assertEquals(d("0.67"), DecimalUtils.divideAndRound(d("2"), d("3")));
        // In the int-first form the first argument is the scale and the rest are divided in turn,
        // so 10 / 2 / 4 = 1.25 at scale 2. A single operand is returned unchanged.
        assertEquals(d("1.25"), DecimalUtils.divide(2, d("10"), d("2"), d("4")));
        assertEquals(d("10"), DecimalUtils.divide(2, d("10")));
        assertNull(DecimalUtils.divide(d("1"), null));
        assertEquals(d("0.3333"), DecimalUtils.round(DecimalUtils.divide(d("1"), d("3")), 4));
        // A zero divisor throws ArithmeticException in each of the three division forms, rather
        // than giving null.
        assertThrows(ArithmeticException.class, () -> DecimalUtils.divide(d("1"), BigDecimal.ZERO));
        assertThrows(ArithmeticException.class, () -> DecimalUtils.divide(d("1"), BigDecimal.ZERO, 2));
        assertThrows(ArithmeticException.class, () -> DecimalUtils.divide(2, d("1"), d("0")));
    }

    @Test
    void percentRoundingAndDefaults() {
        // changePercentage multiplies by 100 (0.17 becomes 17.000). changePercentPoint divides by
        // 100 to scale 4, but a zero input yields plain ZERO at scale 0, not 0.0000.
        assertEquals(d("17.000"), DecimalUtils.changePercentage(d("0.17")));
        assertNull(DecimalUtils.changePercentage(null));
        assertEquals(d("0.1700"), DecimalUtils.changePercentPoint(d("17.00")));
        assertEquals(BigDecimal.ZERO, DecimalUtils.changePercentPoint(d("0.00")));
        assertEquals(d("1.24"), DecimalUtils.round(d("1.235")));
        assertNull(DecimalUtils.round(null));
        assertEquals(d("9"), DecimalUtils.getMaxNumber(d("3"), d("9"), d("-1")));
        assertEquals(d("-1"), DecimalUtils.getMinNumber(d("3"), d("9"), d("-1")));
        assertEquals(BigDecimal.ZERO, DecimalUtils.nullToZero((BigDecimal) null));
        assertEquals(BigDecimal.ZERO, DecimalUtils.nullToZero((Number) null));
        assertEquals(d("5"), DecimalUtils.nullToDefault((BigDecimal) null, d("5")));
        // The Object overload converts a non-null Integer to BigDecimal instead of falling back to
        // the default.
        assertEquals(d("7"), DecimalUtils.nullToDefault((Object) 7, d("5")));
        assertEquals(d("5"), DecimalUtils.toDecimal(5));
        assertNull(DecimalUtils.toDecimal(null));
        // isNullOrZero compares by value, so 0.00 counts as zero despite its scale.
        assertTrue(DecimalUtils.isNullOrZero(d("0.00")));
        assertTrue(DecimalUtils.isNullOrZero(null));
        assertFalse(DecimalUtils.isNullOrZero(d("0.01")));
    }

    @Test
    void flagsAndFormat() {
        assertEquals(1, DecimalUtils.getAddSubFlagToCoefficByInt(DecimalUtils.ADD_SUB_FLAG_BY_PLUS));
        // A null flag maps to -1, not to the plus coefficient.
        assertEquals(-1, DecimalUtils.getAddSubFlagToCoefficByInt(null));
        assertEquals(BigDecimal.ONE, DecimalUtils.getAddSubFlagToCoefficByBigDe("+"));
        assertEquals(BigDecimal.ONE.negate(), DecimalUtils.getAddSubFlagToCoefficByBigDe("-"));
        // Adds thousands separators and pads to two decimals: 1234.5 becomes 1,234.50.
        assertEquals("1,234.50", DecimalUtils.formatNumber(d("1234.5")));
    }
}
