/*
 * Stand-in for the content server's client library, not the project's code.
 * A message to be localized later: a string key, its arguments and an optional prior message.
 */
package intradoc.util;

public class IdcMessage
{
    /** The string key; null means plain text held in m_args[0]. */
    public String m_key;
    public Object[] m_args;
    /** The message this one follows up on (see IdcMessageFactory.lc). */
    public IdcMessage m_prior;

    public IdcMessage(String key, Object... args)
    {
        m_key = key;
        m_args = args;
    }
}
