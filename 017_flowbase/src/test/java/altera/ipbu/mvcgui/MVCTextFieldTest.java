/*
 * Drives an MVCTextField bound to an integer private with range 1 to 8 and start value 4 through
 * an accepted edit, a refused edit and a disable notification.
 */
package altera.ipbu.mvcgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Test;

public class MVCTextFieldTest
{
	@Test
	public void boundFieldShowsEditsAndRefuses() throws Exception
	{
		ModelBaseClass model = new ModelBaseClass();
		ModelBaseClass.WriteableIntegerPrivate width = new ModelBaseClass.WriteableIntegerPrivate(model, "width", 4,
				new ModelBaseClass.WriteableContinuousIntegerRange(model, 1, 8));
		MVCTextField field = new MVCTextField();
		field.setModelAndWatch(model, "width");
		assertEquals("4", field.getText());

		field.setText("6");
		field.postActionEvent();
		assertEquals(6, width.getIntegerValue());

		// the refusal shows a message dialog: close it from a timer
		Timer closer = new Timer(300, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof JDialog && windows[i].isShowing())
						windows[i].dispose();
			}
		});
		// The refusal dialog is modal and blocks postActionEvent until it is closed; the timer
		// fires on the event thread and disposes any showing dialog every 300 ms.
		closer.start();
		field.setText("9");
		field.postActionEvent();
		closer.stop();
		assertEquals(6, width.getIntegerValue());
		// After a refusal the field shows the model's value again, not the typed 9.
		assertEquals("6", field.getText());

		width.disable();
		// The field follows the disable only once the model notifies its listeners.
		model.notifyListener();
		assertFalse(field.isEnabled());
	}
}
