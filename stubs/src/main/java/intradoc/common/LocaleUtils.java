/*
 * Stand-in for the content server's client library, not the project's code.
 * Encodes messages as "!key,arg,arg" (commas and backslashes in an argument escaped with a
 * backslash), to be localized later by LocaleResources.
 */
package intradoc.common;

import intradoc.util.IdcMessage;

public class LocaleUtils
{
    public static String encodeMessage(String key, String prior, Object... args)
    {
        StringBuilder buf = new StringBuilder("!").append(key);
        if (args != null)
        {
            for (Object arg : args)
            {
                String text = argumentText(arg);
                buf.append(',').append(text.replace("\\", "\\\\").replace(",", "\\,"));
            }
        }
        if (prior != null)
        {
            buf.insert(0, prior + " ");
        }
        return buf.toString();
    }

    public static IdcMessage createMessageListFromThrowable(Throwable t)
    {
        return new IdcMessage(null, new Object[] { argumentText(t) });
    }

    /** The text of a message argument; an exception gives its message. */
    static String argumentText(Object arg)
    {
        if (arg instanceof Throwable)
        {
            Throwable t = (Throwable)arg;
            return t.getMessage() != null ? t.getMessage() : t.toString();
        }
        return arg == null ? "" : arg.toString();
    }
}
