/*
 * Stand-in for the content server's client library, not the project's code.
 * Builds messages that follow up on a prior message.
 */
package intradoc.common;

import intradoc.util.IdcMessage;

public class IdcMessageFactory
{
    public static IdcMessage lc(IdcMessage prior, String key, Object... args)
    {
        IdcMessage msg = new IdcMessage(key, args);
        msg.m_prior = prior;
        return msg;
    }
}
