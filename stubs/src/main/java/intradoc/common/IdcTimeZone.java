/*
 * Stand-in for the content server's client library, not the project's code.
 * A time zone with a fixed offset.
 */
package intradoc.common;

import java.util.SimpleTimeZone;

public class IdcTimeZone extends SimpleTimeZone
{
    public IdcTimeZone(int rawOffset, String id)
    {
        super(rawOffset, id);
    }
}
