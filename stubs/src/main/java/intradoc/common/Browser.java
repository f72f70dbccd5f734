/*
 * Stand-in for the content server's client library, not the project's code.
 * Stands in for the web browser: hands a URL to the applet context, or prints it.
 */
package intradoc.common;

import java.applet.AppletContext;
import java.net.URL;

public class Browser
{
    private static AppletContext m_context;

    public static void setAppletContext(AppletContext ctx, URL codeBase)
    {
        m_context = ctx;
    }

    /** EXTRA: shows the document through the applet context, else prints "help: <url>". */
    public static void showDocument(URL url)
    {
        if (m_context != null)
        {
            m_context.showDocument(url);
        }
        else
        {
            System.out.println("help: " + url);
        }
    }
}
