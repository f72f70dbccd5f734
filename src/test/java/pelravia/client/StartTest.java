/*
 * Starts the admin program and checks its window: the title, the tab titles in order, the label
 * text on the Collection tab, and the session cookie sent with the config request. Also checks
 * that the setting value False drops the Services tab, and that a failed start gives an error box
 * and no window.
 */
package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JTabbedPane;

import org.junit.Test;

import standin.TrackerState;

/** J1 and J1e: the admin program started as a user starts it. */
public class StartTest extends AdminTestSupport
{
    @Test
    public void startOpensTheWindowWithEveryTab() throws Exception
    {
        SctAdminFrame frame = startAdmin();
        assertEquals("Content Tracker Administration", frame.getTitle());
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
        assertEquals(5, tabs.getTabCount());
        String[] titles = { "Collection", "Reduction", "Schedule", "Snapshot", "Services" };
        for (int i = 0; i < titles.length; i++)
        {
            assertEquals(titles[i], tabs.getTitleAt(i));
        }
        String labels = text(tab(frame, "Collection"));
        assertTrue(labels, labels.contains("Data collection is enabled."));
        // No label may still contain an apSct or csSct resource key.
        assertFalse(labels, labels.matches("(?s).*\\b(ap|cs)Sct.*"));
        assertTrue(OUT.toString().contains("SCT_GET_CONFIG_INFO Cookie: JSESSIONID=abc; other=YQ=="));
    }

    @Test
    public void servicesTabOnlyWhenContentAccessOnlyIsExactlyFalse() throws Exception
    {
        server();
        // Only the capitalized value False removes the tab; the finally block restores lowercase
        // false, the value the other tests run with.
        TrackerState.get().m_settings.put("SctTrackContentAccessOnly", "False");
        try
        {
            SctAdminFrame frame = startAdmin();
            JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
            assertEquals(4, tabs.getTabCount());
            assertEquals(-1, tabs.indexOfTab("Services"));
        }
        finally
        {
            TrackerState.get().m_settings.put("SctTrackContentAccessOnly", "false");
        }
    }

    @Test
    public void serverDownGivesAnErrorBoxAndNoWindow() throws Exception
    {
        launch(args(1));
        String text = answer("Error", "OK");
        assertTrue(text, text.contains("apSctTitleDECC"));
        assertFalse(text, text.contains("null"));
        // No admin frame may be displayable, so a frame that was created and then disposed still
        // passes.
        for (Frame f : Frame.getFrames())
        {
            assertFalse(f instanceof SctAdminFrame && f.isDisplayable());
        }
    }
}
