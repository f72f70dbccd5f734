/*
 * Stand-in for the content server, not the project's code.
 * A named resource of the server, such as its database workspace.
 */
package intradoc.provider;

public interface Provider
{
    Object getProvider();
}
