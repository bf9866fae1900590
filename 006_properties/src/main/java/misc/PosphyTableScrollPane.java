package misc;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scroll pane holding one of the wizard's tables; it shows the table's header and takes the
 * table's background colour, so the area under the rows matches the disabled cells.
 */
public class PosphyTableScrollPane extends JScrollPane
		{

		/**
		 * Constructor
		 * @param table JTable The table to show.
		 */
		public PosphyTableScrollPane(JTable table)
			{
			super(table);
			// The colour is copied once here; changing the table's background later leaves the
			// viewport as it was.
			getViewport().setBackground(table.getBackground());
			}

		}
