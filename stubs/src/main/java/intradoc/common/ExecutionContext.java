/*
 * Stand-in for the content server's client library, not the project's code.
 * The context that carries the user's locale resources (id 3 is the user's date format).
 */
package intradoc.common;

public interface ExecutionContext
{
    Object getLocaleResource(int id);
}
