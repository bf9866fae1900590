/*
 * Builds a vertically stacked panel that only shows a fixed message saying registers need no extra
 * settings. It keeps no settings of its own. The constructor ends by adding the panel to the
 * parent settings panel under a card name, so creating the panel is all it takes to register it
 * there.
 */
package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

//-----------------------------------------------------------------------------
//                                wPanel subclass
//-----------------------------------------------------------------------------

// Panel for Registers Panel
//----------------------------------------------------------------------------
//                               WYPanel Subclass
//----------------------------------------------------------------------------

public class exc_registers_panel extends WYPanel {

//------------------------------------------------------------------------
//                             Constants
//------------------------------------------------------------------------

private static final int X_INTRA_COMP_PADDING = 5;
private static final int Y_INTRA_COMP_PADDING = 3;

private static final String REGISTERS_SETTINGS = "No Additional Settings for Registers";

/**
 * The parent receives this value as the string "0" for the card name. The PLD panels in the same
 * parent use 11 to 14, so the names don't clash.
 */
public static final int REGISTERS_CARD = 0;

//------------------------------------------------------------------------
//                             Fields
//------------------------------------------------------------------------

exc_memory_map_settings_panel m_parent;

//------------------------------------------------------------------------
//                           Constructor
//------------------------------------------------------------------------

public exc_registers_panel(exc_memory_map_settings_panel parent) {

  // The constructor's last step calls add on this parent, so a null parent there throws.
  m_parent = parent;

  // Add spacing at top of Registers panel.

  addRigidArea(Y_INTRA_COMP_PADDING*2);

  // Add Message Panel.

  WXPanel pMessagePanel = new WXPanel();
  exc_label pMessageLabel = new exc_label(REGISTERS_SETTINGS);
  pMessagePanel.addRigidArea(X_INTRA_COMP_PADDING);
  pMessagePanel.add(pMessageLabel);
  pMessagePanel.addGlueArea();

  add(pMessagePanel);

  // Add the panel to the parent

  m_parent.add(Integer.toString(REGISTERS_CARD), this);


  } // END Constructor



} // END exc_registers_panel
