/*
 * Stand-in for the content server's client library, not the project's code.
 * The string table and the date formats of the user's locale. Strings are
 * java.text.MessageFormat patterns; an unknown key localizes to the key itself.
 */
package intradoc.common;

import intradoc.util.IdcMessage;

import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class LocaleResources
{
    public static IdcDateFormat m_iso8601Format = new IdcDateFormat("yyyy-MM-dd HH:mm:ss");

    protected static Hashtable<String, String> m_strings = new Hashtable<String, String>();

    /** Date format used when the context holds none. */
    protected static final String DEFAULT_DATE_FORMAT = "M/d/yy h:mm a";

    public static void putString(String key, String value)
    {
        m_strings.put(key, value);
    }

    public static String localizeMessage(String msg, ExecutionContext cxt)
    {
        if (msg == null)
        {
            return "";
        }
        if (!msg.startsWith("!"))
        {
            return msg;
        }
        List<String> parts = decode(msg.substring(1));
        String key = parts.remove(0);
        return format(key, parts.toArray());
    }

    public static Object localizeMessage(String prior, IdcMessage msg, ExecutionContext cxt)
    {
        String text;
        if (msg.m_key == null)
        {
            text = (msg.m_args != null && msg.m_args.length > 0) ? LocaleUtils.argumentText(msg.m_args[0]) : "";
        }
        else
        {
            Object[] args = msg.m_args == null ? new Object[0] : msg.m_args.clone();
            for (int i = 0; i < args.length; i++)
            {
                args[i] = args[i] instanceof IdcMessage
                    ? localizeMessage(null, (IdcMessage)args[i], cxt)
                    : LocaleUtils.argumentText(args[i]);
            }
            text = format(msg.m_key, args);
        }
        if (msg.m_prior != null)
        {
            text = text + " " + localizeMessage(null, msg.m_prior, cxt);
        }
        return prior == null ? text : prior + " " + text;
    }

    /**
     * Both getString overloads ignore cxt in this stub, so every caller reads the one shared
     * string table, unlike the content server, which looks up the key in the language of the
     * context's user.
     */
    public static String getString(String key, ExecutionContext cxt)
    {
        return format(key, new Object[0]);
    }

    public static String getString(String key, ExecutionContext cxt, Object... args)
    {
        return format(key, args);
    }

    public static String getStringInternal(String key, ExecutionContext cxt)
    {
        return m_strings.get(key);
    }

    public static Date parseDate(String s, ExecutionContext cxt) throws ServiceException
    {
        if (s == null)
        {
            throw new ServiceException("No date to parse.");
        }
        IdcDateFormat fmt = userFormat(cxt);
        Date d = parseFully(fmt, s);
        return d != null ? d : parseFully(dateOnly(fmt), s);
    }

    public static String localizeDateOnly(Date d, ExecutionContext cxt)
    {
        return d == null ? "" : dateOnly(userFormat(cxt)).format(d);
    }

    public static String localizeDate(Date d, ExecutionContext cxt)
    {
        return d == null ? "" : userFormat(cxt).format(d);
    }

    /** Formats the string of key with args; an unknown key gives the key and its arguments. */
    private static String format(String key, Object[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] instanceof String && ((String)args[i]).startsWith("!")
                && m_strings.containsKey(decode(((String)args[i]).substring(1)).get(0)))
            {
                args[i] = localizeMessage((String)args[i], null);
            }
        }
        String value = m_strings.get(key);
        if (value == null)
        {
            StringBuilder buf = new StringBuilder(key);
            for (int i = 0; i < args.length; i++)
            {
                buf.append(i == 0 ? ": " : ", ").append(args[i]);
            }
            return buf.toString();
        }
        MessageFormat fmt = new MessageFormat(value);
        int wanted = fmt.getFormatsByArgumentIndex().length;
        if (args.length < wanted)
        {
            // An argument that the caller did not give formats as empty text.
            Object[] padded = Arrays.copyOf(args, wanted);
            Arrays.fill(padded, args.length, wanted, "");
            args = padded;
        }
        return fmt.format(args);
    }

    /** Splits "key,arg,arg" at unescaped commas and removes the escapes. */
    private static List<String> decode(String text)
    {
        List<String> parts = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length())
            {
                cur.append(text.charAt(++i));
            }
            else if (c == ',')
            {
                parts.add(cur.toString());
                cur.setLength(0);
            }
            else
            {
                cur.append(c);
            }
        }
        parts.add(cur.toString());
        return parts;
    }

    private static IdcDateFormat userFormat(ExecutionContext cxt)
    {
        Object fmt = cxt == null ? null : cxt.getLocaleResource(3);
        return fmt instanceof IdcDateFormat ? (IdcDateFormat)fmt : new IdcDateFormat(DEFAULT_DATE_FORMAT);
    }

    /** The date part of a format: its pattern up to the first time field. */
    private static IdcDateFormat dateOnly(IdcDateFormat fmt)
    {
        String pattern = fmt.toPattern();
        int end = pattern.length();
        for (char c : "hHkKmsSaz".toCharArray())
        {
            int i = pattern.indexOf(c);
            if (i >= 0 && i < end)
            {
                end = i;
            }
        }
        IdcDateFormat dateFmt = new IdcDateFormat(pattern.substring(0, end).trim());
        dateFmt.setTimeZone(fmt.getTimeZone());
        return dateFmt;
    }

    private static Date parseFully(IdcDateFormat fmt, String s)
    {
        ParsePosition pos = new ParsePosition(0);
        Date d = fmt.parse(s.trim(), pos);
        return pos.getIndex() == s.trim().length() ? d : null;
    }
}
