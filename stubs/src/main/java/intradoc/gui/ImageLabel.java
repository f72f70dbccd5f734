/*
 * Stand-in for the content server's client library, not the project's code.
 * Shows an image centred in a fixed-size area (empty when there is no image).
 */
package intradoc.gui;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImageLabel extends JLabel
{
    public ImageLabel(int width, int height, boolean b)
    {
        setPreferredSize(new Dimension(width, height));
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public void setImage(Image img)
    {
        setIcon(img == null ? null : new ImageIcon(img));
    }
}
