/*
 * Swing button that takes the shared DATABASE control font and colors. Its tool tips are WToolTip
 * instances placed at the button's lower right corner. Each constructor lets JButton set up the
 * text or icon first and then applies the styling.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;

/**
 * This class is a general widget button class used by the Wizard class
 */
public class WButton extends JButton
{
    public WButton()
    {
        super();

        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }

    public WButton(String text)
    {
        super(text);

        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WButton(Icon icon)
    {
        super(icon);

        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WButton(String text, Icon icon)
    {
        super(text, icon);

        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public JToolTip createToolTip()
    {
        return new WToolTip(this);
    }

    /**
     * The mouse position in me is ignored, and the point is in the button's own coordinates. A 90
     * by 24 button therefore shows its tool tip at (90, 24), just past its bottom right corner.
     */
    public Point getToolTipLocation(MouseEvent me)
    {
        return new Point(getWidth(),getHeight());
    }
}
