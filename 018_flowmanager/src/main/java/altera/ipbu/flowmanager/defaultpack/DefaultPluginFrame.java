/*
 * Wraps a Swing JFrame as the window that hosts a plug-in's UI, which is placed in the content
 * pane. pack() sizes the window and then applies the plug-in's window parameters: title, size,
 * icon and location. activate registers the frame with the shared objects and shows it, and
 * deactivate reverses both steps. Pressing Escape or closing the window reaches the window
 * listener, which deactivates the plug-in, or the frame if no plug-in is set. Other released keys
 * go to the plug-in. setSharedObjects must be called before activate, pack or setVisible, because
 * they all dereference OBJBASE.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class DefaultPluginFrame implements
		PluginFrameInterface,
		SharedAccessInterface {
	/**
	 * Created as a JFrame in the constructor; several methods cast it to JFrame, so any other
	 * Window type would fail in those methods.
	 */
	protected Window m_frame = null;
	protected SharedObjectsInterface OBJBASE = null;
	protected PluginUIInterface m_plugin = null;
	/**
	 * When false, setVisible ignores every call; nothing in this class sets it to false.
	 */
	protected boolean m_bVisible = true;
	/**
	 * Set by loadWindowSettings when no window_location is given, and consumed once by activate.
	 */
	protected boolean m_bSetDefaultLocation = false;
	protected KeyAdapter m_keyAdapter = new KeyAdapter(this);
	protected WindowAdapter m_winAdapter = new WindowAdapter(this);
	protected boolean m_bClosingOption = true;

	public DefaultPluginFrame() {
		// DO_NOTHING_ON_CLOSE is reapplied after every pack, so the close button never hides the
		// window by itself; closing works only through the window listener's deactivate path.
		m_frame = new JFrame() {
			public void pack() {
				super.pack();
				setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			}
		};
		((JFrame) m_frame).getContentPane().setLayout(new BorderLayout());
	}

	public void setSharedObjects(SharedObjectsInterface obj) {
		OBJBASE = obj;
	}

	public void activate(){
		OBJBASE.registerFrame(this);
		if(m_bSetDefaultLocation == true){
			// Default placement puts the frame just right of the flow manager UI. For example, a
			// preferred width of 300 with a left inset of 0 and a top inset of 25 gives (305, 25).
			Insets invalid = Toolkit.getDefaultToolkit().getScreenInsets(
			get_window().getGraphicsConfiguration());			
			Dimension d = OBJBASE.getFlowManagerUI().getPreferredSize();
			setLocation((int)d.getWidth()+5+invalid.left,invalid.top);
			// Cleared so later activations keep whatever position the window has instead of
			// snapping back.
			m_bSetDefaultLocation = false;
		}
		setVisible(true);
	}

	public void deactivate(){
		OBJBASE.unregisterFrame(this);
		setVisible(false);
	}

	public Dimension getSize() {
		return m_frame.getSize();
	}

	public void setPlugin(PluginUIInterface plugin) {
		m_plugin = plugin;
	}

	public PluginUIInterface getPlugin(){
		return m_plugin;
	}

	public void setTitle(String title) {
		((JFrame) m_frame).setTitle(title);
	}

	public void setSize(Dimension size) {
		m_frame.setSize(size);
	}

	public void setIconImage(Image image) {
		((JFrame) m_frame).setIconImage(image);
	}

	/**
	 * Removing the listener first stops it from being registered twice, because AWT accepts
	 * duplicate listeners and each copy would call deactivate. Passing false only removes it.
	 */
	public void setClosingOption(boolean bDeactivate) {
		m_bClosingOption = bDeactivate;
		removeWindowListener(m_winAdapter);
		if (bDeactivate) {
			addWindowListener(m_winAdapter);
		}
	}

	public JComponent getContainerWindow() {
		return (JComponent) ((JFrame) m_frame).getContentPane();
	}

	/**
	 * Settings are applied after packing, so a configured window_size replaces the packed size and
	 * the location maths uses the final frame size.
	 */
	public void pack() {
		m_frame.pack();
		loadWindowSettings();
	}

	/**
	 * Does nothing when no plug-in is set.
	 */
	protected void loadWindowSettings() {
		if (getPlugin() != null) {
			String szSize = getPlugin().getStringParamValue("window_size", null);
			String szLocation = getPlugin().getStringParamValue("window_location", null);
			String szIcon = getPlugin().getStringParamValue("window_icon", "altera/ipbu/flowmanager/resources/plugin.gif");
			String szTitle = getPlugin().getStringParamValue("window_title", getPlugin().getPluginId());
			// For example, window_title "Setup" with a wizard title "Core" gives "Setup - Core";
			// without window_title the plug-in id is used.
			setTitle(szTitle + " - " + OBJBASE.getFlowManager().getStateMachine().getMegawizardTitle());
			setResizable(getPlugin().getBooleanParamValue("window_resizable", false));
			if (szSize != null && szSize.length() > 0) {
				setSize(StaticValues.getDimension(szSize));
			}
			// The icon path is resolved as a resource of the application class loader.
			setIconImage(m_frame.getToolkit().getImage(OBJBASE.getAppResource().getApplicationClassLoader().getResource(szIcon)));
			if (szLocation != null && szLocation.length() > 0) {

				int locationX = 0;
				int locationY = 0;
				Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
				
				Insets invalid = Toolkit.getDefaultToolkit().getScreenInsets(
						get_window().getGraphicsConfiguration());
				
				Dimension dFrame = get_window().getSize();
				
				// Names match case-insensitively. center ignores the insets: a 1920x1080 screen
				// with a 400x300 frame gives (760, 390).
				if (szLocation.toLowerCase().equals("center")) {
					locationX = (int) (dScreen.getWidth() - dFrame.getWidth()) / 2;
					locationY = (int) (dScreen.getHeight() - dFrame.getHeight()) / 2;
					setLocation(locationX, locationY);
				} else if (szLocation.toLowerCase().equals("lower_left")) {
					locationX = invalid.left;
					// For example, screen height 1080, frame height 300 and bottom inset 40 give y
					// = 740.
					locationY = (int) (dScreen.getHeight() - dFrame.getHeight() - invalid.bottom);					
					setLocation(locationX, locationY);
				} else if (szLocation.toLowerCase().equals("lower_right")) {
					locationX = (int)(dScreen.getWidth() - dFrame.getWidth() - invalid.right);
					locationY = (int) (dScreen.getHeight() - dFrame.getHeight() - invalid.bottom);
									
					setLocation(locationX, locationY);
				} else if (szLocation.toLowerCase().equals("upper_right")) {
					locationX = (int)(dScreen.getWidth() - dFrame.getWidth() - invalid.right);
					locationY = invalid.top;
					setLocation(locationX, locationY);
				} else {
					// Any other value is parsed as a point and offset by the left and top insets,
					// so it is relative to the usable screen corner.
					Point p = StaticValues.getPoint(szLocation);
					locationX = (int) p.getX() + invalid.left;
					locationY = (int) p.getY()+invalid.top;
					setLocation(locationX, locationY);
				}
			} else {
				// Without a location, placement is left to activate.
				m_bSetDefaultLocation = true;
			}
		}
	}

	public void setVisible(boolean visible) {
		// In silent mode, or with m_bVisible false, the window state and key listener are left
		// untouched.
		if (m_bVisible && !OBJBASE.getFlowManager().isSilentMode()) {
			m_frame.setVisible(visible);
			if (visible) {
				// The Escape and key forwarding listener is attached only while the window is
				// shown.
				m_frame.addKeyListener(m_keyAdapter);
			} else {
				m_frame.removeKeyListener(m_keyAdapter);
			}
		}
	}

	public void setResizable(boolean resizable) {
		if (m_frame instanceof Frame) {
			((Frame) m_frame).setResizable(true);
		} else if (m_frame instanceof Dialog) {
			((Dialog) m_frame).setResizable(true);
		}
	}

	public Point getLocation() {
		return m_frame.getLocation();
	}

	public void setLocation(int x, int y) {
		m_frame.setLocation(x, y);
	}

	public void setLocation(Point p) {
		m_frame.setLocation(p);
	}

	public void addWindowListener(WindowListener listener) {
		m_frame.addWindowListener(listener);
	}

	public void removeWindowListener(WindowListener listener) {
		m_frame.removeWindowListener(listener);
	}

	public int getState() {
		return ((JFrame) m_frame).getState();
	}

	public void setState(int state) {
		((JFrame) get_window()).setState(state);
	}

	public void validate() {
		get_window().validate();
	}

	public void dispatchEvent(AWTEvent event) {
		get_window().dispatchEvent(event);
	}

	public Window get_window() {
		return m_frame;
	}

	/**
	 * The window listener is attached here only when the closing option is on.
	 */
	public void initialize() throws Exception {
		getContainerWindow().setBackground(DATABASE.DEFAULT_BACKGROUND);
		if (m_bClosingOption) {
			addWindowListener(m_winAdapter);
		}
	}

	/**
	 * Returns this for the three interface ids, and null for any other id; a null id throws.
	 */
	public Object getNextGenerationObject(String id) {
		if (id.equals("BaseInterface")) {
			return this;
		}
		if (id.equals("PluginFrameInterface")) {
			return this;
		}
		if (id.equals("SharedAccessInterface")) {
			return this;
		}
		return null;
	}

	public void uninitialize() throws Exception {
		if (m_frame != null) {
			m_frame.dispose();
		}
	}

	/**
	 * Closing deactivates the plug-in when one is set, so the plug-in can run its own teardown;
	 * otherwise only the frame is deactivated.
	 */
	private static class WindowAdapter extends java.awt.event.WindowAdapter {
		private final DefaultPluginFrame owner;
		
		private WindowAdapter(DefaultPluginFrame owner) {
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent we) {
			if (owner.getPlugin() != null) {
				owner.getPlugin().deactivate();
			} else {
				owner.deactivate();
			}
		}
	}

	private static class KeyAdapter extends java.awt.event.KeyAdapter {
		private final DefaultPluginFrame owner;
		
		private KeyAdapter(DefaultPluginFrame owner) {
			this.owner = owner;
		}
		
		public void keyReleased(KeyEvent ke) {
			owner.processKeyEvent(ke);
		}
	}

	/**
	 * Escape is consumed and converted into WINDOW_CLOSING, so it follows the same path as the
	 * close button. All other keys are passed to the plug-in.
	 */
	protected void processKeyEvent(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (!ke.isConsumed()) {
				ke.consume();
			}
			dispatchEvent(new WindowEvent(get_window(), WindowEvent.WINDOW_CLOSING));
		} else {
			getPlugin().handleKeyEvent(ke);
		}
	}
}
