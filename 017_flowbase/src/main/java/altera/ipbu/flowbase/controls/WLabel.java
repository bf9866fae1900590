/*
 * Label preset with the DATABASE control font and colors. Its tool tips are drawn by WToolTip and
 * anchored at the label's lower right corner.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * This class is a general label class used by the flow manager
 */
public class WLabel extends JLabel
{
    public WLabel()
    {
        super();
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WLabel(String text)
    {
        super(text);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WLabel(Icon icon)
    {
        super(icon);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public JToolTip createToolTip()
    {
        return new WToolTip(this);
    }

    /**
     * The point is the label's width and height in its own coordinates. A 120 by 18 label shows
     * its tip at (120, 18), whatever the pointer position.
     */
    public Point getToolTipLocation(MouseEvent me)
    {
        return new Point(getWidth(),getHeight());
    }
}
