/*
 * Stand-in for the content server's client library, not the project's code.
 * Orders two values of a list column.
 */
package intradoc.common;

public interface IdcComparator
{
    int compare(Object o1, Object o2);
}
