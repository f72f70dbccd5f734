/*
 * Stand-in for the content server's client library, not the project's code.
 * A date format; a plain SimpleDateFormat does the work.
 */
package intradoc.common;

import java.text.SimpleDateFormat;

public class IdcDateFormat extends SimpleDateFormat
{
    public IdcDateFormat(String pattern)
    {
        super(pattern);
    }

    public Object clone()
    {
        return super.clone();
    }
}
