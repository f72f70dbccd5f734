/*
 * Stand-in for the content server's client library, not the project's code.
 * Resolves a help page against the help URL base and hands it to Browser.
 */
package intradoc.common;

import java.net.MalformedURLException;
import java.net.URL;

public class Help
{
    private static URL m_base;

    public static void setHelpUrlBase(URL base)
    {
        m_base = base;
    }

    public static void display(String helpPage, ExecutionContext cxt) throws ServiceException
    {
        if (helpPage == null)
        {
            throw new ServiceException("No help page is defined for this topic.");
        }
        if (m_base == null)
        {
            throw new ServiceException("The help location (HELP-URL) is not set.");
        }
        try
        {
            Browser.showDocument(new URL(m_base, helpPage));
        }
        catch (MalformedURLException e)
        {
            throw new ServiceException(e);
        }
    }
}
