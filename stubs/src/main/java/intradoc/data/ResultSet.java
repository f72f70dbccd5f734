/*
 * Stand-in for the content server's client library, not the project's code.
 * Named columns of string rows, read through a cursor.
 */
package intradoc.data;

public interface ResultSet
{
    boolean first();

    boolean next();

    boolean isRowPresent();

    boolean getFieldInfo(String name, FieldInfo fi);

    String getStringValue(int col);

    int getNumFields();

    String getFieldName(int col);
}
