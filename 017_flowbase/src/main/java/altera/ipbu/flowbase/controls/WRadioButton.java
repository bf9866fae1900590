/*
 * Radio button preset with the DATABASE control font, background and foreground. Its tool tips are
 * WToolTip instances shown at the button's lower right corner. Each constructor passes its text,
 * icon and selected state to JRadioButton before styling.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.JToolTip;

/**
 * This class is a general radio button class used by the flow manager
 */
public class WRadioButton extends JRadioButton
{
    /**
     * The styling runs after super(...). Anything JRadioButton sets during construction is
     * therefore replaced by the DATABASE values.
     */
    public WRadioButton()
    {
        super();
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WRadioButton(String text)
    {
        super(text);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WRadioButton(String text, boolean selected)
    {
        super(text, selected);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WRadioButton(Icon icon, boolean selected)
    {
        super(icon, selected);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WRadioButton(Icon icon)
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
     * The mouse event is not used. A 100 by 20 radio button puts its tip at (100, 20), the corner
     * below and right of the button.
     */
    public Point getToolTipLocation(MouseEvent me)
    {
        return new Point(getWidth(),getHeight());
    }
}
