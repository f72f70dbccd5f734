/*
 * Stand-in for the content server's client library, not the project's code.
 * The checked exception of a data or result-set failure.
 */
package intradoc.data;

public class DataException extends Exception
{
    public DataException(String msg)
    {
        super(msg);
    }
}
