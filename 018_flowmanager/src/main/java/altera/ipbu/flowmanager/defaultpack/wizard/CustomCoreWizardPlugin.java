/*
 * Runs a multi-page wizard whose pages are built from class names listed under PANEL_LIST in the
 * plugin data. The pages are shown one at a time above a button panel with Cancel, Prev, Next and
 * Finish. plugin_initialize builds the pages and buttons, and it must run before plugin_activate
 * or actionPerformed. Those two move a one-based page index and swap the centre panel through
 * reset_wizard. The same pages can also run as a worker: prepare, start and stop set a status code
 * that getStatus returns, and start calls onUpdate and then onFinish on every page.
 */
package altera.ipbu.flowmanager.defaultpack.wizard;

import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.flowmanager.ButtonPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;

/**
 * @title	Default Core Wizard Plugin
 * @desc	Default Plugin for the instantiation of Core Wizard
 */
public class CustomCoreWizardPlugin extends BasePluginUIInterfaceObject implements ActionListener, KeyListener, PluginWorkerInterface
{

	/**
	 * Key in the plugin data whose non-comment, non-section children each hold the class name of
	 * one wizard page.
	 */
	protected static String PANEL_LIST = "PANEL_LIST";
	/**
	 * Pages in list order; only pages that were created and initialized without an exception are
	 * added.
	 */
	protected Vector m_panelList = new Vector(5);
	protected ButtonPanelInterface m_buttonPanel = null;
	/**
	 * One-based position of the shown page; the page itself is m_panelList.get(m_intActivePanel -
	 * 1), so 1 means the first page.
	 */
	protected int m_intActivePanel = 1;
	protected WizardPanelInterface m_activePanel = null;
	protected Robot m_robot = null;
	/**
	 * Worker status code; it stays -1 until prepare, start or stop has run.
	 */
	protected int m_status = -1;

	/**
	 * 
	 *  - Default Constructor.
	 */
	public CustomCoreWizardPlugin()
	{
		super();
	}

	/**
	 * initialize plugin.
	 * 
	 * @see altera.ipbu.flowbase.plugin.PluginInterface#plugin_initialize
	 */
	protected void plugin_initialize() throws Exception
	{
		UserDataInterface panelList = getPluginData().get_child_by_path(PANEL_LIST);
		if (panelList != null && panelList.get_child_count() > 0)
		{
			for (int i = 0; i < panelList.get_child_count(); i++)
			{
				UserDataInterface panel = panelList.get_child(i);
				if (!panel.is_comment() && !panel.is_section())
				{
					String pc = panel.get_data();
					if (pc != null && pc.length() > 0)
					{
						try
						{
							// A page whose creation or initialize throws is logged and skipped, so
							// the remaining pages still load and the page count can be smaller
							// than the list.
							WizardPanelInterface wp = (WizardPanelInterface) OBJBASE().createObject(pc);
							wp.setWizardPrivates(PRIVATES().getPluginPrivateSection(getPluginId()));
							wp.initialize();
							m_panelList.add(wp);
						}
						catch (Exception ie)
						{
							System.err.println("ERROR CCWP-1: Failed to create panel from " + pc);
							ie.printStackTrace(System.err);
						}
					}
				}
			}
		}
		// With no pages, no buttons or frame contents are set up, and m_buttonPanel and
		// m_activePanel stay null.
		if (m_panelList.size() > 0)
		{

			//  Setup the system buttons
			UserDataInterface bpData = getPluginData().get_section_by_path("BUTTON_PANEL");
			UserDataInterface btn = bpData.get_section_by_path("BUTTON Cancel");
			btn.add_child_data("id", "_CANCEL");
			// Prev and Next get ids only when there is more than one page, so a single page shows
			// only Cancel and Finish.
			if (m_panelList.size() > 1)
			{
				btn = bpData.get_section_by_path("BUTTON < Prev");
				btn.add_child_data("id", "_PREV");
				btn = bpData.get_section_by_path("BUTTON Next >");
				btn.add_child_data("id", "_NEXT");
				btn.add_child_data("leading_text", "1");
			}
			btn = bpData.get_section_by_path("BUTTON Finish");
			btn.add_child_data("id", "_FINISH");

			//  Load our button panel
			m_buttonPanel = (ButtonPanelInterface) OBJBASE().createObject("ButtonPanelInterface");
			m_buttonPanel.setResourceManager(APP_RESOURCE());
			m_buttonPanel.setActionListener(this);
			m_buttonPanel.setPanelData(bpData);
			m_buttonPanel.initialize();

			// The first page is made active and refreshed with onUpdate before it is placed in the
			// centre of the frame.
			m_activePanel = ((WizardPanelInterface) m_panelList.get(m_intActivePanel - 1));
			m_activePanel.onUpdate();
			getPluginFrame().getContainerWindow().add("Center", m_activePanel.getPanel());
			getPluginFrame().getContainerWindow().add("South", m_buttonPanel.getUIComponent());
			getPluginFrame().pack();

			// add key listener to the frame
			getPluginFrame().get_window().addKeyListener(this);

		}
	}

	/**
	 * Shows the first panel and archives the current values.
	 */
	public void plugin_activate()
	{
		m_intActivePanel = 1;
		// reset_wizard removes the current panel before adding the first one, so it runs only when
		// initialize has set m_activePanel.
		if (m_panelList.size() > 0)
			reset_wizard();
		// Archive the current values so that a cancel can restore them.
		archive();

		super.plugin_activate();
		// The wizard restarts on page 1, so Prev is disabled and Next enabled.
		if (m_panelList.size() > 1)
		{
			m_buttonPanel.disable("_PREV");
			m_buttonPanel.enable("_NEXT");
		}
	}

	/**
	 * Handles the wizard buttons: cancel, finish, next and previous.
	 * 
	 * @param ae
	 *            button event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		if (cmd.equals("_CANCEL"))
		{
			// Every page gets onCancel, then the frame is deactivated and the values archived in
			// plugin_activate are restored. The listener is then told with code 2.
			for (int i = 0; i < m_panelList.size(); i++)
			{
				((WizardPanelInterface) m_panelList.get(i)).onCancel();
			}
			deactivate();
			restore();
			notifyListener(1, new Integer(2));
		}
		else if (cmd.equals("_FINISH"))
		{
			boolean success = true;
			for (int i = 0; i < m_panelList.size(); i++)
			{
				// The && short-circuits, so once a page's onFinish returns false the later pages
				// are not called, and the wizard stays open with no notification.
				success = success && ((WizardPanelInterface) m_panelList.get(i)).onFinish();
			}
			if (success)
			{
				deactivate();
				notifyListener(1, new Integer(4));
			}
		}
		else if (cmd.equals("_NEXT"))
		{
			m_intActivePanel++;
			// Next is disabled on the last page: with three pages, moving from page 2 to 3 gives 3
			// >= 3.
			if (m_intActivePanel >= m_panelList.size())
			{
				m_buttonPanel.disable("_NEXT");
			}
			m_buttonPanel.enable("_PREV");
			reset_wizard();
		}
		else
		{
			// Any command not matched above is treated as Prev; reaching page 1 disables Prev.
			m_intActivePanel--;
			if (m_intActivePanel <= 1)
			{
				m_buttonPanel.disable("_PREV");
			}
			m_buttonPanel.enable("_NEXT");
			reset_wizard();
		}
	}

	//
	//  ==== KEY LISTENER INTERFACE ====
	//

	public void handleKeyEvent(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		// The key code is passed to the visible page and the event is marked consumed.
		m_activePanel.onWizardPageKeyEvent(keyCode);
		e.consume();
	}

	/**
	 */
	public void keyReleased(KeyEvent e)
	{
		//  NO CODE
	}

	/**
	 */
	public void keyTyped(KeyEvent e)
	{
		//  NO CODE
	}

	/**
	 */
	public void keyPressed(KeyEvent e)
	{
		//  NO CODE
	}

	//
	//  ==== PRIVATE METHODS ====
	//

	private void reset_wizard()
	{
		// The page shown before is removed before the new one is added at Center, which requires
		// m_activePanel to have been set by plugin_initialize.
		getPluginFrame().getContainerWindow().remove(m_activePanel.getPanel());
		m_activePanel = ((WizardPanelInterface) m_panelList.get(m_intActivePanel - 1));
		m_activePanel.onUpdate();
		getPluginFrame().getContainerWindow().add("Center", m_activePanel.getPanel());
		getPluginFrame().pack();
		// pack resizes the frame to fit the new page, and updateUI refreshes the container.
		getPluginFrame().getContainerWindow().updateUI();
	}

	private void mouseMove(String id)
	{
		try
		{
			if (getPluginFrame().get_window().isVisible())
			{
				JButton btn = m_buttonPanel.getButton(id);
				if (btn != null)
				{
					Point p = btn.getLocationOnScreen();
					int x = (int) (p.getX() + btn.getSize().getWidth() / 2);
					int y = (int) (p.getY() + btn.getSize().getHeight() / 2);
					if (m_robot == null)
					{
						m_robot = new Robot();
					}
					m_robot.mouseMove(x, y);
				}
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace(System.err);
		}
	}

	public void cleanup() throws Exception
	{}

	public void start() throws Exception
	{
		setStatus(101);
		setProgressText("Generating Netlist details based on choosen parameters...");
		// Unlike the Finish button, every page's onFinish runs here and its result is ignored.
		// Progress reaches 50 after the updates and 100 after the finishes.
		for (int i = 0; i < m_panelList.size(); i++)
		{
			((WizardPanelInterface) m_panelList.get(i)).onUpdate();
		}
		setProgressValue(50);
		for (int i = 0; i < m_panelList.size(); i++)
		{
			((WizardPanelInterface) m_panelList.get(i)).onFinish();
		}
		setProgressValue(100);
		setStatus(104);
	}

	public void stop() throws Exception
	{
		setStatus(102);
	}

	public void prepare() throws Exception
	{
		setStatus(100);
	}

	public int getStatus()
	{
		return m_status;
	}

	private void setStatus(int status)
	{
		this.m_status = status;
	}

	public final boolean canWork()
	{
		// Worker mode is on unless the plugin parameter plugin_worker is set to false.
		return getBooleanParamValue("plugin_worker", true);
	}

	public final int getSequence()
	{
		// Ordering among workers comes from plugin_worker_sequence, which is 0 when not set.
		return getIntegerParamValue("plugin_worker_sequence", 0);
	}

}
