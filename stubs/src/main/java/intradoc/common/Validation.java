/*
 * Stand-in for the content server's client library, not the project's code.
 * Field value checks.
 */
package intradoc.common;

public class Validation
{
    /** 0 when s is a whole number, -1 when it is empty, -2 when it is not a number. */
    public static int checkInteger(String s)
    {
        if (s == null || s.trim().length() == 0)
        {
            return -1;
        }
        try
        {
            Integer.parseInt(s.trim());
            return 0;
        }
        catch (NumberFormatException e)
        {
            return -2;
        }
    }
}
