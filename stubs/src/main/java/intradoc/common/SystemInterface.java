/*
 * Stand-in for the content server's client library, not the project's code.
 * What the GUI helpers need from the application they report to.
 */
package intradoc.common;

import javax.swing.JFrame;

public interface SystemInterface
{
    JFrame getMainWindow();

    ExecutionContext getExecutionContext();
}
