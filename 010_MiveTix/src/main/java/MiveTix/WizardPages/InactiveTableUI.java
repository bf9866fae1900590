package MiveTix.WizardPages;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI that ignores the mouse, so the summary table can't be selected or edited.
 */
public class InactiveTableUI extends BasicTableUI {
	protected MouseInputListener createMouseInputListener() {
		// An empty adapter swallows every mouse event; keyboard handling is left unchanged.
		return new MouseInputAdapter() { };
	}
}
