/*
 * Stand-in for the content server's client library, not the project's code.
 * Process-wide switches.
 */
package intradoc.common;

public class SystemUtils
{
    /** Verbose tracing, switched on with -Didc.verbose=true. */
    public static boolean m_verbose = Boolean.getBoolean("idc.verbose");
}
