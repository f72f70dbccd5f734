/*
 * Stand-in for the content server's client library, not the project's code.
 * The checked exception of a failed service request.
 */
package intradoc.common;

public class ServiceException extends Exception
{
    /** The (negative) status code that the server reported, 0 when none. */
    public int m_errorCode;

    public ServiceException(String msg)
    {
        super(msg);
    }

    public ServiceException(int code, String msg)
    {
        super(msg);
        m_errorCode = code;
    }

    public ServiceException(Throwable cause)
    {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
