/*
 * Text field for an integer: its document keeps only digits, setValue writes US-formatted text,
 * and getValue parses it back.
 */
package MiveTix.WComponents;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class WNumericField extends JTextField
{
  private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);
  private boolean m_beepEnabled;

  public WNumericField(int iVal, int cols)
  {
    super(cols);
    this.integerFormatter.setParseIntegerOnly(true);
    // Formatting adds grouping commas, which the document then drops, so 12500 is shown as
    // "12500".
    this.setValue(iVal);
    this.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
    super.setAlignmentY(JComponent.CENTER_ALIGNMENT);
  }

  public int getValue()
  {
    int retVal = 0;
    try
    {
      // Empty text throws ParseException and so yields 0.
      retVal = integerFormatter.parse(getText()).intValue();
    }
    catch (ParseException e)
    {
      // Text that cannot be parsed yields 0
    }
    return retVal;
  }

  public void setValue(int value)
  {
    setText(integerFormatter.format(value));
  }

  public void beepEnabled(boolean enabled)
  {
    // Only documents created after this call see the new setting; the document built during
    // construction keeps its own flag.
    m_beepEnabled = enabled;
  }
    
  protected Document createDefaultModel()
  {
    // The JTextField constructor calls this before this class's fields are set, so the first
    // document is built with beeping off.
    return new WNumericDocument(m_beepEnabled);
  }
}
