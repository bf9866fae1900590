/*
 * Split pane that only adds the DATABASE default background to JSplitPane's default or oriented
 * construction.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import javax.swing.JSplitPane;

public class WSplitPane extends JSplitPane
{
    public WSplitPane()
    {
        super();
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }

    public WSplitPane(int orientation)
    {
        super(orientation);
        setBackground(DATABASE.DEFAULT_BACKGROUND);
    }
}
