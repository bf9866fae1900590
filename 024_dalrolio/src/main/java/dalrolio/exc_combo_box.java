package dalrolio;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WComboBox;

import javax.swing.ComboBoxModel;

/**
 * Class for combo box, extend the beige combo box.
 *
 * This class is the common combo box for the Excalibur wizards.
 */
public class exc_combo_box extends WComboBox
{
	/**
	 * Constructor.
	 *
	 * @param comboStrings
	 *            array of combo box entries.
	 */

	public exc_combo_box(Object[] comboStrings) {
		super(comboStrings);
		// Every wizard combo box gets the same standard font, whether it is built from an array or
		// from a model, so both constructors set it after super.
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
	}
	/**
	 * Constructor.
	 *
	 * @param comboStrings
	 *            model of combo box entries.
	 */

	public exc_combo_box(ComboBoxModel comboStrings) {
		super(comboStrings);
		setFont(CnxGlobal.STD_ARIAL_PLAIN);
	}
}
