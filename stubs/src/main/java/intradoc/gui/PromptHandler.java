/*
 * Stand-in for the content server's client library, not the project's code.
 * Answers a yes/no style question; 2 means allowed.
 */
package intradoc.gui;

public interface PromptHandler
{
    int prompt();
}
