/*
 * Stand-in for the content server's client library, not the project's code.
 * Holds the binder serializer in use and the table that maps ISO encoding names to Java ones.
 */
package intradoc.data;

import intradoc.serialize.DataBinderSerializer;

public class DataSerializeUtils
{
    protected static DataBinderSerializer m_serializer = new DataBinderSerializer();
    protected static DataResultSet m_encodingMap;

    public static void setDataSerialize(DataBinderSerializer s)
    {
        m_serializer = s;
    }

    public static DataBinderSerializer getDataSerialize()
    {
        return m_serializer;
    }

    public static void setEncodingMap(DataResultSet map)
    {
        m_encodingMap = map;
    }

    /** The Java name of an ISO encoding name, through the map when one is set. */
    public static String getJavaEncoding(String isoName)
    {
        FieldInfo iso = new FieldInfo();
        FieldInfo java = new FieldInfo();
        if (m_encodingMap != null && m_encodingMap.getFieldInfo("isoEncoding", iso)
            && m_encodingMap.getFieldInfo("javaEncoding", java)
            && m_encodingMap.findRow(iso.m_index, isoName.toLowerCase()) != null)
        {
            return m_encodingMap.getStringValue(java.m_index);
        }
        return isoName;
    }
}
