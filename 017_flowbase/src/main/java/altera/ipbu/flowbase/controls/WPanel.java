/*
 * Panel preset with the DATABASE font and colors. Its tool tips are drawn by WToolTip and placed
 * at the panel's lower right corner. Its constructors mirror JPanel's, and each one styles the
 * panel right after creation.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JToolTip;

/**
 * This class is a general panel class used by the flow manager
 */
public class WPanel extends JPanel
{
    /**
     * The no-argument form uses a BorderLayout with no gaps instead of JPanel's default
     * FlowLayout.
     */
    public WPanel()
    {
        super(new BorderLayout(0, 0));
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);

    }

    public WPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WPanel(LayoutManager layout)
    {
        super(layout);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public WPanel(LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
        setFont(DATABASE.CONTROL_FONT);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }

    public JToolTip createToolTip()
    {
        return new WToolTip(this);
    }

    /**
     * A 200 by 100 panel shows its tool tip at (200, 100) in its own coordinates, regardless of
     * where the mouse is.
     */
    public Point getToolTipLocation(MouseEvent me)
    {
        return new Point(getWidth(),getHeight());
    }
}
