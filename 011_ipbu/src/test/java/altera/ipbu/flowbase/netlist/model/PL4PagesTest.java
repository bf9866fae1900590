/*
 * Drives Page1 through its real Swing controls against a PL4Model. collect walks the component
 * tree depth first and gathers every component of a class in tree order, so the first text field
 * is taken as the rate and the first check box as DPA. Entering 900 and posting an action event
 * must reach the model and force DPA on and disabled. Entering 251 must be refused, which raises a
 * modal dialog. A Swing Timer therefore polls every 300 ms, records the JOptionPane message of any
 * showing JDialog and disposes the dialog.
 */
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCTextField;
import altera.ipbu.pl4.pages.Page1;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Test;

public class PL4PagesTest
{
	static void collect(Container c, Class type, List found)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				collect((Container) children[i], type, found);
		}
	}

	@Test
	public void rateEnteredOnThePageDrivesTheRulesAndIsRefusedOutsideItsRange()
	{
		PL4Model model = new PL4Model();
		model.isInitializing = false;
		Page1 page = new Page1();
		page.setIPTBModel(model);
		List fields = new ArrayList();
		collect(page, MVCTextField.class, fields);
		MVCTextField rate = (MVCTextField) fields.get(0);
		List boxes = new ArrayList();
		collect(page, MVCCheckBox.class, boxes);
		MVCCheckBox dpa = (MVCCheckBox) boxes.get(0);
		assertEquals("700", rate.getText());
		assertTrue(dpa.isEnabled());

		rate.setText("900");
		rate.postActionEvent();
		assertEquals(900, model.m_DRATE.getIntegerValue());
		// above 840 Mbps dynamic phase alignment is forced on and locked
		assertTrue(dpa.isSelected());
		assertFalse(dpa.isEnabled());

		final String[] shown = new String[1];
		Timer closer = new Timer(300, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					if (windows[i] instanceof JDialog && windows[i].isShowing())
					{
						List panes = new ArrayList();
						collect((JDialog) windows[i], JOptionPane.class, panes);
						shown[0] = String.valueOf(((JOptionPane) panes.get(0)).getMessage());
						windows[i].dispose();
					}
				}
			}
		});
		// The timer starts before the refused entry because the modal dialog it raises holds up
		// postActionEvent until the timer closes it; the rate then stays 900 in both model and
		// field.
		closer.start();
		rate.setText("251");
		rate.postActionEvent();
		closer.stop();
		assertEquals(ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages").getString("DRATE_RANGE_ERROR"), shown[0]);
		assertEquals(900, model.m_DRATE.getIntegerValue());
		assertEquals("900", rate.getText());
	}
}
