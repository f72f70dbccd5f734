/*
 * Stand-in for the content server's client library, not the project's code.
 * Trace output, written to standard error while SystemUtils.m_verbose is set (-Didc.verbose=true).
 */
package intradoc.common;

public class Report
{
    public static void trace(String section, String msg, Throwable t)
    {
        if (SystemUtils.m_verbose)
        {
            System.err.println("[" + section + "] " + (msg != null ? msg : ""));
            if (t != null)
            {
                t.printStackTrace();
            }
        }
    }

    public static void debug(String section, String msg, Throwable t)
    {
        trace(section, msg, t);
    }
}
