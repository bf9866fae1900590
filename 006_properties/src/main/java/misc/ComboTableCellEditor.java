package misc;

import java.awt.Component;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Table cell editor showing a combo box of the given choices; the edited value is the chosen
 * object.
 */
public class ComboTableCellEditor extends DefaultCellEditor
		{

		/**
		 * Constructor
		 * @param objects Object[] The choices, shown by their toString().
		 */
		public ComboTableCellEditor(Object[] objects)
			{
			// Each editor gets its own combo, built from the given choices.
			super(new JComboBox(objects));
			}

		/**
		 * Adds a FocusListener to the combo box of this editor.
		 * @param listener FocusListener
		 */
		public void addFocusListener(FocusListener listener)
			{
			// The listener goes on the combo itself, so it hears the combo gaining and losing
			// focus.
			getComponent().addFocusListener(listener);
			}

		/**
		 * The cell value is a new wrapper (or an Integer shown as a String), so the choice to
		 * select is the one shown under the same text.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
			JComboBox combo = (JComboBox)getComponent();
			for (int i = 0; i < combo.getItemCount(); i++)
				{
				// If several choices share a text, the last one is used; String.valueOf turns a
				// null value into "null".
				if (combo.getItemAt(i).toString().equals(String.valueOf(value)))
					value = combo.getItemAt(i);
				}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}

		}
