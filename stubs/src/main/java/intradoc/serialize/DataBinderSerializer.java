/*
 * Stand-in for the content server's client library, not the project's code.
 * Writes and reads a binder as plain text: an encoding line, the local values, then each result
 * set's fields and rows, one value a line (backslash, newline and return escaped).
 */
package intradoc.serialize;

import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;
import intradoc.data.DataSerializeUtils;
import intradoc.data.ResultSet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Vector;

public class DataBinderSerializer
{
    public void send(DataBinder b, OutputStream out) throws IOException
    {
        StringBuilder buf = new StringBuilder("@encoding utf-8\n@Properties LocalData\n");
        buf.append(b.getLocalData().size()).append('\n');
        for (String key : b.getLocalData().stringPropertyNames())
        {
            line(buf, key);
            line(buf, b.getLocal(key));
        }
        for (Map.Entry<String, ResultSet> entry : b.m_resultSets.entrySet())
        {
            ResultSet rs = entry.getValue();
            if (rs == null)
            {
                continue;
            }
            buf.append("@ResultSet ").append(escape(entry.getKey())).append('\n');
            StringBuilder rows = new StringBuilder();
            int numRows = 0;
            for (boolean hasRow = rs.first(); hasRow; hasRow = rs.next(), numRows++)
            {
                for (int i = 0; i < rs.getNumFields(); i++)
                {
                    line(rows, rs.getStringValue(i));
                }
            }
            buf.append(rs.getNumFields()).append('\n').append(numRows).append('\n');
            for (int i = 0; i < rs.getNumFields(); i++)
            {
                line(buf, rs.getFieldName(i));
            }
            buf.append(rows);
        }
        buf.append("@end\n");
        out.write(buf.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Adds the local values and result sets read from in to b. */
    public void receive(DataBinder b, InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.ISO_8859_1);
        int eol = text.indexOf('\n');
        if (!text.startsWith("@encoding ") || eol < 0)
        {
            throw new IOException("Not a serialized binder.");
        }
        String encoding = DataSerializeUtils.getJavaEncoding(text.substring(10, eol).trim());
        BufferedReader reader = new BufferedReader(new InputStreamReader(
            new java.io.ByteArrayInputStream(bytes.toByteArray(), eol + 1, bytes.size() - eol - 1), encoding));
        for (String head = reader.readLine(); head != null && !head.equals("@end"); head = reader.readLine())
        {
            if (head.equals("@Properties LocalData"))
            {
                int count = Integer.parseInt(reader.readLine());
                for (int i = 0; i < count; i++)
                {
                    String key = unescape(reader.readLine());
                    b.putLocal(key, unescape(reader.readLine()));
                }
            }
            else if (head.startsWith("@ResultSet "))
            {
                int numFields = Integer.parseInt(reader.readLine());
                int numRows = Integer.parseInt(reader.readLine());
                String[] fields = new String[numFields];
                for (int i = 0; i < numFields; i++)
                {
                    fields[i] = unescape(reader.readLine());
                }
                DataResultSet drs = new DataResultSet(fields);
                for (int r = 0; r < numRows; r++)
                {
                    Vector<String> row = new Vector<String>();
                    for (int i = 0; i < numFields; i++)
                    {
                        row.add(unescape(reader.readLine()));
                    }
                    drs.addRow(row);
                }
                b.addResultSet(unescape(head.substring(11)), drs);
            }
            else
            {
                throw new IOException("Unexpected line in a serialized binder: " + head);
            }
        }
    }

    private static void line(StringBuilder buf, String value)
    {
        buf.append(escape(value == null ? "" : value)).append('\n');
    }

    private static String escape(String s)
    {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String s) throws IOException
    {
        if (s == null)
        {
            throw new IOException("A serialized binder ended early.");
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                char n = s.charAt(++i);
                buf.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            }
            else
            {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
