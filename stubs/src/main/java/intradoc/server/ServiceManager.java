/*
 * Stand-in for the content server, not the project's code.
 * Runs one service request (IdcService in the binder) on the stand-in's tracker state and
 * leaves the answer and StatusCode (0, or -1 with a StatusMessage) in the same binder.
 */
package intradoc.server;

import intradoc.common.LocaleUtils;
import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;
import intradoc.data.FieldInfo;
import intradoc.data.ResultSet;
import intradoc.data.Workspace;

import pelravia.common.SctDefs;
import standin.TrackerState;
import standin.TrackerState.LogDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Dispatches the binder's IdcService to one case of run, which reads request values from the
 * binder's locals, changes the shared TrackerState and writes result sets or locals back into the
 * same binder. init must come before processCommand, because processCommand reads m_binder and
 * m_state. Each service runs while holding the TrackerState's monitor, so requests on one state
 * run one at a time. A missing IdcService is run as the empty string and so ends in the
 * unknown-service error, and a RuntimeException from any case becomes the StatusMessage instead of
 * escaping.
 */
public class ServiceManager
{
    /** The date format of the (only) user. */
    private static final String USER_DATE_FORMAT = "M/d/yy h:mm a";
    private static final String[] DATE_FIELDS = { "displayLocation", "keylocation", "displayDate",
        "keyDate", "status", "progress", "when_done" };
    private static final String[] SERVICE_FIELDS = { "sctServiceName", "sctCallingProduct",
        "sctEventType", "sctReference", "sctFieldMap" };
    private static final String[] MAP_FIELDS = { "dataFieldName", "dataLocation", "accessLogColumnName" };
    /** Progress added to a running reduction by each SCT_AVAIL_DATES call. */
    private static final int STEP = 50;

    private DataBinder m_binder;
    private TrackerState m_state;
    private boolean m_isInitialized;

    public ServiceManager()
    {
    }

    /** The stand-in runs every request the same way. */
    public void setControlFlags(boolean a, boolean b)
    {
    }

    public void init(DataBinder binder, Workspace ws)
    {
        m_binder = binder;
        m_state = ws instanceof TrackerState ? (TrackerState)ws : TrackerState.get();
        m_isInitialized = true;
    }

    public boolean isInitialized()
    {
        return m_isInitialized;
    }

    public void processCommand()
    {
        String service = m_binder.getLocal("IdcService");
        String error;
        synchronized (m_state)
        {
            try
            {
                error = run(service == null ? "" : service);
            }
            catch (RuntimeException e)
            {
                error = service + " failed: " + e;
            }
        }
        m_binder.putLocal("StatusCode", error == null ? "0" : "-1");
        if (error != null)
        {
            m_binder.putLocal("StatusMessage", error);
        }
    }

    /** Runs the service; null on success, else the error text. */
    private String run(String service)
    {
        switch (service)
        {
        case "PING_SERVER":
            return null;
        case "LOAD_USER_LOCALIZATION":
            DataResultSet strings = new DataResultSet(new String[] { "lcKey", "lcValue" });
            addRows(strings, TrackerState.strings());
            m_binder.addResultSet("LocalizedStrings", strings);
            DataResultSet enc = new DataResultSet(new String[] { "isoEncoding", "javaEncoding" });
            enc.addRow(row("utf-8", "UTF8"));
            enc.addRow(row("iso-8859-1", "ISO8859_1"));
            m_binder.addResultSet("IsoJavaEncodingMap", enc);
            m_binder.putLocal("UserDateFormat", USER_DATE_FORMAT);
            return null;
        case "SCT_INIT_SERVICE":
            DataResultSet pages = new DataResultSet(new String[] { "helpKey", "helpPage" });
            addRows(pages, TrackerState.readTable(TrackerState.HELP_PAGES_FILE));
            m_binder.addResultSet("AppletHelpPages", pages);
            return null;
        case "SCT_GET_CONFIG_INFO":
            m_state.m_settings.forEach(m_binder::putLocal);
            m_binder.putLocal("SctTrackerVersion", LocaleUtils.encodeMessage("apSctTrackerVersion", null,
                SctDefs.COMP_NAME, SctDefs.COMP_VERSION, SctDefs.COMP_BUILD));
            return null;
        case "SCT_SET_COLLECTOR_STATE":
        case "SCT_SET_TRACKER_INFO":
        case "SCT_SET_SNAPSHOT_STATE":
            for (String key : m_state.m_settings.keySet())
            {
                String value = m_binder.getLocal(key);
                if (value != null)
                {
                    m_state.m_settings.put(key, value);
                }
            }
            if (service.equals("SCT_SET_SNAPSHOT_STATE"))
            {
                m_binder.putLocal("SctServiceSnapshotUpdateStatus", "");
            }
            return null;
        case "SCT_AVAIL_DATES":
            return availDates();
        case "SCT_REDUCE_DATA":
            return reduce();
        case "SCT_STOP_REDUCTION":
            boolean stopped = false;
            for (String date : list("SctLogDate"))
            {
                for (LogDate d : m_state.m_dates)
                {
                    if (d.m_keyDate.equals(date) && d.m_status.equals("running"))
                    {
                        d.m_status = "ready";
                        d.m_progress = -1;
                        stopped = true;
                    }
                }
            }
            m_binder.putLocal("SctTrackerStopRedResult", String.valueOf(stopped));
            return null;
        case "SCT_DELETE_LOGS":
            String[] dates = list("SctLogDate");
            String[] cycles = list("SctLogCycle");
            for (int i = 0; i < dates.length; i++)
            {
                m_state.m_dates.remove(m_state.findDate(dates[i], i < cycles.length ? cycles[i] : ""));
            }
            return null;
        case "SCT_DELETE_ARCHIVE":
            m_state.m_dates.removeIf(d -> d.m_location.equals("archive"));
            return null;
        case "SCT_SVCE_GET_SERVICE_LIST":
            DataResultSet svcs = new DataResultSet(SERVICE_FIELDS);
            for (Map.Entry<String, String[]> e : m_state.m_services.entrySet())
            {
                String[] v = e.getValue();
                svcs.addRow(row(e.getKey(), v[0], v[1], v[2], v[3]));
            }
            m_binder.addResultSet("AvailableServices", svcs);
            return null;
        case "SCT_SVCE_GET_FIELD_MAP":
            DataResultSet map = new DataResultSet(MAP_FIELDS);
            for (String[] r : m_state.m_fieldMaps.getOrDefault(local("SctFieldMapName"), new ArrayList<String[]>()))
            {
                map.addRow(row(r));
            }
            m_binder.addResultSet("FieldMap", map);
            return null;
        case "SCT_SVCE_SET_SERVICE_DETAILS":
            return setService();
        case "SCT_SVCE_DELETE_SERVICE":
            String[] old = m_state.m_services.remove(local("sctServiceName"));
            String mapName = local("sctFieldMap").isEmpty() && old != null ? old[3] : local("sctFieldMap");
            dropMapIfUnused(mapName);
            return null;
        default:
            return "Unknown service: " + service + ".";
        }
    }

    /** Moves running reductions one step on, then lists every log date. */
    private String availDates()
    {
        for (LogDate d : m_state.m_dates)
        {
            if (d.m_status.equals("running"))
            {
                d.m_progress = Math.min(100, d.m_progress + STEP);
                if (d.m_progress == 100)
                {
                    d.m_status = "ready";
                    d.m_location = "recent";
                    d.m_whenDone = new Date();
                }
            }
        }
        String pattern = local("blDateFormat");
        SimpleDateFormat fmt = new SimpleDateFormat(pattern.isEmpty() ? TrackerState.STAMP_FORMAT : pattern);
        DataResultSet rs = new DataResultSet(DATE_FIELDS);
        for (LogDate d : m_state.m_dates)
        {
            rs.addRow(row(d.m_location, d.m_location, d.m_keyDate, d.m_keyDate, d.m_status,
                d.m_progress < 0 ? "" : d.m_progress + "%", d.m_whenDone == null ? "" : fmt.format(d.m_whenDone)));
        }
        m_binder.addResultSet("AvailableDates", rs);
        return null;
    }

    /** Starts the reduction of the dates in SctLogDate (locations in SctLogCycle). */
    private String reduce()
    {
        String[] dates = list("SctLogDate");
        String[] cycles = list("SctLogCycle");
        List<LogDate> found = new ArrayList<LogDate>();
        for (int i = 0; i < dates.length; i++)
        {
            String cycle = i < cycles.length ? cycles[i] : "";
            LogDate d = m_state.findDate(dates[i], cycle);
            if (d == null)
            {
                return "There is no log data for " + dates[i] + (cycle.isEmpty() ? "" : " in " + cycle) + ".";
            }
            found.add(d);
        }
        for (LogDate d : found)
        {
            d.m_status = "running";
            d.m_progress = 0;
        }
        return null;
    }

    /** Adds or replaces the service of the local values, with the sent FieldMap. */
    private String setService()
    {
        String name = local("sctServiceName");
        String mapName = local("sctFieldMap");
        String[] old = m_state.m_services.put(name, new String[] { local("sctCallingProduct"),
            local("sctEventType"), local("sctReference"), mapName });
        ResultSet rs = m_binder.getResultSet("FieldMap");
        if (!mapName.isEmpty() && rs != null)
        {
            int[] cols = new int[MAP_FIELDS.length];
            for (int i = 0; i < cols.length; i++)
            {
                FieldInfo fi = new FieldInfo();
                rs.getFieldInfo(MAP_FIELDS[i], fi);
                cols[i] = fi.m_index;
            }
            List<String[]> rows = new ArrayList<String[]>();
            for (boolean has = rs.first(); has; has = rs.next())
            {
                String[] r = new String[cols.length];
                for (int i = 0; i < cols.length; i++)
                {
                    r[i] = cols[i] < 0 ? "" : rs.getStringValue(cols[i]);
                }
                rows.add(r);
            }
            m_state.m_fieldMaps.put(mapName, rows);
        }
        if (old != null && !old[3].equals(mapName))
        {
            dropMapIfUnused(old[3]);
        }
        return null;
    }

    private void dropMapIfUnused(String mapName)
    {
        if (!m_state.isMapUsed(mapName, null))
        {
            m_state.m_fieldMaps.remove(mapName);
        }
    }

    /** A local value, "" when absent. */
    private String local(String key)
    {
        String value = m_binder.getLocal(key);
        return value == null ? "" : value;
    }

    /** The ';'-joined values of a local value. */
    private String[] list(String key)
    {
        String value = local(key);
        return value.isEmpty() ? new String[0] : value.split(";", -1);
    }

    private static Vector<String> row(String... values)
    {
        Vector<String> v = new Vector<String>();
        for (String s : values)
        {
            v.add(s);
        }
        return v;
    }

    private static void addRows(DataResultSet rs, Map<String, String> table)
    {
        table.forEach((k, v) -> rs.addRow(row(k, v)));
    }
}
