/*
 * Checks that constructing SctApps appends one row for the admin frame to the static
 * Applications.APP_INFO table and keeps every earlier row as the same object.
 */
package pelravia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import intradoc.apps.shared.Applications;

import org.junit.Test;

/** J20: the admin frame joins the host's application table. */
public class SctAppsTest
{
    @Test
    public void appendsTheAdminFrameRowAndKeepsEarlierRows()
    {
        // The table is read before construction, so the check holds however many rows earlier
        // constructions added.
        String[][] before = Applications.APP_INFO;
        new SctApps();
        String[][] after = Applications.APP_INFO;
        assertEquals(before.length + 1, after.length);
        for (int i = 0; i < before.length; i++)
        {
            assertSame(before[i], after[i]);
        }
        assertArrayEquals(new String[] { "SctAdminFrame", SctAdminFrame.class.getName(), "apSctTitleDECC", "", "", "0" },
            after[before.length]);
    }
}
