/*
 * Radio button in the shared standard font, centered vertically and left-aligned horizontally.
 */
package MiveTix.WComponents;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class WRadioButton extends JRadioButton
{
public WRadioButton(String label)
    {
      super(label);
      super.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
      super.setAlignmentY(JComponent.CENTER_ALIGNMENT);
      super.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    }
}
