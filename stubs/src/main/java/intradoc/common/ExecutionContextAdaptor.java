/*
 * Stand-in for the content server's client library, not the project's code.
 * A plain execution context that keeps its locale resources by id.
 */
package intradoc.common;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContextAdaptor implements ExecutionContext
{
    protected Map<Integer, Object> m_localeResources = new HashMap<Integer, Object>();

    public Object getLocaleResource(int id)
    {
        return m_localeResources.get(id);
    }

    public void setLocaleResource(int id, Object value)
    {
        m_localeResources.put(id, value);
    }
}
