package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * <p>Title: SpecialPluginFrame</p>
 * <p>Description: Special use for a plugin frame.</p>
 */
public class SpecialPluginFrame extends DefaultPluginFrame implements SpecialPluginFrameInterface {

  protected Window m_owner = null;
  /**
   * Stays true until setFrame supplies an outside window. While true, initialize creates its own
   * JDialog.
   */
  protected boolean m_bNative = true;

  /**
   * Plugin parameter that turns on the IPTB background colour
   */
  protected static final String IPTB_BACKGROUND = "iptb_background";

  /**
   * setFrame
   *
   * @param frame Window
   */
  public void setFrame(Window frame) {
    // Supplying a frame means initialize will not create a JDialog, even if an owner is set.
    m_frame = frame;
    m_bNative = false;
  }

  /**
   * isNative
   *
   * @return boolean
   */
  protected boolean isNative() {
    return m_bNative;
  }

  /**
   * setTitle
   *
   * @param title String
   */
  public void setTitle(String title) {
    if (m_frame instanceof Dialog) {
      ((Dialog) m_frame).setTitle(title);
    }
    else {
      super.setTitle(title);
    }
  }

  /**
   * setIconImage
   *
   * @param icon Image
   */
  public void setIconImage(Image icon) {
    // JDialog frames ignore the icon request.
    if (m_frame instanceof JDialog) {
    }
    else {
      super.setIconImage(icon);
    }
  }

  /**
   * getContainerWindow
   *
   * @return JComponent
   */
  public JComponent getContainerWindow() {
    if (m_frame instanceof JDialog) {
      // The cast assumes the dialog's content pane is a JComponent.
      return (JComponent) ((JDialog) m_frame).getContentPane();
    }
    else {
      return super.getContainerWindow();
    }
  }

  /**
   * pack
   */
  public void pack() {
    // The background is changed only when the plugin enables the iptb_background parameter. This
    // is done before the window settings are loaded.
    if (getPlugin().getBooleanParamValue(IPTB_BACKGROUND,false)) {
      setIPTBBackground(getContainerWindow());
    }
    loadWindowSettings();
  }

  /**
   * setIPTBBackground
   *
   * @param comp Component
   */
  protected void setIPTBBackground(Component comp) {
    // Recurses into every nested container, so the whole tree gets DEFAULT_BACKGROUND.
    comp.setBackground(DATABASE.DEFAULT_BACKGROUND);
    if (comp instanceof Container) {
      for (int i = 0; i < ( (Container) comp).getComponentCount(); i++) {
        setIPTBBackground( ( (Container) comp).getComponent(i));
      }
      return;
    }
  }

  /**
   * setResizable
   *
   * @param resizable boolean
   */
  public void setResizable(boolean resizable) {
    if (m_frame instanceof Dialog) {
      // dialog frames are always made resizable, whatever is requested
      ((Dialog) m_frame).setResizable(true);
    }
    else {
      super.setResizable(resizable);
    }
  }

  /**
   * getState
   *
   * @return int
   */
  public int getState() {
    // Windows that are not a Frame always report NORMAL, and setState does nothing for them.
    if (m_frame instanceof Frame) {
      return super.getState();
    }
    return Frame.NORMAL;
  }

  /**
   * setState
   *
   * @param state int
   */
  public void setState(int state) {
    if (m_frame instanceof Frame) {
      super.setState(state);
    }
  }

  /**
   * initialize
   *
   * @throws Exception
   */
  public void initialize() throws Exception {
    if (isNative()) {
      // A dialog is created only for a Frame or Dialog owner. If the owner is null or another kind
      // of window, m_frame is left as it was before super.initialize runs.
      if (m_owner instanceof Frame) {
        m_frame = new JDialog( (Frame) m_owner, false) {
          public void pack() {
            super.pack();
            // After every pack the dialog ignores the window close button, so closing it has to be
            // handled somewhere else.
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
          }
        };
      }
      else if (m_owner instanceof Dialog) {
        m_frame = new JDialog( (Dialog) m_owner, false) {
          public void pack() {
            super.pack();
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
          }
        };
      }
    }
    super.initialize();
  }

  /**
   * getNextGenerationObject
   *
   * @param id String
   * @return Object
   */
  public Object getNextGenerationObject(String id) {
    // This class answers to its own interface name and passes every other id to the parent class.
    if(id.equals("SpecialPluginFrameInterface")) {
      return this;
    }
    return super.getNextGenerationObject(id);
  }

  /**
   * setOwner
   *
   * @param owner Window
   */
  public void setOwner(Window owner) {
    m_owner = owner;
  }

}
