/*
 * Label that shows its text in the shared standard Arial plain font.
 */
package MiveTix.WComponents;

import javax.swing.JLabel;

public class WLabel extends JLabel
{
    public WLabel(String label)
    {
        super(label);
        super.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
    }
}
