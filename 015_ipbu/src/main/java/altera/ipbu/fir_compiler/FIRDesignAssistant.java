/*
 * Shows a modal dialog that lists a conflict message and then one button and description per
 * design option, and records which option the user picks. The constructor checks the options,
 * presets the last one as the selection, builds the layout and then blocks in setVisible until the
 * dialog closes. Callers read getSelectedOption after construction returns. A button click maps
 * its action command back to an option, then hides and disposes the dialog. Closing the window
 * without clicking keeps the preset last option.
 */
package altera.ipbu.fir_compiler;

import altera.ipbu.fir_compiler.panels.InputSpecificationPanel;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.DesignOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FIRDesignAssistant extends JDialog {

	protected DesignOption[] m_designOptions;

	/**
	 * Starts as the last option, so closing the window without clicking a button still yields that
	 * option.
	 */
	protected DesignOption m_selectedOption = null;

	public FIRDesignAssistant(Frame parent, String conflict,
			DesignOption[] options) throws Exception {
		super(parent, "FIR Design Assistant", true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.m_designOptions = options;

		// Rejects both null and empty arrays before the indexing below, where an empty array would
		// give index -1.
		if ((options == null) || (options.length < 1))
			throw new NullPointerException("Invalid Design Options");

		// Matches the default button chosen in initialize, so pressing Enter and closing the
		// window both give the same option.
		m_selectedOption = m_designOptions[(m_designOptions.length - 1)];

		initialize(conflict);
		// Because the dialog is modal, this call returns only after the dialog is hidden, for
		// example by the button listener.
		setVisible(true);
	}

	protected void initialize(String conflict) {
		WPanel mainPanel = new WPanel();
		BoxLayout mainLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
		mainPanel.setLayout(mainLayout);

		mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		WPanel titlePanel = new WPanel();
		titlePanel
				.add(Box
						.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING),
						BorderLayout.WEST);

		// The conflict text is inserted into the HTML unescaped, so any markup in it is rendered.
		// The fixed table width of 680 sets where the label wraps.
		StringBuffer buf = new StringBuffer();
		buf.append("<HTML><TABLE width=680 ><TR><TD>");
		buf.append(conflict);
		buf.append("<BR><BR>");
		buf.append("Please select one of the following solutions:");
		buf.append("</TD></TR></TABLE></HTML>");

		titlePanel.add(new WLabel(buf.toString()), BorderLayout.CENTER);

		titlePanel
				.add(Box
						.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING),
						BorderLayout.EAST);

		mainPanel.add(titlePanel);

		mainPanel.add(Box.createVerticalStrut(5));

		ActionListener actionListener = new MyActionListener();

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)), "");

		for (int i = 0; i < m_designOptions.length; ++i) {
			DesignOption option = m_designOptions[i];

			WPanel optionPanel = null;

			WPanel optionContainer = new WPanel();
			BoxLayout optionContainerLayout = new BoxLayout(optionContainer,
					BoxLayout.Y_AXIS);
			optionContainer.setLayout(optionContainerLayout);
			optionContainer.add(Box.createVerticalStrut(5));

			optionPanel = new WPanel();
			BoxLayout optionLayout = new BoxLayout(optionPanel, BoxLayout.X_AXIS);
			optionPanel.setLayout(optionLayout);

			WButton selectButton = new WButton(option.getTitle());
			// The title doubles as the action command, which is how the listener finds the clicked
			// option again.
			selectButton.setActionCommand(option.getTitle());
			selectButton.setMinimumSize(new Dimension(100, selectButton.getHeight()));
			selectButton.setPreferredSize(selectButton.getMinimumSize());
			selectButton.addActionListener(actionListener);


			optionPanel.add(Box
					.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING * 2));

			optionPanel.add(selectButton);

			optionPanel.add(Box
					.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING * 1));

			WPanel descriptionPanel = new WPanel();

			StringBuffer buffer = new StringBuffer();

			buffer.append("<HTML><TABLE width=560 ><TR><TD><P>");
			buffer.append(option.getDescription());
			buffer.append("</P></TD></TR></TABLE></HTML>");

			descriptionPanel.add(new WLabel(buffer.toString()));

			optionPanel.add(descriptionPanel);

			optionPanel.add(Box
					.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

			optionContainer.add(optionPanel);
			optionContainer.add(Box.createVerticalStrut(8));

			mainPanel.add(optionContainer);

			mainPanel.add(Box.createVerticalStrut(8));

			// the last option is the default selection
			if (i == (m_designOptions.length - 1)) {
				selectButton.requestFocus();
				// Makes Enter activate the last option's button, so the keyboard default matches
				// the preset selection.
				getRootPane().setDefaultButton(selectButton);
			}
		}

		mainPanel.add(Box.createVerticalStrut(5));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		setResizable(false);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlg = getSize();

		// Centres the packed dialog on the screen. For example, a 1280-pixel-wide screen and an
		// 800-pixel-wide dialog give x = 240.
		int x = (int) (screen.getWidth() - dlg.getWidth()) / 2;
		int y = (int) (screen.getHeight() - dlg.getHeight()) / 2;
		setLocation(x, y);
	}

	/**
	 * Matches by exact title and returns the first match, so options with duplicate titles resolve
	 * to the earliest one.
	 */
	private DesignOption findSelectedOption(String title) {
		for (int i = 0; i < m_designOptions.length; ++i) {
			if (m_designOptions[i].getTitle().equals(title)) {
				return m_designOptions[i];
			}
		}

		// return first one as default
		return m_designOptions[0];
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String actionCommand = ae.getActionCommand();

			// The selection is stored before dispose, so the value is already set when the blocked
			// constructor returns.
			m_selectedOption = findSelectedOption(actionCommand);
			setVisible(false);
			dispose();
		}

	}

	public DesignOption getSelectedOption() {
		return m_selectedOption;
	}

}
