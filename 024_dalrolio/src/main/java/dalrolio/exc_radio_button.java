/*
 * A radio button that takes its label text when built and switches to the shared plain Arial font.
 */
package dalrolio;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WRadioButton;

//-----------------------------------------------------------------------------
//                           WRadioButton Subclass
//-----------------------------------------------------------------------------

public class exc_radio_button extends WRadioButton {

   public exc_radio_button(String text) 
    {
        super(text);
        // Set after the superclass constructor, so this font replaces the inherited default.
        setFont(CnxGlobal.STD_ARIAL_PLAIN);
    } 
}
