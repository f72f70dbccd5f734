/*
 * Stand-in for the content server's client library, not the project's code.
 * The data of one service request and its answer: local values, environment values and
 * named result sets.
 */
package intradoc.data;

import intradoc.common.IdcDateFormat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class DataBinder
{
    public IdcDateFormat m_blDateFormat;
    public Properties m_localData = new Properties();
    public Properties m_environment = new Properties();
    public Map<String, ResultSet> m_resultSets = new LinkedHashMap<String, ResultSet>();

    public void putLocal(String key, String value)
    {
        if (value == null)
        {
            m_localData.remove(key);
        }
        else
        {
            m_localData.put(key, value);
        }
    }

    public String getLocal(String key)
    {
        return m_localData.getProperty(key);
    }

    public Properties getLocalData()
    {
        return m_localData;
    }

    /** Installs props itself as the local data. */
    public void setLocalData(Properties props)
    {
        m_localData = props;
    }

    public void removeLocal(String key)
    {
        m_localData.remove(key);
    }

    public ResultSet getResultSet(String name)
    {
        return m_resultSets.get(name);
    }

    public void addResultSet(String name, ResultSet rs)
    {
        m_resultSets.put(name, rs);
    }

    public void setEnvironmentValue(String key, String value)
    {
        m_environment.put(key, value);
    }

    /** The stand-in's plain-text transport needs no encoding switches. */
    public void setEncodeFlags(boolean isJava, boolean isEncoded)
    {
    }
}
