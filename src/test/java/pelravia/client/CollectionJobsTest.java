package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JCheckBox;

import org.junit.Before;
import org.junit.Test;

import standin.TrackerState;

/** J6: the Collection tab switches the tracker's data collection on and off. */
public class CollectionJobsTest extends AdminTestSupport
{
    private Container m_tab;
    private JCheckBox m_box;

    @Before
    public void start() throws Exception
    {
        server();
        TrackerState.get().reset();
        m_tab = tab(startAdmin(), "Collection");
        m_box = find(m_tab, JCheckBox.class, b -> true);
    }


    /**
     * Sets the box on the event thread, presses OK, then waits for the box titled title, presses
     * its OK and returns its trimmed text.
     */
    private String setCollection(boolean on, String title) throws Exception
    {
        onEdt(() -> m_box.setSelected(on));
        press(m_tab, "OK");
        return answer(title, "OK");
    }

    @Test
    public void okStoresTheSettingAndConfirms() throws Exception
    {
        assertTrue(m_box.isSelected());
        String saved = "The data collection setting has been saved. Restart the content server for it to take effect.";
        assertEquals(saved, setCollection(false, "Message").trim());
        assertEquals("False", TrackerState.get().m_settings.get("SctLogEnabled"));
        assertEquals(saved, setCollection(true, "Message").trim());
        assertEquals("True", TrackerState.get().m_settings.get("SctLogEnabled"));
    }

    @Test
    public void serverFailureGivesAnErrorBoxAndStoresNothing() throws Exception
    {
        String text = whileServerDown(() -> setCollection(false, "Error"));
        assertTrue(text, text.startsWith("Unable to change the data collection setting:"));
        assertTrue(text, text.contains("Unable to contact the content server."));
        assertEquals("True", TrackerState.get().m_settings.get("SctLogEnabled"));
    }
}
