/*
 * A JTable subclass that adds no behaviour beyond JTable itself.
 */
package Pages;

import javax.swing.JTable;

public class ModeBaseSxTable extends JTable {
}
