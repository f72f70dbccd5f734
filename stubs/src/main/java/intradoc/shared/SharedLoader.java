/*
 * Stand-in for the content server's client library, not the project's code.
 * Loads the server's environment variable list into the shared tables.
 */
package intradoc.shared;

import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;

public class SharedLoader
{
    public static void loadEnvVariableListFromTable(DataBinder b)
    {
        SharedObjects.putTable("EnvironmentVariables", (DataResultSet)b.getResultSet("EnvironmentVariables"));
    }
}
