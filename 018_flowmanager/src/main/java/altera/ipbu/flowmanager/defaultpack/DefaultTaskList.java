/*
 * Shows a vertical column of task buttons and runs the plugin for each clicked button on its own
 * background thread. Clicks are queued by actionPerformed and handled in arrival order by run,
 * which activates the plugin named by the event's action command. setSharedObjects must come
 * before initialize, because initialize reads OBJBASE to set up the dispatcher thread, and
 * setTaskList must come before it for any buttons to be built. Special buttons are placed at the
 * bottom of the outer panel, and the others are stacked in the inner panel.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WMenuItem;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WTaskButton;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.TaskPanelInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <p>Title: DefaultTaskList</p>
 * <p>Description: Default task list place holder class</p>
 */
public class DefaultTaskList extends JPanel implements ActionListener,
    TaskPanelInterface, SharedAccessInterface, Runnable {

  /**
   * Holds WTaskButton elements, since jbInit casts each one.
   */
  protected Vector m_buttons = null;

  protected SharedObjectsInterface OBJBASE = null;
  protected Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  protected Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

  /**
   *     The main panel that contains the task buttons.
   */
  protected WPanel m_innerTaskPanel = new WPanel();

  /**
   *     The outer panel holding the task buttons and the special button.
   */
  protected WPanel m_taskPanel = new WPanel();

  /**
   *     Thread that handles the queued events one after another.
   */
  protected Thread m_dispatchThread = null;

  /**
   *     Contains all the unprocessed events.
   */
  protected Vector m_events = new Vector(5);

  /**
   * The width starts at 165 and only grows to the widest scaled button, while the height adds up
   * each button's height and separator.
   */
  protected int m_defaultWidth = 165;
  protected int m_defaultHeight = 0;
  /**
   * This counter is static, so every instance shares it, and jbInit resets it to 1.
   */
  protected static int STEP_COUNTER = 1;

  /**
   * DefaultTaskList
   */
  public DefaultTaskList() {
    // Passing true makes the JPanel double-buffered.
    super(true);
  }

  /**
   * setSharedObjects
   *
   * @param objBase SharedObjectsInterface
   */
  public void setSharedObjects(SharedObjectsInterface objBase) {
    OBJBASE = objBase;
  }

  /**
   * setTaskList
   *
   * @param taskList Vector
   */
  public void setTaskList(Vector taskList) {
    m_buttons = taskList;
  }

  /**
   * initialize
   *
   * @throws Exception
   */
  public void initialize() throws Exception {
    // At most one dispatcher thread is created per instance, but jbInit still runs on every call.
    if (m_dispatchThread == null) {
      m_dispatchThread = new Thread(this,
                                    "Task dispatcher thread " +
                                    String.valueOf(toString().hashCode()));
      // Plugin code run on the dispatcher loads through the application class loader, which needs
      // OBJBASE to be set already.
      m_dispatchThread.setContextClassLoader(OBJBASE.getAppResource().
          getApplicationClassLoader());
      m_dispatchThread.start();
    }
    jbInit();
  }

  /**
   * uninitialize
   *
   * @throws Exception
   */
  public void uninitialize() throws Exception {
  }

  /**
   * getUIComponent
   *
   * @return JComponent
   */
  public JComponent getUIComponent() {
    return this;
  }

  /**
   * jbInit
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    this.setBackground(DATABASE.DEFAULT_BACKGROUND);
    this.setLayout(new BorderLayout());
    m_taskPanel.setBackground(DATABASE.DEFAULT_BACKGROUND);
    m_taskPanel.setLayout(new BorderLayout());
    BoxLayout box = new BoxLayout(m_innerTaskPanel, BoxLayout.Y_AXIS);
    m_innerTaskPanel.setLayout(box);
    m_innerTaskPanel.setBackground(DATABASE.DEFAULT_BACKGROUND);

    // Step numbering restarts at 1 on each build, so the first config or generate button is
    // labelled "Step 1:".
    STEP_COUNTER = 1;
    if (m_buttons != null) {
      for (int i = 0; i < m_buttons.size(); i++) {
        addTask( (WTaskButton) m_buttons.get(i));
      }
    }
    m_taskPanel.add(Box.createVerticalStrut(1), BorderLayout.NORTH);
    m_taskPanel.add(m_innerTaskPanel, BorderLayout.CENTER);
    this.add(m_taskPanel, BorderLayout.CENTER);
    this.setPreferredSize(getReasonableDefaultSize());
  }

  /**
   * addTask
   *
   * @param button WTaskButton
   */
  protected void addTask(WTaskButton button) {
    // "config" matches in any case, while "generate" matches only in exact lower case.
    if (button.getTaskType().equalsIgnoreCase("config") ||
        button.getTaskType().equals("generate")) {
      button.setText("<HTML><FONT size=2>Step " + STEP_COUNTER++ +
                     ":</FONT><BR>" + button.getText() + "</HTML>");
    }
    else {
      button.setText("<HTML>" + button.getText() + "</HTML>");
    }
    int buttonWidth = (int)button.getPreferredSize().getWidth();
    // The width is scaled by 1.13 and truncated, so 150 becomes 169, which is above 165 and widens
    // the column to 169. Panels added earlier keep the width in force when they were added.
    buttonWidth = (int)(buttonWidth * 1.13);
    int buttonHeight = (int)button.getPreferredSize().getHeight();
    if (buttonWidth > m_defaultWidth) {
      m_defaultWidth = buttonWidth;
    }
    button.addActionListener(this);
    WPanel panel = new WPanel(new GridLayout(1,1));
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    panel.setBackground(DATABASE.DEFAULT_BACKGROUND);
    panel.add(button);
    if (!button.isSpecial()) {
      // Ordinary buttons are at least 45 pixels tall and special ones at least 50.
      if (buttonHeight < 45)
        buttonHeight = 45;
      panel.setPreferredSize(new Dimension(m_defaultWidth, buttonHeight));
      m_defaultHeight += buttonHeight;
      // The separator strut goes above the button's panel and counts toward the default height.
      if (button.getSeparator() > 0) {
        Component separator = Box.createVerticalStrut(button.getSeparator());
        separator.setBackground(button.getBackground());
        m_innerTaskPanel.add(separator);
        m_defaultHeight += button.getSeparator();
      }
      m_innerTaskPanel.add(panel);
    }
    else {
      if (buttonHeight < 50)
        buttonHeight = 50;
      panel.setPreferredSize(new Dimension(m_defaultWidth, buttonHeight));
      m_defaultHeight += buttonHeight;
      if (button.getSeparator() > 0) {
        // For a special button the strut still goes at the end of the inner list, not beside the
        // button.
        m_innerTaskPanel.add(Box.createVerticalStrut(button.getSeparator()));
        m_defaultHeight += button.getSeparator();
      }
      m_taskPanel.add(panel, BorderLayout.SOUTH);

    }
  }

  public Dimension getReasonableDefaultSize() {
    // Adds a 5-pixel margin to the accumulated width and height.
    return new Dimension(m_defaultWidth+5, m_defaultHeight+5);
  }

  /**
   * getNextGenerationObject
   *
   * @param id String
   * @return Object
   */
  public Object getNextGenerationObject(String id) {
    // The same object serves all three interface ids, and any other id gives null.
    if (id.equals("BaseInterface")) {
      return this;
    }
    else if (id.equals("SharedAccessInterface")) {
      return this;
    }
    else if (id.equals("TaskPanelInterface")) {
      return this;
    }
    return null;
  }

  /**
   * actionPerformed
   *
   * @param me ActionEvent
   */
  public void actionPerformed(ActionEvent me) {
    // Queues the event and wakes the dispatcher waiting in run.
    synchronized (this) {
      m_events.add(me);
      this.notify();
    }
  }

  /**
   * handleAction
   *
   * @param me ActionEvent
   */
  protected void handleAction(ActionEvent me) {
    // The source must be a WTaskButton or a WMenuItem, or the cast fails.
    Object button = me.getSource();

    UserDataInterface data = null;
    if (button instanceof WTaskButton) {
      ( (WTaskButton) button).setCursor(waitCursor);
      data = ( (WTaskButton) button).get_data();
    }
    else {
      data = ( (WMenuItem) button).get_data();
    }
    // The wait cursor stays on while the plugin is activated, and the hand cursor is set only
    // after activatePlugin returns.
    OBJBASE.getPluginManager().activatePlugin(me.getActionCommand());

    if (button instanceof WTaskButton) {
      ( (WTaskButton) button).setCursor(handCursor);
    }
  }

  /**
   * run
   */
  public void run() {
    // Registers the dispatcher with the shared objects before any events are handled.
    OBJBASE.registerThread(m_dispatchThread,true);
    while (Thread.currentThread().isInterrupted() == false) {
      try {
        synchronized (this) {
          // Looping on the empty check guards against waking with nothing queued.
          while (m_events.size() == 0) {
            this.wait();
          }
        }

        // Handles the events in order and removes each one only after it has been handled.
        while (m_events.size() > 0) {
          handleAction( (ActionEvent) m_events.get(0));
          m_events.remove(0);
        }
      }
      catch (InterruptedException ie) {
        // An interrupt during the wait ends the dispatcher loop.
        break;
      }
    }
    // Reports the thread's end only in complete debug mode.
    if (FlowConstants.isDebugComplete()) {
      System.err.println("MSG DTL-1: " +
                         Thread.currentThread().getName() + " is now dead");
    }
  }
}
