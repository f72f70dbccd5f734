/*
 * Checks the Schedule tab's rules directly on DaysDataMgr, TimePicker and DaysPicker, with no
 * server or window. A valid day string is non-empty, uses only the codes Su, M, T, W, Th, F and S,
 * and repeats none; a time is HH:MM within 00:00 to 23:59, and TimePicker.validate gives null when
 * valid.
 */
package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J22 and the rules the Schedule tab rests on: day codes and the time of day. */
public class ScheduleRulesTest
{
    @Test
    public void dayCodesValidate()
    {
        DaysDataMgr days = new DaysDataMgr("");
        assertTrue(days.validate("MWF"));
        assertTrue(days.validate("SuTh"));
        assertTrue(days.validate("SuMTWThFS"));
        assertFalse(days.validate(""));
        assertFalse(days.validate("MXF"));
        assertFalse(days.validate("MWM"));
        assertFalse(days.validate("ThTh"));
    }

    @Test
    public void timeIsValidatedByRange()
    {
        assertNull(TimePicker.validate("00:00"));
        assertNull(TimePicker.validate("23:59"));
        assertNotNull(TimePicker.validate("24:00"));
        assertNotNull(TimePicker.validate("12:60"));
        assertNotNull(TimePicker.validate("1230"));
        assertNotNull(TimePicker.validate("ab:cd"));
    }

    @Test
    public void pickersGiveBackTheTextTheyWereSet()
    {
        DaysPicker days = new DaysPicker(null);
        days.setText("FSuW");
        // setText puts days in Su-to-S order, so "FSuW" reads back as "SuWF"; unknown letters are
        // dropped and null gives "".
        assertEquals("SuWF", days.getText());
        days.setText("MxTh");
        assertEquals("MTh", days.getText());
        days.setText(null);
        assertEquals("", days.getText());

        TimePicker time = new TimePicker(null);
        time.setText("7:5");
        // Each part is padded to two digits, and a missing or unreadable part becomes 00, so
        // "x:30" gives "00:30".
        assertEquals("07:05", time.getText());
        time.setText("12:");
        assertEquals("12:00", time.getText());
        time.setText("x:30");
        assertEquals("00:30", time.getText());
        time.setText(null);
        assertEquals("00:00", time.getText());
    }
}
