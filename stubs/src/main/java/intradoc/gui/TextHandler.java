/*
 * Stand-in for the content server's client library, not the project's code.
 * A component whose value the helpers read and write as text.
 */
package intradoc.gui;

public interface TextHandler
{
    String getText();

    void setText(String text);
}
