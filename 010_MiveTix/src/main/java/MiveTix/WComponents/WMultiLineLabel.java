/*
 * Turns the text into a string array with a shared helper and adds one standard-font WLabel per
 * entry, in order.
 */
package MiveTix.WComponents;

import MiveTix.Panels.WYPanel;

public class WMultiLineLabel extends WYPanel
{
    public WMultiLineLabel(String labelText)
    {
      super();
      String[] strArray = MiveTix.Utilities.CnxGlobal.getStringArrayFromString(labelText);
      for( int i=0; i<strArray.length; i++ )
        {
        super.add(new WLabel(strArray[i]));
        }
    }
}
