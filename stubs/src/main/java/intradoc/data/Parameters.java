/*
 * Stand-in for the content server's client library, not the project's code.
 * A source of the host page's parameters.
 */
package intradoc.data;

public interface Parameters
{
    String get(String key) throws DataException;

    String getSystem(String key) throws DataException;
}
