package dalrolio;

import MiveTix.Utilities.CnxGlobal;

import javax.swing.JCheckBox;

//-----------------------------------------------------------------------------
//                           JCheckBox Subclass
//-----------------------------------------------------------------------------

public class exc_check_box extends JCheckBox {

   public exc_check_box(String text)
    {
        // Applies the shared plain Arial font so check boxes match the other labels in the
        // wizard.
        super(text);
        // The font is set after super, so it replaces the look-and-feel font that the constructor
        // installed.
        setFont(CnxGlobal.STD_ARIAL_PLAIN);
    }
}
