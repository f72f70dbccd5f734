/*
 * Checks CombStringUtils: containsLetterOrDigit finds a letter or digit among other characters and
 * is false for punctuation, spaces and empty text. makeDateString gives yyyyMMdd with month and
 * day zero-padded, and isTodaysDate accepts today's string and gives false for other dates and
 * null.
 */
package pelravia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

/** J21: the string and date helpers. */
public class CombStringUtilsTest
{
    @Test
    public void letterOrDigitCheck()
    {
        assertTrue(CombStringUtils.containsLetterOrDigit("--a--"));
        assertTrue(CombStringUtils.containsLetterOrDigit(" 7 "));
        assertFalse(CombStringUtils.containsLetterOrDigit(" ;-_ "));
        assertFalse(CombStringUtils.containsLetterOrDigit(""));
    }

    @Test
    public void dateStringsArePaddedAndTodayIsRecognized()
    {
        // GregorianCalendar counts months from 0, so month 2 is March, written 03.
        assertEquals("20260307", CombStringUtils.makeDateString(new GregorianCalendar(2026, 2, 7)));
        assertEquals("20261231", CombStringUtils.makeDateString(new GregorianCalendar(2026, 11, 31)));
        assertTrue(CombStringUtils.isTodaysDate(CombStringUtils.makeDateString(new GregorianCalendar())));
        assertFalse(CombStringUtils.isTodaysDate("20000101"));
        assertFalse(CombStringUtils.isTodaysDate(null));
    }
}
