/*
 * Scroll pane that takes the DATABASE default background. Its constructors otherwise pass the view
 * and the scroll bar policies straight to JScrollPane.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Component;

import javax.swing.JScrollPane;

public class WScrollPane extends JScrollPane
{
    public WScrollPane(Component comp)
    {
        super(comp);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }

    public WScrollPane()
    {
        super();
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }

    /**
     * vsbPolicy and hsbPolicy are the JScrollPane vertical and horizontal scroll bar policy
     * constants, in that order.
     */
    public WScrollPane(Component comp, int vsbPolicy, int hsbPolicy)
    {
        super(comp, vsbPolicy, hsbPolicy);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }

    public WScrollPane(int vsbPolicy, int hsbPolicy)
    {
        super(vsbPolicy, hsbPolicy);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }
}
