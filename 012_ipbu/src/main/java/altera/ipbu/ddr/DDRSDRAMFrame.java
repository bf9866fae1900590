/*
 * Builds and runs the main settings window of a DDR SDRAM controller plugin. plugin_initialize
 * first creates the timing report dialog, then addComponents stacks a clock speed panel, a tabbed
 * set of settings pages, a message list and a button row. After that it sizes the frame and
 * registers listeners. Every panel gets the same model object from OBJBASE().getModel(), so they
 * all edit shared state. The Finish button deactivates the plugin frame and the timing button
 * shows the report dialog. The dialog must exist before addComponents runs, because addComponents
 * sets its close behaviour and size.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * MegaCore function GUI 
 */
public class DDRSDRAMFrame extends BasePluginUIInterfaceObject implements
		ActionListener, ModelListener {

	// declare gui variables here
	private DDRSDRAMPageOne m_pageOne = new DDRSDRAMPageOne();

	private ControllerTimingsPanel m_ControllerTimingsPanel = new ControllerTimingsPanel();

	private DDRSDRAMPageThree m_pageThree = new DDRSDRAMPageThree();

	private TimingSettingsPanel m_timingPanel = new TimingSettingsPanel();

	private MemoryTimingsPanel m_memoryTimingsPanel = new MemoryTimingsPanel();

	private JButton m_finishButton = new JButton("Finish");

	private MessageList m_objMessageList = new MessageList();

	private ClockSpeedPanel m_ClockPanel = new ClockSpeedPanel();

	private AdvancedPanel m_AdvancedPanel = new AdvancedPanel();

	private JButton m_TimingButton = new JButton("Show Timing Estimates");

	private TimingScriptResultsPane m_TimingFrame;

	private HierarchyPanel hPanel = new HierarchyPanel();

	protected void plugin_initialize() throws Exception {

		// Walks three parents up from the container window to reach the owning window; the cast on
		// the next line throws ClassCastException if that ancestor is not a JFrame.
		Object o = this.getPluginFrame().getContainerWindow().getParent()
				.getParent().getParent();
		m_TimingFrame = new TimingScriptResultsPane((javax.swing.JFrame) o,
				(DDRSDRAMModel) this.OBJBASE().getModel());

		// set the pop up window's title
		this.m_TimingFrame.setTitle("System Timing Report - DDR SDRAM Controller");

		this.addComponents();// add GUI components
		// pack must come before sizeWizard, which reads the packed size as the preferred height.
		this.getPluginFrame().pack();

		this.sizeWizard();

		this.getPluginFrame().setResizable(false);

		this.m_finishButton.addActionListener(this);

		this.m_TimingButton.addActionListener(this);

		this.OBJBASE().getModel().addModelListener(this);

	}

	/**
	 * Width is always set to 830. If the screen is shorter than the packed height, the height
	 * becomes 739 for names starting with "windows" or equal to "linux" or "sunos", and any other
	 * OS keeps the packed size. Otherwise the packed height gets 10 extra pixels, so a packed 700
	 * becomes 710.
	 */
	private void sizeWizard() {
		// The calculated height of this Frame sometimes is longer than the
		// screen's height.
		// This method identifies the OS and then sets an appropriate height.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		double preferredHeight = getPluginFrame().getSize().getHeight();

		if (screenSize.getHeight() < preferredHeight) {
			// The name is lowercased first, so the later exact and prefix checks compare against
			// lowercase text.
			String os = System.getProperty("os.name").toLowerCase();

			if (os.equalsIgnoreCase("windows xp")) {
				getPluginFrame().setSize(new Dimension(830, 739));
			} else if (os.startsWith("windows")) {
				getPluginFrame().setSize(new Dimension(830, 739));
			} else if (os.equals("linux")) {
				getPluginFrame().setSize(new Dimension(830, 739));
			} else if (os.equals("sunos")) {
				getPluginFrame().setSize(new Dimension(830, 739));
			}
		} else {
			getPluginFrame().setSize(new Dimension(830, (int) (preferredHeight + 10)));
		}
		// Prints both heights to standard output on every call.
		System.out.println("----------Preferred Height " + preferredHeight);
		System.out.println("-------------Actual Height "
				+ getPluginFrame().getSize().getHeight());
	}

	// handle actions triggered by the gui here
	public void actionPerformed(java.awt.event.ActionEvent objEvent) {

		// The source is compared by reference, and the two checks are independent, so each button
		// triggers only its own branch.
		if (m_finishButton == objEvent.getSource()) {
			getPluginFrame().deactivate();
		}
		if (m_TimingButton == objEvent.getSource()) {
			this.m_TimingFrame.setVisible(true);

		}
	}

	public void modelUpdated(ModelBaseClass objModel) {
	}

	/*
	 * Add all of the GUI components here
	 */
	private void addComponents() {
		// A vertical BoxLayout stacks children in the order they are added: a 10 pixel strut,
		// clock panel, tabs, scrolling message list, then the button row.
		this.getPluginFrame().getContainerWindow().setLayout(
				new BoxLayout(this.getPluginFrame().getContainerWindow(),
						BoxLayout.Y_AXIS));
		// add space between the border and the clock speed panel.
		this.getPluginFrame().getContainerWindow().add(Box.createVerticalStrut(10));
		this.getPluginFrame().getContainerWindow().add(m_ClockPanel);
		m_ClockPanel.setModel(this.OBJBASE().getModel());

		JTabbedPane objPane = new JTabbedPane(JTabbedPane.TOP,
				JTabbedPane.WRAP_TAB_LAYOUT);

		m_pageOne.setModel(this.OBJBASE().getModel());
		m_ControllerTimingsPanel.setIPTBModel(this.OBJBASE().getModel());
		m_pageThree.setModel(this.OBJBASE().getModel());
		m_memoryTimingsPanel.setModel(this.OBJBASE().getModel());
		m_timingPanel.setModelAndWatch(this.OBJBASE().getModel(), "");
		m_AdvancedPanel.setModel(this.OBJBASE().getModel());
		hPanel.setModelAndWatch(this.OBJBASE().getModel());
		objPane.addTab("Hierarchy", hPanel);
		objPane.addTab("Memory Settings", m_pageOne);
		objPane.addTab("Controller Settings", m_pageThree);
		objPane.addTab("Controller Timings", m_ControllerTimingsPanel);
		objPane.addTab("Memory Timings", m_memoryTimingsPanel);
		objPane.addTab("Board Timings", m_timingPanel);
		objPane.addTab("Advanced", m_AdvancedPanel);
		this.getPluginFrame().getContainerWindow().add(objPane);

		JScrollPane objScrollPane = new JScrollPane(m_objMessageList);
		this.getPluginFrame().getContainerWindow().add(objScrollPane);

		// The message list needs the concrete DDRSDRAMModel type, so the shared model is cast
		// here.
		this.m_objMessageList.setModel((DDRSDRAMModel) this.OBJBASE().getModel());

		JPanel objButtonPanel = new JPanel();
		objButtonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// With weightx 1.0 the timing button's cell absorbs the spare width while the button stays
		// at the west edge; this pushes the Finish button, with weight 0, to the right.
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 0, 3, 0);// top,left,bottom,right
		objButtonPanel.add(m_TimingButton, gbc);
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3, 0, 3, 5);

		gbc.insets = new Insets(3, 5, 3, 0);// top,left,bottom,right

		objButtonPanel.add(m_finishButton, gbc);
		this.getPluginFrame().getContainerWindow().add(objButtonPanel);

		// HIDE_ON_CLOSE keeps the dialog object alive after closing, so the timing button can show
		// the same instance again.
		this.m_TimingFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.m_TimingFrame.setSize(400, 280);

	}
}
