package MiveTix.Panels;

import MiveTix.CnxItems.CnxConnect;
import MiveTix.CnxItems.CnxConstType;
import MiveTix.CnxItems.CnxConstant;
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxLibrary;
import MiveTix.CnxItems.CnxModule;
import MiveTix.CnxItems.CnxPort;
import MiveTix.CnxItems.CnxPortSrcValue;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.CnxItems.CnxStateList;
import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.OrderedVector;
import MiveTix.Utilities.StringVector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/* ============================================================
Base class for all wizard panels and pages. A panel reads and writes the
variation's Cnx items (privates, constants, ports, connections, modules and
libraries) in the shared CnxStateList. A private changed through a panel is
reported to onStateChanged of that panel and of each enclosing panel, up to
the page.
============================================================ */

public class WPanel extends JPanel implements ActionListener
	{
	private String	m_panelName;				// panel identification (the page ID for pages)

	/* ============================================================
	constructors
	============================================================ */
	public WPanel()
		{
		// An unnamed panel has the empty string as its name, not null.
		this("");
		}

	public WPanel(String panelName)
		{
		super();
		m_panelName = panelName;
		}

	/* ============================================================
	panel name
	============================================================ */
	public String getPanelName()
		{
		return m_panelName;
		}

	public void setPanelName(String panelName)
		{
		m_panelName = panelName;
		}

	/* ============================================================
	initializePanel -- runs onInitialize on the child panels, then on this panel
	============================================================ */
	public boolean initializePanel()
		{
		boolean bResult = true;
		// Children are initialized before this panel's onInitialize. Every child runs even after
		// one fails, because &= does not short-circuit.
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++)
			bResult &= initializeChildPanels(children[i]);
		// onInitialize comes first in the && so it is always called; the result is false if it or
		// any child fails.
		return onInitialize() && bResult;
		}

	/**
	 * The search stops at a WPanel, because that panel walks its own subtree. Plain containers in
	 * between are searched through.
	 */
	private static boolean initializeChildPanels(Component comp)
		{
		// a panel initializes its own children; plain containers are searched for panels
		if (comp instanceof WPanel)
			return ((WPanel) comp).initializePanel();
		boolean bResult = true;
		if (comp instanceof Container)
			{
			Component[] children = ((Container) comp).getComponents();
			for (int i = 0; i < children.length; i++)
				bResult &= initializeChildPanels(children[i]);
			}
		return bResult;
		}

	/* ============================================================
	onInitialize -- called once the Cnx file is loaded, before the wizard is shown
	============================================================ */
	protected boolean onInitialize()
		{
		return true;
		}

	/* ============================================================
	onStateChanged -- a private was changed in this panel or one it holds;
	return false to stop the change from going to the enclosing panels
	============================================================ */
	protected boolean onStateChanged(String stateName, CnxItem stateItem, String cnxItemTypeID)
		{
		return true;
		}

	/* ============================================================
	actionPerformed
	============================================================ */
	public void actionPerformed(ActionEvent e)
		{
		}

	/* ============================================================
	updatePageDisplay -- lays out and repaints the panel, and the symbol, after its contents changed
	============================================================ */
	public void updatePageDisplay()
		{
		revalidate();
		repaint();
		CnxStateList.updateDisplay();
		}

	/* ============================================================
	layout helpers
	============================================================ */
	public void addRigidArea(int size)
		{
		// the area runs along the panel's box axis (X unless the panel lays out along Y)
		if (getLayout() instanceof BoxLayout && ((BoxLayout) getLayout()).getAxis() == BoxLayout.Y_AXIS)
			add(Box.createRigidArea(new Dimension(0, size)));
		else
			add(Box.createRigidArea(new Dimension(size, 0)));
		}

	public void addGlueArea()
		{
		add(Box.createGlue());
		}

	public void addTitledBorder(String title)
		{
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title,
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, CnxGlobal.STD_TITLED_BORDER_FONT));
		}

	/* ============================================================
	PRIVATE items
	============================================================ */
	public String getStringPrivate(String name)
		{
		return getStringPrivate(name, "");
		}

	public String getStringPrivate(String name, String defaultValue)
		{
		CnxItem item = CnxStateList.getState(name, CnxPrivate.getCnxTypeID());
		// A missing private yields defaultValue, which loses its quotes in the same way.
		String value = (item == null) ? defaultValue : item.getValue();
		// a value set in quotes (so that the Cnx file keeps it as one token) reads back bare,
		// as the Cnx reader gives it
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
			value = value.substring(1, value.length() - 1);
		// For example "\"Stratix\"" reads back as Stratix. A lone quote character (length 1) is
		// returned as is.
		return value;
		}

	public void setStringPrivate(String name, String value)
		{
		setPrivate(name, CnxItemConsts.STRING_CONST, value);
		}

	public int getNumericPrivate(String name)
		{
		return getNumericPrivate(name, 0);
		}

	public int getNumericPrivate(String name, int defaultValue)
		{
		// A missing private or a value that is not a decimal int gives defaultValue.
		return toInt(CnxStateList.getState(name, CnxPrivate.getCnxTypeID()), defaultValue);
		}

	public void setNumericPrivate(String name, int value)
		{
		setPrivate(name, CnxItemConsts.NUMERIC_CONST, String.valueOf(value));
		}

	public int getIntegerPrivate(String name, int defaultValue)
		{
		return getNumericPrivate(name, defaultValue);
		}

	public void setIntegerPrivate(String name, int value)
		{
		setNumericPrivate(name, value);
		}

	public boolean getBooleanPrivate(String name)
		{
		return getBooleanPrivate(name, false);
		}

	/**
	 * Any non-zero number, e.g. 2, reads as true; a non-numeric value gives defaultValue.
	 */
	public boolean getBooleanPrivate(String name, boolean defaultValue)
		{
		// booleans are kept as numeric privates: 1 for true, 0 for false
		return getNumericPrivate(name, defaultValue ? 1 : 0) != 0;
		}

	public void setBooleanPrivate(String name, boolean value)
		{
		setNumericPrivate(name, value ? 1 : 0);
		}

	public void removePrivate(String name)
		{
		// The state is cleared before listeners run, so they see it gone; they get a null item.
		CnxStateList.updateState(name, null, CnxPrivate.getCnxTypeID());
		fireStateChanged(name, null, CnxPrivate.getCnxTypeID());
		}

	private void setPrivate(String name, CnxConstType type, String value)
		{
		try
			{
			CnxPrivate item = CnxPrivate.createItem(name, type, value);
			// Listeners hear of the change only when an item was built and stored.
			if (storeItem(item))
				fireStateChanged(item.getFullName(), item, CnxPrivate.getCnxTypeID());
			}
		catch (CnxException exc)
			{
			// Errors are shown to the user, not thrown; the caller gets no sign of failure.
			CnxGlobal.SHOW(exc.toString());
			}
		}

	/* ============================================================
	fireStateChanged -- hands a private change to this panel and its enclosing panels
	============================================================ */
	private void fireStateChanged(String stateName, CnxItem stateItem, String cnxItemTypeID)
		{
		// Walks every parent up to the top container, but only WPanels are asked. The first false
		// return ends the walk.
		for (Container comp = this; comp != null; comp = comp.getParent())
			{
			if (comp instanceof WPanel && !((WPanel) comp).onStateChanged(stateName, stateItem, cnxItemTypeID))
				break;
			}
		}

	/* ============================================================
	CONSTANT items
	============================================================ */
	public CnxConstant setNumericConstant(String name, int value)
		{
		return setConstant(name, CnxItemConsts.NUMERIC_CONST, String.valueOf(value));
		}

	public CnxConstant setStringConstant(String name, String value)
		{
		return setConstant(name, CnxItemConsts.STRING_CONST, value);
		}

	public int getNumericConstant(String name)
		{
		return toInt(CnxStateList.getState(name, CnxConstant.getCnxTypeID()), 0);
		}

	/**
	 * Unlike removePrivate, no onStateChanged is raised for a constant.
	 */
	public void removeConstant(String name)
		{
		CnxStateList.updateState(name, null, CnxConstant.getCnxTypeID());
		}

	private CnxConstant setConstant(String name, CnxConstType type, String value)
		{
		CnxConstant item = null;
		try
			{
			item = CnxConstant.createItem(name, type, value);
			storeItem(item);
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		// null when the values did not build a constant or creation threw.
		return item;
		}

	/* ============================================================
	ports -- a wire has no dimension; a bus of width N spans [N-1+base..base]
	============================================================ */
	public void setInputWirePort(String name)
		{
		setPort(name, 0, 0, CnxItemConsts.INPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setOutputWirePort(String name)
		{
		setPort(name, 0, 0, CnxItemConsts.OUTPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setBidirWirePort(String name)
		{
		setPort(name, 0, 0, CnxItemConsts.BIDIR, CnxItemConsts.NO_DEF_VAL);
		}

	public void setInputBusPort(String name, int width)
		{
		setPort(name, width, 0, CnxItemConsts.INPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setInputBusPort(String name, int width, CnxPortSrcValue defaultValue)
		{
		setPort(name, width, 0, CnxItemConsts.INPUT, defaultValue);
		}

	public void setInputBusPort(String name, int width, int widthBase)
		{
		setPort(name, width, widthBase, CnxItemConsts.INPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setOutputBusPort(String name, int width)
		{
		setPort(name, width, 0, CnxItemConsts.OUTPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setOutputBusPort(String name, int width, int widthBase)
		{
		setPort(name, width, widthBase, CnxItemConsts.OUTPUT, CnxItemConsts.NO_DEF_VAL);
		}

	public void setBidirBusPort(String name, int width)
		{
		setPort(name, width, 0, CnxItemConsts.BIDIR, CnxItemConsts.NO_DEF_VAL);
		}

	public void removePort(String name)
		{
		// The port is removed first, then every connection that refers to it.
		CnxStateList.updateState(name, null, CnxPort.getCnxTypeID());

		// the connections to or from the variation port go with it
		OrderedVector connects = CnxStateList.getStateList(CnxConnect.getCnxTypeID());
		for (int i = (connects == null) ? -1 : connects.size() - 1; i >= 0; i--)
			{
			CnxConnect connect = (CnxConnect) connects.getObjectAt(i);
			// An empty module name marks the variation's own port. A connection is dropped when
			// either end is this port.
			if (connect != null &&
				((connect.getDestModule().equals("") && connect.getDestPortName().equals(name)) ||
				 (connect.getSrcModule().equals("") && connect.getSrcPortName().equals(name))))
				CnxStateList.updateState(connect.getFullName(), null, CnxConnect.getCnxTypeID());
			}
		}

	private void setPort(String name, int width, int widthBase, CnxPortType type, CnxPortSrcValue defaultValue)
		{
		try
			{
			// Row dimensions are always 0. For example name "data", width 8, base 0 gives the full
			// name "data[7..0]".
			storeItem(CnxPort.createItem(name, 0, 0, width, widthBase, type, defaultValue,
						CnxPort.getPortFullNameString(CnxPort.getCnxPortName(name), 0, 0, width, widthBase)));
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		}

	/* ============================================================
	connections -- "@port" names the port of the module, a plain name the variation port
	============================================================ */
	public void setWireConnect(String destPort, String srcPort)
		{
		setConnect(destPort, srcPort, 0);
		}

	public void setWireConnect(String destPort, CnxPortSrcValue srcValue)
		{
		setConnect(destPort, srcValue.toString(), 0);
		}

	public void setBusConnect(String destPort, String srcPort, int width)
		{
		setConnect(destPort, srcPort, width);
		}

	public void setBusConnect(String destPort, CnxPortSrcValue srcValue, int width)
		{
		setConnect(destPort, srcValue.toString(), width);
		}

	public void setBusConnect(String destPort, String srcPort, int width, int destWidthBase, int srcWidthBase)
		{
		StringVector connect = new StringVector();
		connect.addElement(destPort);
		connect.addElement("0");
		connect.addElement("0");
		connect.addElement(String.valueOf(width));
		connect.addElement(String.valueOf(destWidthBase));
		connect.addElement(srcPort);
		connect.addElement("0");
		connect.addElement("0");
		connect.addElement(String.valueOf(width));
		connect.addElement(String.valueOf(srcWidthBase));
		try
			{
			storeItem(CnxConnect.createItem(connect));
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		}

	private void setConnect(String destPort, String srcPort, int width)
		{
		try
			{
			// Both sides get the same width and a width base of 0.
			storeItem(CnxConnect.createItem(destPort, srcPort, 0, width, 0, width, 0, 0));
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		}

	/* ============================================================
	MODULE and LIBRARY items
	============================================================ */
	public void setModule(String moduleName)
		{
		// a variation has one module: the new one replaces it
		removeAllCnxOfType(CnxModule.getCnxTypeID());
		try
			{
			storeItem(CnxModule.createItem(moduleName));
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		}

	public void removeModule(String moduleName)
		{
		CnxStateList.updateState(moduleName, null, CnxModule.getCnxTypeID());
		}

	public void setLibrary(String libraryName, String packageName)
		{
		try
			{
			storeItem(CnxLibrary.createItem(libraryName, packageName));
			}
		catch (CnxException exc)
			{
			CnxGlobal.SHOW(exc.toString());
			}
		}

	/* ============================================================
	removeAllCnxOfType -- removes every item of a type, e.g. "USED_PORT:"
	============================================================ */
	public void removeAllCnxOfType(String cnxTypeID)
		{
		OrderedVector stateList = CnxStateList.getStateList(cnxTypeID);
		// A type with no list yields null, and the loop then does not run.
		for (int i = (stateList == null) ? -1 : stateList.size() - 1; i >= 0; i--)
			{
			CnxItem item = (CnxItem) stateList.getObjectAt(i);
			if (item != null)
				CnxStateList.updateState(item.getFullName(), null, cnxTypeID);
			}
		}

	/* ============================================================
	helpers
	============================================================ */
	private static boolean storeItem(CnxItem item)
		{
		// null: the values did not make a whole item
		if (item != null)
			CnxStateList.updateState(item.getFullName(), item, item.getCnxInstanceTypeID());
		return item != null;
		}

	private static int toInt(CnxItem item, int defaultValue)
		{
		if (item != null)
			{
			try
				{
				// trim lets " 8 " parse. Hex such as "0x1F" and values outside the int range fall
				// through to defaultValue.
				return Integer.parseInt(item.getValue().trim());
				}
			catch (NumberFormatException e)
				{
				}
			}
		return defaultValue;
		}
	}
/* ================== End-Of-File ========== */
