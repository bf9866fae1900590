/*
 * Button variants: the constructors that take a text label also apply the shared standard Arial
 * plain font, while the no-argument and icon-only ones keep the default font.
 */
package MiveTix.WComponents;

import javax.swing.Icon;
import javax.swing.JButton;

public class WButton extends JButton
{
public WButton(String label)
    {
      super(label);
      super.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
    }
    public WButton()
    {
      super();
    }
    
    public WButton(Icon icon)
    {
      super(icon);
    }
    
    public WButton(String label, Icon icon)
    {
      super(label, icon);
      super.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
    }
}
