/*
 * Stands in for the content server's tracker data, not the project's code.
 * The in-memory state behind the stand-in's workspace: settings, log dates, services and field
 * maps, seeded from standin/tracker-seed.txt on the classpath.
 */
package standin;

import intradoc.common.LocaleResources;
import intradoc.data.Workspace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class TrackerState implements Workspace
{
    /** One log date of the reduction list. */
    public static class LogDate
    {
        public String m_keyDate;     // yyyyMMdd
        public String m_location;    // new, recent or archive
        public String m_status;      // ready or running
        public int m_progress = -1;  // percent, -1 when none
        public Date m_whenDone;      // null when never reduced
    }

    public static final String SEED = "standin/tracker-seed.txt";
    public static final String STAMP_FORMAT = "yyyyMMddHHmmss";
    /** The installed component's strings and the server's own, and the component's help pages. */
    private static final String[] STRING_FILES = { "pelravia/sct_strings.properties",
        "standin/host_strings.properties" };
    public static final String HELP_PAGES_FILE = "pelravia/sct_helppages.properties";

    private static TrackerState m_instance;

    public final Map<String, String> m_settings = new LinkedHashMap<String, String>();
    public final List<LogDate> m_dates = new ArrayList<LogDate>();
    /** Service name -> calling product, event type, reference, field map. */
    public final Map<String, String[]> m_services = new LinkedHashMap<String, String[]>();
    /** Field map name -> rows of data field, data location, access log column. */
    public final Map<String, List<String[]>> m_fieldMaps = new LinkedHashMap<String, List<String[]>>();

    /** The one state of this JVM, seeded on first use. */
    public static synchronized TrackerState get()
    {
        if (m_instance == null)
        {
            m_instance = new TrackerState();
            m_instance.reset();
        }
        return m_instance;
    }

    /** Drops every change and reads the seed file again. */
    public synchronized void reset()
    {
        m_settings.clear();
        m_dates.clear();
        m_services.clear();
        m_fieldMaps.clear();
        InputStream in = TrackerState.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null)
        {
            throw new IllegalStateException("Missing " + SEED + " on the classpath.");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                line = line.trim();
                int eq = line.indexOf('=');
                int dot = line.indexOf('.');
                if (line.isEmpty() || line.startsWith("#") || eq < 0 || dot < 0 || dot > eq)
                {
                    continue;
                }
                seed(line.substring(0, dot), line.substring(dot + 1, eq), line.substring(eq + 1));
            }
        }
        catch (IOException | ParseException e)
        {
            throw new IllegalStateException("Cannot read " + SEED + ": " + e, e);
        }
    }

    private void seed(String kind, String name, String value) throws ParseException
    {
        String[] v = value.split(",", -1);
        if (kind.equals("setting"))
        {
            m_settings.put(name, value);
        }
        else if (kind.equals("date"))
        {
            LogDate d = new LogDate();
            d.m_keyDate = name;
            d.m_location = v[0];
            d.m_status = v[1];
            d.m_progress = v[2].isEmpty() ? -1 : Integer.parseInt(v[2]);
            d.m_whenDone = v[3].isEmpty() ? null : new SimpleDateFormat(STAMP_FORMAT).parse(v[3]);
            m_dates.add(d);
        }
        else if (kind.equals("service"))
        {
            m_services.put(name, v);
        }
        else if (kind.equals("fieldmap"))
        {
            m_fieldMaps.computeIfAbsent(name, k -> new ArrayList<String[]>()).add(v);
        }
    }

    /** The log date with this key date and location (any location when loc is blank). */
    public LogDate findDate(String keyDate, String loc)
    {
        for (LogDate d : m_dates)
        {
            if (d.m_keyDate.equals(keyDate) && (loc == null || loc.isEmpty() || d.m_location.equals(loc)))
            {
                return d;
            }
        }
        return null;
    }

    /** Whether a service other than except uses the field map. */
    public boolean isMapUsed(String map, String except)
    {
        for (Map.Entry<String, String[]> e : m_services.entrySet())
        {
            if (!e.getKey().equals(except) && e.getValue()[3].equals(map))
            {
                return true;
            }
        }
        return false;
    }

    /** The strings of every string file, by key. */
    public static Map<String, String> strings()
    {
        Map<String, String> strings = new TreeMap<String, String>();
        for (String file : STRING_FILES)
        {
            strings.putAll(readTable(file));
        }
        return strings;
    }

    /** Puts the strings into this JVM's string table, as a server does for its components. */
    public static void installStrings()
    {
        strings().forEach(LocaleResources::putString);
    }

    /** A properties file of the classpath, sorted by key. */
    public static Map<String, String> readTable(String resource)
    {
        Properties props = new Properties();
        try (InputStream in = TrackerState.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
            {
                throw new IllegalStateException("Missing " + resource + " on the classpath.");
            }
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + resource + ": " + e, e);
        }
        Map<String, String> table = new TreeMap<String, String>();
        props.forEach((k, v) -> table.put((String)k, (String)v));
        return table;
    }

    /** Nothing to give back: the state lives in memory. */
    public void releaseConnection()
    {
    }
}
