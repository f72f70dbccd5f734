/*
 * Stand-in for the content server's client library, not the project's code.
 * Called when a dialog button is pressed; false keeps the dialog open.
 */
package intradoc.gui;

import java.awt.event.ActionEvent;

public interface DialogCallback
{
    boolean handleDialogEvent(ActionEvent e);
}
