/*
 * Checks CommonUtils. transitionSearch turns '*' wildcards in query strings into '%' and moves
 * dates to the bounds of their day. It does this both on single values and on annotated fields of
 * a query object and its superclasses. The test also covers the identity number checks by party
 * code and document type, the null and format string helpers, and that the demo main methods of
 * CommonUtils and DecimalUtils finish without throwing.
 */
package com.evletix.hw.support.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evletix.hw.support.constant.IdentifyTypeConstant;
import com.evletix.sg.tpsgi.annotation.DateTransQueryField;
import com.evletix.sg.tpsgi.annotation.FuzzyQueryField;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    /**
     * Annotated fields sit in the superclass too, so the rewrite has to walk up the class
     * hierarchy to reach name and from.
     */
    static class BaseQuery {
        @FuzzyQueryField(preFuzzy = true)
        String name;
        @DateTransQueryField
        Date from;
        // Shadowed by the subclass field of the same name, so it is left as it is.
        @FuzzyQueryField(preFuzzy = true)
        private String code;
    }

    static class PolicyQuery extends BaseQuery {
        @FuzzyQueryField
        private String code;
        @DateTransQueryField(toDateEnd = true)
        private Date to;
        private String plain;
    }

    @Test
    void transitionSearchRewritesAnnotatedFieldsUpTheHierarchy() {
        // The hour, minute and second are all non-zero, so both day bounds differ from this value.
        Date moment = new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 30, 15).getTime();
        PolicyQuery query = new PolicyQuery();
        query.name = " *Chan*Tai ";
        query.from = moment;
        ((BaseQuery) query).code = "*base";
        query.code = "*P*01";
        query.to = moment;
        query.plain = "*x*";

        CommonUtils.transitionSearch(query);

        // name has preFuzzy, so it is trimmed and every '*' becomes '%'. code lacks it, so its
        // leading '*' stays and only the inner one changes. plain has no annotation and is
        // untouched.
        assertEquals("%Chan%Tai", query.name);
        assertEquals("*P%01", query.code);
        assertEquals("*base", ((BaseQuery) query).code);
        assertEquals("*x*", query.plain);
        // from drops to midnight and to moves to 23:59:59 of the same day; milliseconds are zero
        // in both, as in calendars built from fields.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime(), query.from);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5, 23, 59, 59).getTime(), query.to);
    }

    @Test
    void transitionSearchOnStrings() {
        // The one-argument form gives the same result as preFuzzy false. Blank input trims to "",
        // and null stays null.
        assertEquals("%ab%c", CommonUtils.transitionSearch("  *ab*c ", true));
        assertEquals("*ab%c", CommonUtils.transitionSearch("  *ab*c ", false));
        assertEquals("*ab%c", CommonUtils.transitionSearch("  *ab*c "));
        assertEquals("", CommonUtils.transitionSearch("   ", true));
        assertNull(CommonUtils.transitionSearch(null, true));
        // The NoTrim form keeps leading spaces and escapes a '%' already in the text with a
        // backslash before turning '*' into '%', so "50%*" becomes 50\%%.
        assertEquals("50\\%%", CommonUtils.transitionSearchNoTrim("50%*", true));
        assertEquals(" %a", CommonUtils.transitionSearchNoTrim(" *a", true));
    }

    @Test
    void hongKongIdCheckCharacter() {
        // The last character is a check character over the prefix letter and six digits: A123456
        // takes 3, so 4 fails. Accepted check characters include digits and the letter A. A
        // lower-case prefix is rejected.
        assertTrue(CommonUtils.checkIdNo("A1234563"));
        assertFalse(CommonUtils.checkIdNo("A1234564"));
        assertTrue(CommonUtils.checkIdNo("B123454A"));
        assertTrue(CommonUtils.checkIdNo("B1234590"));
        assertFalse(CommonUtils.checkIdNo("a1234563"));
        assertFalse(CommonUtils.checkIdNo(null));
    }

    @Test
    void identifyNumberByPartyAndType() {
        // The rule applied depends on both the party code and the document type. Under "I", a
        // certificate accepts H with 8 digits and M with 10 digits but not an X prefix, and a
        // passport accepts any text. Under "C", a business registration number accepts 8 digits, a
        // dash and 3 digits but not an ID card shape, and a certificate accepts any text.
        assertTrue(CommonUtils.checkIdentifyNo("I", IdentifyTypeConstant.HK_ID, "A1234563"));
        assertTrue(CommonUtils.checkIdentifyNo("I", IdentifyTypeConstant.CERTIFICATE, "H12345678"));
        assertTrue(CommonUtils.checkIdentifyNo("I", IdentifyTypeConstant.CERTIFICATE, "M1234567890"));
        assertFalse(CommonUtils.checkIdentifyNo("I", IdentifyTypeConstant.CERTIFICATE, "X12345678"));
        assertTrue(CommonUtils.checkIdentifyNo("I", IdentifyTypeConstant.PASSPORT, "anything"));
        assertTrue(CommonUtils.checkIdentifyNo("C", IdentifyTypeConstant.BUZ_REG_NO, "12345678-001"));
        assertFalse(CommonUtils.checkIdentifyNo("C", IdentifyTypeConstant.BUZ_REG_NO, "A1234563"));
        assertTrue(CommonUtils.checkIdentifyNo("C", IdentifyTypeConstant.CERTIFICATE, "anything"));
        assertTrue(CommonUtils.noId(IdentifyTypeConstant.NO_ID));
        assertFalse(CommonUtils.noId(IdentifyTypeConstant.OTH));
    }

    @Test
    void stringHelpers() {
        assertEquals("b", CommonUtils.nullToDefault(null, "b"));
        assertEquals("a", CommonUtils.nullToDefault("a", "b"));
        assertEquals(2, CommonUtils.nullToDefault((Object) null, 2));
        assertEquals("", CommonUtils.nullToEmpty(null));
        assertEquals("Policy P1 of Chan", CommonUtils.constantReplace("Policy %s of %s", "P1", "Chan"));
        // With no arguments the pattern comes back unchanged, so "%%" is not collapsed to "%" as
        // String.format would do. A null pattern gives null.
        assertEquals("100%%", CommonUtils.constantReplace("100%%"));
        assertNull(CommonUtils.constantReplace(null, "x"));
    }

    @Test
    void demoMainsRun() {
        // Only checks that the demo mains finish; their output is not examined.
        assertDoesNotThrow(() -> CommonUtils.main(new String[0]));
        assertDoesNotThrow(() -> DecimalUtils.main(new String[0]));
    }
}
