/*
 * Stand-in for the content server, not the project's code.
 * Looks up the server's providers; "SystemDatabase" gives the stand-in's workspace.
 */
package intradoc.provider;

import standin.TrackerState;

public class Providers
{
    private static boolean m_isStarted;

    /** The provider of that name, or null when the server has none. */
    public static Provider getProvider(String name)
    {
        if (!"SystemDatabase".equals(name))
        {
            return null;
        }
        synchronized (Providers.class)
        {
            if (!m_isStarted)
            {
                // the in-process server starts: its components' strings go in
                TrackerState.installStrings();
                m_isStarted = true;
            }
        }
        return () -> TrackerState.get();
    }
}
