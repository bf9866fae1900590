/*
 * Swing checkbox whose two text-taking constructors apply the shared standard plain Arial font;
 * the no-argument and icon-only constructors keep JCheckBox's default font.
 */
package BelteMex;

import MiveTix.Utilities.CnxGlobal;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class WCheckBox extends JCheckBox
{

    public WCheckBox(String descString)
    {
        super(descString);
        super.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    }

    public WCheckBox(String descString, Icon icon)
    {
        super(descString, icon);
        super.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    }

    public WCheckBox()
    {
    }

    public WCheckBox(Icon icon)
    {
        super(icon);
    }
}
