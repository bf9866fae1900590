/*
 * Check box preset with the DATABASE control font, background and foreground. Its tool tips come
 * from WToolTip and open at the box's lower right corner rather than at the pointer.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToolTip;

/**
 * This class is a general checkbox used by the flow manager
 */
public class WCheckBox extends JCheckBox
{
    /**
     * Every constructor follows the same order. JCheckBox first builds the box from the given
     * text, icon or selected state, and then the font and colors are applied.
     */
    public WCheckBox()
    {
        super();
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WCheckBox(String text)
    {
        super(text);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WCheckBox(String text, boolean selected)
    {
        super(text, selected);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WCheckBox(Icon icon, boolean selected)
    {
        super(icon, selected);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WCheckBox(Icon icon)
    {
        super(icon);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    /**
     * Returning a WToolTip built with this component replaces the default Swing tool tip for every
     * tip this box shows.
     */
    public JToolTip createToolTip()
    {
        return new WToolTip(this);
    }

    /**
     * The point is (getWidth(), getHeight()) relative to the box, so the tip always opens at its
     * bottom right corner, wherever the mouse is.
     */
    public Point getToolTipLocation(MouseEvent me)
    {
        return new Point(getWidth(),getHeight());
    }
}
