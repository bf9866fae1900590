/*
 * Builds and drives the wizard panel that chooses how the stripe and the PLD connect: two bridges,
 * two interrupt directions, debug and trace extensions and a GPIO port, plus the interrupt mode
 * and GPIO width. onInitialize loads stored settings into the controls, and actionPerformed keeps
 * dependent controls in step as check boxes change. The onStateChanged methods react to reserved
 * trace pins and device changes from elsewhere, and onFinish writes every control back.
 * enable_gpio_controls holds the per-device GPIO rules and needs m_device set first, which
 * onInitialize does.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

class exc_pld_bus_panel extends WYPanel
{

  private final static int X_INTRA_COMP_PADDING = 5,
                           Y_INTRA_COMP_PADDING = 3;

  private final static String TITLE_STRING = "PLD interface";

  /**
   * Group numbers equal i >> 1 for check-box index i in the constructor: checks 0-1 fall in group
   * 0, 2-3 in group 1, 4-5 in group 2, and 6 alone in group 3.
   */
  private final static int BRIDGE_GROUP = 0,
                           INTS_GROUP = 1,
                           GPIO_GROUP = 3;

  /**
   * Indices into m_enablePLDCheck and m_enablePLDPanel; actionPerformed maps an action command
   * back to one of these.
   */
  private final static int STRIPE_TO_PLD_BRIDGE = 0,
                           PLD_TO_STRIPE_BRIDGE = 1,
                           STRIPE_TO_PLD_INT = 2,
                           PLD_TO_STRIPE_INT = 3,
                           DEBUG_EXTENSIONS = 4,
                           TRACE_EXTENSIONS = 5,
                           GPIO_EXTENSIONS = 6;

  private final static String[] TITLE_STRINGS = { "Bridges", "Interrupts", "Trace / Debug", "General Purpose IO (GPIO)" };

  /**
   * Number of STATIC_TEXT lines shown per group; a zero gives the group no note, so STATIC_TEXT is
   * only indexed for its two rows.
   */
  private final static int[] STATIC_TEXT_LENGTH = { 3, 7, 0, 0 };

  private final static String[][]
    STATIC_TEXT = {
      { "Note: The PLD-TO-STRIPE bridge allows a master or masters in the PLD to",
        "access resources in the 'stripe'. Similarly the STRIPE-TO-PLD bridge allows",
        "masters in the 'stripe' access to resources in the PLD." },
      { "Note: If you choose to implement an interrupt controller within the PLD",
        "then you must also select the mode of operation for the main interrupt",
        "controller (in the 'stripe'), which will determine how these PLD interrupt",
        "request signals are handled.",
        " ",
        "If you select Mode 3 you will also need to configure the PLD_MS register in",
        "the 'stripe'. Please refer to the Excalibur data sheet for more details." }
  };

  private final static String[] ENABLE_PLD_CHECK_STRINGS = {
    "Do you want to use the STRIPE-TO-PLD bridge (Master Port)?",
    "Do you want to use the PLD-TO-STRIPE bridge (Slave Port)?",
    "Do you want to use the STRIPE-TO-PLD interrupt sources?",
    "Do you want to use the PLD-TO-STRIPE interrupt sources?",
    "Do you want to use processor debug extensions?",
    "Do you want to use processor trace extensions?",
    "Do you want to use the GPIO port?"
  };

  private final static char[] ENABLE_PLD_HOTKEYS = {
    'p', 's', 'i', 'r', 'd', 't', 'g'
  };

  private final static String[] ENABLE_PLD_TOOLTIPS = {
    "Tooltip text TBD.",
    "Tooltip text TBD.",
    "Tooltip text TBD.",
    "Tooltip text TBD.",
    "Tooltip text TBD.",
    "Tooltip text TBD.",
    "Tooltip text TBD."
  };

  /**
   * Consecutive values, so a command minus 200 gives the check-box index 0 to 6, which
   * actionPerformed relies on.
   */
  private final static int[] ENABLE_PLD_COMMANDS = {
    200, 201, 202, 203, 204, 205, 206
  };

  private final static String INTERRUPT_COMBO_STRING = "Select PLD interrupt mode";

  private final static char INTERRUPT_COMBO_HOTKEY = 'o';

  private final static String INTERRUPT_COMBO_TOOLTIP = "Tooltip text TBD.";

  private final static String[] INTERRUPT_COMBO_STRINGS =
    { "Mode 1 - Five bit priority code and 1 individual",
      "Mode 2 - Six bit priority code",
      "Mode 3 - Six individual requests" };

  private final static String GPIO_DATAWIDTH_STRING = "GPIO Data Width";

  private final static String GPIO_DATA4_STRING = "4";

  private final static String GPIO_DATA4_TOOLTIP = "Tooltip text TBD.";

  private final static char GPIO_DATA4_HOTKEY = '4';

  private final static String GPIO_DATA8_STRING = "8";

  private final static String GPIO_DATA8_TOOLTIP = "Tooltip text TBD.";

  private final static char GPIO_DATA8_HOTKEY = '8';

  private WYPanel[]                         m_groupPanel;
  private WXPanel[]                         m_enablePLDPanel;
  private WXPanel                           m_intPanel;
  private WXPanel                           m_gpio_data_width_panel;
  private exc_radio_button                  m_gpio_data_width_4,
                                            m_gpio_data_width_8;
  private exc_label                         m_gpio_data_width_label;
  private exc_check_box[]                   m_enablePLDCheck;
  private exc_combo_box                     m_intCombo;

  private exc_pld_page                      m_parent;

  /**
   * Master bridge value last written by actionChangePending, or seen at the end of onInitialize.
   */
  private boolean                           m_change_pending;

  /**
   * m_init stays true until onInitialize completes; m_master_bridge follows check box 0, the
   * stripe-to-PLD bridge.
   */
  public  boolean                           m_init = true,
                                            m_master_bridge;

  /**
   * Device name, uppercased in onInitialize and compared against "EPXA1" and "EPXA4" in
   * enable_gpio_controls.
   */
  private String                            m_device;

  public exc_pld_bus_panel(exc_pld_page parent)
  {
    exc_static_text_panel[] staticTextPanel = new exc_static_text_panel[3];

    m_groupPanel = new WYPanel[4];
    m_enablePLDPanel = new WXPanel[7];
    m_enablePLDCheck = new exc_check_box[7];

    // Each pass adds one check box. An even i first opens group i >> 1 with its border and any
    // note. The group is attached to this panel once its last box is in: at odd i, or at i = 6 for
    // the one-box GPIO group.
    for (int i = 0; i < 7; i++)
    {
      int j = i >> 1;
      if ((i & 1) == 0)
      {
        m_groupPanel[j] = new WYPanel();
        m_groupPanel[j].addTitledBorder(TITLE_STRINGS[j]);
        if (STATIC_TEXT_LENGTH[j] > 0)
        {
          staticTextPanel[j] = new exc_static_text_panel(STATIC_TEXT[j], STATIC_TEXT_LENGTH[j], 0, CnxItemConsts.ITALIC, 0);
          m_groupPanel[j].add(staticTextPanel[j]);
          m_groupPanel[j].addRigidArea(Y_INTRA_COMP_PADDING);
        }
      }
      m_enablePLDPanel[i] = new WXPanel();
      m_enablePLDCheck[i] = new exc_check_box(ENABLE_PLD_CHECK_STRINGS[i]);
      m_enablePLDCheck[i].setMnemonic(ENABLE_PLD_HOTKEYS[i]);
      m_enablePLDCheck[i].setActionCommand(Integer.toString(ENABLE_PLD_COMMANDS[i]));
      m_enablePLDCheck[i].addActionListener(this);
      // The shift doubles the padding, indenting each check box by 10.
      m_enablePLDPanel[i].addRigidArea(X_INTRA_COMP_PADDING << 1);
      m_enablePLDPanel[i].add(m_enablePLDCheck[i]);
      m_enablePLDPanel[i].addGlueArea();
      m_groupPanel[j].add(m_enablePLDPanel[i]);
      if ((i & 1) == 1)
      {
        // The interrupt-mode row goes after both interrupt check boxes, when i = 3.
        if (j == INTS_GROUP)
        {
          m_intPanel = new WXPanel();
          exc_label intLabel = new exc_label(INTERRUPT_COMBO_STRING);
          m_intPanel.addRigidArea(X_INTRA_COMP_PADDING << 1);
          m_intPanel.add(intLabel);
          m_intCombo = new exc_combo_box(INTERRUPT_COMBO_STRINGS);
          m_intCombo.setMaximumSize(new Dimension(120, 20));
          m_intPanel.addRigidArea(X_INTRA_COMP_PADDING);
          m_intPanel.add(m_intCombo);
          m_intPanel.addGlueArea();
          m_groupPanel[INTS_GROUP].addRigidArea(6);
          m_groupPanel[INTS_GROUP].add(m_intPanel);
          m_groupPanel[INTS_GROUP].addRigidArea(Y_INTRA_COMP_PADDING);
        }
        this.add(m_groupPanel[j]);
        this.addRigidArea(Y_INTRA_COMP_PADDING);
      }
      else if (i == GPIO_EXTENSIONS)
      {
        // Reached only at i = 6, the even index with no partner, so group 3 gets its width row and
        // is attached here rather than in the odd-index branch.
        m_gpio_data_width_panel = new WXPanel();
        m_gpio_data_width_label = new exc_label(GPIO_DATAWIDTH_STRING);
        m_gpio_data_width_4 = new exc_radio_button(GPIO_DATA4_STRING);
        m_gpio_data_width_4.setMnemonic(GPIO_DATA4_HOTKEY);
        m_gpio_data_width_8 = new exc_radio_button(GPIO_DATA8_STRING);
        m_gpio_data_width_8.setMnemonic(GPIO_DATA8_HOTKEY);
        // The ButtonGroup makes the 4 and 8 buttons mutually exclusive.
        ButtonGroup gpio_data_width = new ButtonGroup();
        gpio_data_width.add(m_gpio_data_width_4);
        gpio_data_width.add(m_gpio_data_width_8);
        m_gpio_data_width_panel.addRigidArea(10);
        m_gpio_data_width_panel.add(m_gpio_data_width_label);
        m_gpio_data_width_panel.addRigidArea(10);
        m_gpio_data_width_panel.add(m_gpio_data_width_4);
        m_gpio_data_width_panel.addRigidArea(5);
        m_gpio_data_width_panel.add(m_gpio_data_width_8);
        m_gpio_data_width_panel.addGlueArea();
        exc_pld_bus_panel.this.m_groupPanel[j].add(m_gpio_data_width_panel);
        this.add(m_groupPanel[j]);
        this.addRigidArea(Y_INTRA_COMP_PADDING);
      }
    }
  }

  public void actionChangePending()
  {
    // Writes only when check box 0 changed since the last write or initialisation. For example,
    // starting from true and then unchecked: false differs from true, so false is written and
    // recorded, and a second call writes nothing.
    if (m_change_pending != m_master_bridge)
    {
      setBooleanPrivate("ENABLE_STRIPE_TO_PLD_BRIDGE", m_master_bridge);
      m_change_pending = m_master_bridge;
    }
  }

  protected boolean onInitialize()
  {
    // With dalrolio_2.sb2 set, the bridge and interrupt groups are disabled and fixed: both
    // bridges on, stripe-to-PLD interrupts off, and PLD-to-stripe interrupts on in Mode 3. They
    // are not read from settings.
    if (dalrolio_2.sb2)
    {
      m_groupPanel[0].setEnabled(false);
      m_groupPanel[1].setEnabled(false);

      m_enablePLDCheck[0].setSelected(true);
      m_enablePLDCheck[1].setSelected(true);
      m_enablePLDCheck[2].setSelected(false);
      m_enablePLDCheck[3].setSelected(true);

      m_intCombo.setSelectedItem("Mode 3 - Six individual requests");
      m_master_bridge = true;
    }
    else
    {

      /*
       * Master bridge relates to setting ENABLE_STRIPE_TO_PLD_BRIDGE.
       */

      m_master_bridge = getBooleanPrivate("ENABLE_STRIPE_TO_PLD_BRIDGE", true);

      m_enablePLDCheck[0].setSelected(m_master_bridge);
      m_enablePLDCheck[1].setSelected(getBooleanPrivate("ENABLE_PLD_TO_STRIPE_BRIDGE", true));
      m_enablePLDCheck[2].setSelected(getBooleanPrivate("ENABLE_STRIPE_TO_PLD_INTERRUPT", true));
      m_enablePLDCheck[3].setSelected(getBooleanPrivate("ENABLE_PLD_TO_STRIPE_INTERRUPT", false));
      m_intCombo.setSelectedItem(getStringPrivate("PLD_TO_STRIPE_INTERRUPT_MODE", "Mode 3 - Six individual requests"));
      // The interrupt-mode row is usable only while PLD-to-stripe interrupts are on, the same rule
      // actionPerformed applies.
      m_intPanel.setEnabled(m_enablePLDCheck[3].isSelected());
    }

    m_enablePLDCheck[4].setSelected(getBooleanPrivate("ENABLE_DEBUG_EXTENSIONS", false));

    // Don't allow selection of trace extensions unless the trace pins are reserved
    boolean reserveTracePins = getBooleanPrivate("RESERVE_TRACE_PINS", false);
    if (reserveTracePins)
      m_enablePLDCheck[TRACE_EXTENSIONS].setSelected(getBooleanPrivate("ENABLE_TRACE_EXTENSIONS", false));
    else
      m_enablePLDCheck[TRACE_EXTENSIONS].setSelected(false);
    m_enablePLDPanel[TRACE_EXTENSIONS].setEnabled(reserveTracePins);

    // Get selected device; set up GPIO data width controls
    m_device = getStringPrivate("DEVICE", "EPXA10");
    // Uppercased so the device comparisons in enable_gpio_controls match whatever case the setting
    // uses.
    m_device = m_device.toUpperCase();

    boolean gpio_port = getBooleanPrivate("ENABLE_GPIO_PORT", false);
    int    port_width = getIntegerPrivate("GPIO_PORT_WIDTH", 4);

    m_enablePLDCheck[GPIO_EXTENSIONS].setSelected(gpio_port);

    // Any stored width other than 4 leaves the 4 button unselected, which enable_gpio_controls
    // then reads as width 8; for example, 16 becomes 8.
    m_gpio_data_width_4.setSelected(port_width == 4);

    // Must follow the m_device assignment, because enable_gpio_controls calls equals on it and may
    // clear the GPIO check or force width 4.
    enable_gpio_controls();


    updatePageDisplay();

    m_init = false;

    /*
     * Keep a note of the last master bridge selection seen.
     */

    m_change_pending = m_master_bridge;

    return true;
  }

  /**
   * GPIO is offered only on EPXA1 and EPXA4, and 8-bit width only on EPXA4. For example, EPXA1
   * with the port on and 8 selected ends with the check still selected, width 4 selected, and the
   * 8 button disabled. On any other device the check is cleared and disabled, and both width
   * buttons are disabled.
   */
  protected void enable_gpio_controls()
  {
    boolean gpio_device_supported = m_device.equals("EPXA1") || m_device.equals("EPXA4");
    boolean capable_of_32bit_access = m_device.equals("EPXA4");
    boolean gpio_port             = m_enablePLDCheck[GPIO_EXTENSIONS].isSelected();
    int     gpio_data_width       = m_gpio_data_width_4.isSelected() ? 4 : 8;

    gpio_port = gpio_device_supported ? gpio_port : false;

    // Narrows an 8-bit choice to 4 only when the port is on; with the port off the width buttons
    // keep their state.
    if (gpio_port && (gpio_data_width == 8) && !capable_of_32bit_access)
      gpio_data_width = 4;

    m_enablePLDCheck[GPIO_EXTENSIONS].setSelected(gpio_port);
    m_enablePLDCheck[GPIO_EXTENSIONS].setEnabled(gpio_device_supported);
    m_gpio_data_width_label.setEnabled(gpio_device_supported && gpio_port);

    // Both buttons are set explicitly, so exactly one of them ends up selected.
    m_gpio_data_width_4.setSelected(gpio_data_width == 4);
    m_gpio_data_width_8.setSelected(gpio_data_width != 4);
    m_gpio_data_width_4.setEnabled(gpio_device_supported && gpio_port);
    m_gpio_data_width_8.setEnabled(capable_of_32bit_access && gpio_port);
  }

  public void actionPerformed(ActionEvent e)
  {
      // This relies on the commands from the check boxes being sequential!
    switch (Integer.parseInt(e.getActionCommand()) - ENABLE_PLD_COMMANDS[0])
    {
      // Cases are check-box indices, obtained by subtracting 200 from the parsed action command.
      case STRIPE_TO_PLD_BRIDGE:
        m_master_bridge = m_enablePLDCheck[STRIPE_TO_PLD_BRIDGE].isSelected();
        break;

      case PLD_TO_STRIPE_BRIDGE: // Independent action (slave bridge)!
        break;

      case STRIPE_TO_PLD_INT:
        break;

      case PLD_TO_STRIPE_INT:
        m_intPanel.setEnabled(m_enablePLDCheck[PLD_TO_STRIPE_INT].isSelected());
        break;

      case DEBUG_EXTENSIONS: // Independent action!
        break;

      case TRACE_EXTENSIONS: // Independent action!
        break;

      case GPIO_EXTENSIONS:
        enable_gpio_controls();
        break;

      default:
        break;
    }

    // Every check-box action ends with a display update, including boxes with no case-specific
    // work.
    updatePageDisplay();
  }

  public void onStateChangedTracePins()
  {
    // No need to do anything until all the GUI has been created
    if (dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_init)
      return;
    // Unreserving the trace pins also clears the trace check box; reserving them again only
    // re-enables the row and leaves the box unchecked.
    boolean reserveTracePins = getBooleanPrivate("RESERVE_TRACE_PINS");
    m_enablePLDPanel[TRACE_EXTENSIONS].setEnabled(reserveTracePins);
    if (!reserveTracePins)
      m_enablePLDCheck[TRACE_EXTENSIONS].setSelected(false);
  }

  public void onStateChangedDevice()
  {
    // No need to do anything until all the GUI has been created
    if (dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_init)
      return;
    // Device is read fresh from exc_settings, then the GPIO rules are reapplied, which may clear
    // the GPIO check.
    m_device = exc_settings.get_device_name();

    enable_gpio_controls();
  }

  public void onFinish()
  {
    setBooleanPrivate("ENABLE_PLD_TO_STRIPE_BRIDGE", m_enablePLDCheck[PLD_TO_STRIPE_BRIDGE].isSelected());
    setBooleanPrivate("ENABLE_STRIPE_TO_PLD_BRIDGE", m_enablePLDCheck[STRIPE_TO_PLD_BRIDGE].isSelected());
    setBooleanPrivate("ENABLE_PLD_TO_STRIPE_INTERRUPT", m_enablePLDCheck[PLD_TO_STRIPE_INT].isSelected());
    setBooleanPrivate("ENABLE_STRIPE_TO_PLD_INTERRUPT", m_enablePLDCheck[STRIPE_TO_PLD_INT].isSelected());
    setBooleanPrivate("ENABLE_STRIPE_TO_PLD_INTERRUPT", m_enablePLDCheck[STRIPE_TO_PLD_INT].isSelected());
    // The mode is stored wrapped in literal double quotes, for example "\"Mode 2 - Six bit
    // priority code\"".
    setStringPrivate("PLD_TO_STRIPE_INTERRUPT_MODE", "\"" + (String)m_intCombo.getSelectedItem() + "\"");
    setBooleanPrivate("ENABLE_DEBUG_EXTENSIONS", m_enablePLDCheck[DEBUG_EXTENSIONS].isSelected());
    setBooleanPrivate("ENABLE_TRACE_EXTENSIONS", m_enablePLDCheck[TRACE_EXTENSIONS].isSelected());
    setBooleanPrivate("ENABLE_GPIO_PORT", m_enablePLDCheck[GPIO_EXTENSIONS].isSelected());
    // Width 4 when the 4 button is selected, otherwise 8.
    setIntegerPrivate("GPIO_PORT_WIDTH", m_gpio_data_width_4.isSelected() ? 4 : 8);
  }
}
