/*
 * Stand-in for the content server's client library, not the project's code.
 * Installs the strings and the user's date format that LOAD_USER_LOCALIZATION answered.
 */
package intradoc.shared;

import intradoc.common.ExecutionContext;
import intradoc.common.ExecutionContextAdaptor;
import intradoc.common.IdcDateFormat;
import intradoc.common.LocaleResources;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.FieldInfo;
import intradoc.data.ResultSet;

import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public class LocaleLoader
{
    /** Reads the LocalizedStrings result set (fields lcKey, lcValue) into strings. */
    public static void readStringsFromBinder(Hashtable strings, DataBinder b) throws DataException
    {
        ResultSet rs = b.getResultSet("LocalizedStrings");
        FieldInfo key = new FieldInfo();
        FieldInfo value = new FieldInfo();
        if (rs == null || !rs.getFieldInfo("lcKey", key) || !rs.getFieldInfo("lcValue", value))
        {
            throw new DataException("The server sent no localized strings.");
        }
        for (boolean hasRow = rs.first(); hasRow; hasRow = rs.next())
        {
            strings.put(rs.getStringValue(key.m_index), rs.getStringValue(value.m_index));
        }
    }

    public static void loadLocaleConfig(Hashtable strings, Hashtable other, DataBinder b) throws DataException
    {
        for (Object entry : strings.entrySet())
        {
            Map.Entry e = (Map.Entry)entry;
            LocaleResources.putString((String)e.getKey(), (String)e.getValue());
        }
    }

    /** Puts the user's date format ("pattern" or "pattern!tZoneId") in the context as id 3. */
    public static void configureUserLocale(DataBinder b, ExecutionContext cxt)
    {
        String format = b.getLocal("UserDateFormat");
        if (format == null || !(cxt instanceof ExecutionContextAdaptor))
        {
            return;
        }
        int tz = format.indexOf("!t");
        IdcDateFormat fmt = new IdcDateFormat(tz < 0 ? format : format.substring(0, tz));
        if (tz >= 0)
        {
            fmt.setTimeZone(TimeZone.getTimeZone(format.substring(tz + 2)));
        }
        ((ExecutionContextAdaptor)cxt).setLocaleResource(3, fmt);
    }

    /** The stand-in has no statically built texts to localize. */
    public static void doStaticLocalization(ExecutionContext cxt)
    {
    }
}
