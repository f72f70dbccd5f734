/*
 * Checks ScsServiceExecutor, which serves requests from the TrackerState store. Both sendRequest
 * and sendRequestCheckStatus throw ScsLogException until init has run, and sendRequestCheckStatus
 * turns a non-zero StatusCode into an ScsLogException carrying the server's message. Before each
 * test, fresh clears the store and resets the static m_isInitialized flag, because that state
 * would otherwise carry over between tests.
 */
package pelravia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pelravia.common.ScsServiceExecutor.sendRequest;
import static pelravia.common.ScsServiceExecutor.sendRequestCheckStatus;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import standin.TrackerState;

/** J19: services called in the content server's own process. */
public class ScsServiceExecutorTest
{
    @Before
    public void fresh()
    {
        TrackerState.get().reset();
        ScsServiceExecutor.m_isInitialized = false;
    }

    private static Properties request(String service, String... pairs)
    {
        Properties props = new Properties();
        // The service name goes under PROP_IDC_SERVICE and the rest are read as key and value
        // pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        props.put(ScsServiceExecutor.PROP_IDC_SERVICE, service);
        for (int i = 0; i < pairs.length; i += 2)
        {
            props.put(pairs[i], pairs[i + 1]);
        }
        return props;
    }

    @Test
    public void callsBeforeInitAreRefusedThenServed() throws Exception
    {
        Properties delete = request("SCT_SVCE_DELETE_SERVICE", "sctServiceName", "CHECKIN_NEW");
        for (boolean check : new boolean[] { false, true })
        {
            try
            {
                if (check)
                {
                    sendRequestCheckStatus(delete);
                }
                else
                {
                    sendRequest(delete);
                }
                fail("served before init");
            }
            catch (ScsLogException expected)
            {
                // A refused call leaves the store alone, so CHECKIN_NEW is still present.
                assertTrue(TrackerState.get().m_services.containsKey("CHECKIN_NEW"));
            }
        }
        ScsServiceExecutor.init();
        assertEquals("0", sendRequestCheckStatus(delete).getLocal("StatusCode"));
        assertFalse(TrackerState.get().m_services.containsKey("CHECKIN_NEW"));
        // sendRequest gives back the result, whose local data carries the default run days MWF.
        assertEquals("MWF", sendRequest(request("SCT_GET_CONFIG_INFO")).getLocal("CTrackerDaysToRun"));
    }

    @Test
    public void aNonZeroStatusBecomesScsLogExceptionWithTheServerMessage() throws Exception
    {
        ScsServiceExecutor.init();
        Properties unknown = request("NO_SUCH_SERVICE");
        // sendRequest returns status -1 without throwing; only sendRequestCheckStatus throws.
        assertEquals("-1", sendRequest(unknown).getLocal("StatusCode"));
        try
        {
            sendRequestCheckStatus(unknown);
            fail("a failed service passed");
        }
        catch (ScsLogException e)
        {
            assertEquals("The content server answered status -1 to NO_SUCH_SERVICE: Unknown service: NO_SUCH_SERVICE.",
                e.getMessage());
        }
    }
}
