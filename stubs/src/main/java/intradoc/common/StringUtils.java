/*
 * Stand-in for the content server's client library, not the project's code.
 * String conversions.
 */
package intradoc.common;

public class StringUtils
{
    /** True for 1/true/yes/t/y, false for 0/false/no/f/n (any case), otherwise dflt. */
    public static boolean convertToBool(String s, boolean dflt)
    {
        if (s == null || s.length() == 0)
        {
            return dflt;
        }
        switch (s.trim().toLowerCase())
        {
        case "1": case "true": case "yes": case "t": case "y":
            return true;
        case "0": case "false": case "no": case "f": case "n":
            return false;
        default:
            return dflt;
        }
    }
}
