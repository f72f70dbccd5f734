/*
 * Stand-in for the content server's client library, not the project's code.
 * The host's table of client applications: name, class, title key and three more settings.
 */
package intradoc.apps.shared;

public class Applications
{
    public static String[][] APP_INFO =
    {
        { "ContentServer", "standin.ContentServer", "apStandInServerTitle", "", "", "0" }
    };
}
