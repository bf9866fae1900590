package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;

//######################################################################
//# LSBBitsRemovedPanel                                               #
//######################################################################

class LSBBitsRemovedPanel extends WXPanel {
  private static final int X_INTRA_COMP_PADDING = 5;
  private static final int Y_INTRA_COMP_PADDING = 5;

  private static final String BITREM_COMBO_STRING = "Bits Removed from LSB ";
  private static final String BITREM_COMBO_ACTION_COMMAND = "LSB_WIDTH";

  /**
   * The entries are offered in this order and index 0 is selected by default.
   */
  private static final String[] BITREM_COMBO_STRINGS = {"40","48","56","64","72","80",
															"96","112","128","255"};

  private static final String TITLE_STRING = "LSB";

  public WComboBox m_bitremCombo;

  OutputResolutionEqPanel pPanel;
  
  // ----------------------------------------------------------------//
  public LSBBitsRemovedPanel(OutputResolutionEqPanel pPanel) {

    // Make a new panel, then make a label and add it to the left side of
    // the panel. Then make a list of items for the combination box and
    // select the first item. Add the combination box to the panel to
    // the right of the label.
    this.pPanel = pPanel;
	
    WLabel m_bitremLabel = new WLabel(BITREM_COMBO_STRING);

    m_bitremLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    add(m_bitremLabel);
	
    // The arguments are passed as given to the WComponents factory.
    m_bitremCombo = WComboBox.createWComboBox(0, 1, 32, BITREM_COMBO_STRINGS);
	
    m_bitremCombo.setEditable(false);
    m_bitremCombo.setActionCommand(BITREM_COMBO_ACTION_COMMAND);
    m_bitremCombo.setSelectedIndex(0);

    m_bitremCombo.setAlignmentX(RIGHT_ALIGNMENT);
    m_bitremCombo.setAlignmentY(Component.CENTER_ALIGNMENT);
    CSHManager.registerHelpID(m_bitremCombo, BITREM_COMBO_ACTION_COMMAND);
    
    add(m_bitremCombo);
    m_bitremLabel.setLabelFor(m_bitremCombo);
    
    addGlueArea();
    
    // Selection events go to the owning equation panel rather than to this panel's own
    // actionPerformed.
    m_bitremCombo.addActionListener(this.pPanel);
  }


  // ----------------------------------------------------------------//
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    // Read but not used; the branch below does nothing, so only the page display refresh has an
    // effect.
    String inpComboVal = (String) m_bitremCombo.getSelectedItem();

    if (actionCommand.equals(BITREM_COMBO_ACTION_COMMAND))
    {
     
    }
    updatePageDisplay();
  }
}
