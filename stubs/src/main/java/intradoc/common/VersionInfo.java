/*
 * Stand-in for the content server's client library, not the project's code.
 * The stand-in's own product texts and version.
 */
package intradoc.common;

public class VersionInfo
{
    public static String getProductCopyright()
    {
        return "apStandInCopyright";
    }

    public static String getProductThirdParty()
    {
        return "apStandInThirdParty";
    }

    public static Object getProductVersion()
    {
        return "1.0";
    }

    public static Object getProductVersionInfo()
    {
        return "stand-in build 1";
    }
}
