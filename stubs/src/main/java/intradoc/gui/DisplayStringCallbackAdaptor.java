/*
 * Stand-in for the content server's client library, not the project's code.
 * Turns a list cell value into the text shown; the default shows the value as it is.
 */
package intradoc.gui;

import intradoc.data.FieldInfo;

import java.util.Vector;

public class DisplayStringCallbackAdaptor
{
    public String createDisplayString(FieldInfo fi, String name, String value, Vector row)
    {
        return value;
    }
}
