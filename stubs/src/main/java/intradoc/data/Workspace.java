/*
 * Stand-in for the content server's library, not the project's code.
 * A database connection that a service request borrows.
 */
package intradoc.data;

public interface Workspace
{
    void releaseConnection();
}
