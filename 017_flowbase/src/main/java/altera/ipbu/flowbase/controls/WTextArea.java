package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import javax.swing.JTextArea;

/**
 * This class is a general textArea class used by the flow
 * manager
 */
public class WTextArea extends JTextArea
{
    //Constructor
    public WTextArea()
    {
        // Only the font is set. Colours stay at the text area defaults.
        setFont(DATABASE.CONTROL_FONT);
    }

    //Constructor
    public WTextArea(String str)
    {
        super(str);
        setFont(DATABASE.CONTROL_FONT);
    }
}
