/*
 * Stand-in for the content server's client library, not the project's code.
 * The name and column index of a result-set field.
 */
package intradoc.data;

public class FieldInfo
{
    public String m_name;
    public int m_index = -1;
}
