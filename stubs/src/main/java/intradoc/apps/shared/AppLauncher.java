/*
 * Stand-in for the content server's client library, not the project's code.
 * Starts a client application and sends its service requests: the binder, serialized by the
 * installed DataBinderSerializer, is posted to the CGI URL with the session cookies, and the
 * answer is read back into the same binder.
 */
package intradoc.apps.shared;

import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.data.DataBinder;
import intradoc.data.DataSerializeUtils;
import intradoc.data.Parameters;
import intradoc.gui.MessageBox;
import intradoc.util.IdcMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class AppLauncher
{
    protected static Parameters m_params;
    protected static String m_appName;
    protected static boolean m_isStandAlone;
    protected static URL m_cgiUrl;
    /** SESSIONKEY<n> / SESSIONID<n> pairs, numbered from 0: cookie names and values. */
    protected static Map<String, String> m_sessionInfo = new LinkedHashMap<String, String>();
    /** The host page's user values, as pushAppletParametersToApplet read them. */
    protected static Properties m_appParams = new Properties();

    public static void setAppParameters(Parameters p)
    {
        m_params = p;
    }

    public static void init(String appNameKey, boolean isStandAlone, URL cgiUrl)
    {
        m_appName = appNameKey;
        m_isStandAlone = isStandAlone;
        m_cgiUrl = cgiUrl;
    }

    public static void addSessionInfo(String key, String value)
    {
        m_sessionInfo.put(key, value);
    }

    /** Reads the user values of the page parameters once the source is set. */
    public static void pushAppletParametersToApplet() throws Exception
    {
        for (String key : new String[] { "IDC_Name", "UserIsAdmin", "UserAppRights", "InstanceMenuLabel" })
        {
            String value = m_params == null ? null : m_params.get(key);
            if (value != null)
            {
                m_appParams.put(key, value);
            }
        }
    }

    public static void executeService(String service, DataBinder binder) throws ServiceException
    {
        if (service != null)
        {
            binder.putLocal("IdcService", service);
        }
        if (m_cgiUrl == null)
        {
            throw new ServiceException("PING_SERVER failed: no server address is set.");
        }
        try
        {
            HttpURLConnection conn = (HttpURLConnection)m_cgiUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            String cookie = cookieHeader();
            if (cookie.length() > 0)
            {
                conn.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = conn.getOutputStream())
            {
                DataSerializeUtils.getDataSerialize().send(binder, out);
            }
            if (conn.getResponseCode() != 200)
            {
                throw new ServiceException("The server answered " + conn.getResponseCode() + " to " + service + ".");
            }
            try (InputStream in = conn.getInputStream())
            {
                DataSerializeUtils.getDataSerialize().receive(binder, in);
            }
        }
        catch (java.net.ConnectException | java.net.UnknownHostException e)
        {
            throw new ServiceException("PING_SERVER failed: the server at " + m_cgiUrl + " cannot be reached (" + e.getMessage() + ").");
        }
        catch (IOException e)
        {
            throw new ServiceException(e);
        }
    }

    public static void reportFatal(SystemInterface sys, IdcMessage msg)
    {
        MessageBox.reportError(sys, msg);
    }

    /** The cookies registered by addSessionInfo, else the page's SESSIONID=SESSIONKEY pair. */
    private static String cookieHeader()
    {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; m_sessionInfo.containsKey("SESSIONKEY" + i); i++)
        {
            buf.append(buf.length() > 0 ? "; " : "").append(m_sessionInfo.get("SESSIONKEY" + i))
               .append('=').append(m_sessionInfo.get("SESSIONID" + i));
        }
        if (buf.length() == 0 && m_params != null)
        {
            try
            {
                String name = m_params.getSystem("SESSIONID");
                String value = m_params.getSystem("SESSIONKEY");
                if (name != null && value != null)
                {
                    buf.append(name).append('=').append(value);
                }
            }
            catch (Exception ignore)
            {
            }
        }
        return buf.toString();
    }
}
