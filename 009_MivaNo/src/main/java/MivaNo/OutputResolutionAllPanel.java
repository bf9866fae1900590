/*
 * Lets the user choose full or limited output precision, and shows one OutputResolutionEqPanel
 * each for X_OUT, Y_OUT and Z_OUT. The choice is kept under the private key OUT_PREC. Full
 * precision calls resetWidths on the equation panels and disables them; limited precision enables
 * them. onInitialize restores the choice and the panels' values, and updateFinalValues turns the
 * choice into the X_YMODE, Y_YMODE and Z_YMODE constants.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

//######################################################################
//# OutputResolutionAllPanel                                             #
//######################################################################
class OutputResolutionAllPanel extends WYPanel
{


  private static final String FPREC_RADIO_ACTION_STRING = "FULL";
  private static final String FPREC_RADIO_STRING = "Full Precision";
  private static final String LPREC_RADIO_ACTION_STRING = "LIMITED";
  private static final String LPREC_RADIO_STRING = "Limited Precision";

  private static final int[] MIN_DENOM_COMBO_STRINGS = {1};
  JRadioButton m_fprecButton; //values bit remove
  JRadioButton m_lprecButton; //ymode and bit rounding
  OutputResolutionEqPanel EqXPanel;
  OutputResolutionEqPanel EqYPanel;
  OutputResolutionEqPanel EqZPanel;

  public OutputResolutionAllPanel(final String equation_str) {
    final int X_INTRA_COMP_PADDING = 5;

    addTitledBorder(equation_str);
	
	final WXPanel PrecPanel = new WXPanel();

	final WXPanel fPrecPanel = new WXPanel();
	fPrecPanel.setAlignmentX(LEFT_ALIGNMENT);
    m_fprecButton = new WRadioButton(FPREC_RADIO_STRING);    
    m_fprecButton.setActionCommand(FPREC_RADIO_ACTION_STRING);
	m_fprecButton.setSelected(true);
	
    CSHManager.registerHelpID(m_fprecButton, FPREC_RADIO_ACTION_STRING);
    fPrecPanel.add(m_fprecButton);
    
	PrecPanel.add(fPrecPanel);
	
	final WXPanel lPrecPanel = new WXPanel();
	
	lPrecPanel.setAlignmentX(LEFT_ALIGNMENT);
    m_lprecButton = new WRadioButton(LPREC_RADIO_STRING);
    m_lprecButton.setActionCommand(LPREC_RADIO_ACTION_STRING);
    CSHManager.registerHelpID(m_lprecButton, LPREC_RADIO_ACTION_STRING);
    lPrecPanel.add(m_lprecButton);
    lPrecPanel.addRigidArea(X_INTRA_COMP_PADDING);
    lPrecPanel.addGlueArea();
   
	PrecPanel.add(lPrecPanel);
	
	
    PrecPanel.add(Box.createHorizontalGlue());
    add(Box.createHorizontalGlue());
    add(PrecPanel);

    // Create a button group and add the radio buttons to it.
    final ButtonGroup precRadioGroup = new ButtonGroup();
    // The group keeps only one of the two buttons selected at a time; Full starts selected.
    precRadioGroup.add(m_lprecButton);
    precRadioGroup.add(m_fprecButton);
			
	final WXPanel OutputEqPanel = new WXPanel();
	
	EqXPanel = new OutputResolutionEqPanel("X_OUT");
	EqYPanel = new OutputResolutionEqPanel("Y_OUT");
	EqZPanel = new OutputResolutionEqPanel("Z_OUT");
	
	OutputEqPanel.add(EqXPanel);
	OutputEqPanel.add(EqYPanel);
	OutputEqPanel.add(EqZPanel);
	
	add(OutputEqPanel);
	
	// Listeners are attached only after the equation panels exist, because actionPerformed calls
	// into them.
	m_fprecButton.addActionListener(this);
    m_lprecButton.addActionListener(this);
    updatePageDisplay();
  }
  public void actionPerformed(final ActionEvent e)
  {
    final String actionCommand = e.getActionCommand();
    // Full precision records the choice, calls resetWidths(true) on each equation panel and then
    // disables all three.
    if (actionCommand.equals(FPREC_RADIO_ACTION_STRING)) {
      setStringPrivate("OUT_PREC", "FULL");
	  m_fprecButton.setSelected(true);
	  
	  EqXPanel.resetWidths(true);
      EqYPanel.resetWidths(true);
      EqZPanel.resetWidths(true);
	  EqXPanel.setEnabled(false);
      EqYPanel.setEnabled(false);
      EqZPanel.setEnabled(false);
    }
    else if (actionCommand.equals(LPREC_RADIO_ACTION_STRING)) {
      setStringPrivate("OUT_PREC", "LIMITED");
  	  m_lprecButton.setSelected(true);

	  EqXPanel.setEnabled(true);
      EqYPanel.setEnabled(true);
      EqZPanel.setEnabled(true);
    }
	else{		
	 // Any other command, which neither radio button sends, calls updateOutputWidths(true) on each
	 // equation panel.
	 EqXPanel.updateOutputWidths(true);
     EqYPanel.updateOutputWidths(true);
     EqZPanel.updateOutputWidths(true);
	}
  }

  public boolean onInitialize() {
    // An absent key counts as FULL. Any other stored value restores limited mode with the equation
    // panels enabled.
    if(this.getStringPrivate("OUT_PREC", "FULL").equals("FULL"))
	  {
	    m_fprecButton.setSelected(true);
		EqXPanel.setEnabled(false);
	    EqYPanel.setEnabled(false);
	    EqZPanel.setEnabled(false);
	  }
	  else
	  {
	    m_lprecButton.setSelected(true);
		EqXPanel.setEnabled(true);
	    EqYPanel.setEnabled(true);
	    EqZPanel.setEnabled(true);
	  }
	  // setInitialValues runs on every panel in both modes, after the enabled state is set.
	  EqXPanel.setInitialValues();
	  EqYPanel.setInitialValues();
	  EqZPanel.setInitialValues();
	  
	  updatePageDisplay();
    return true;
  }
  
  public void updateFinalValues(){
    // Here an absent OUT_PREC counts as LIMITED. In limited mode each panel's combo text is
    // written both as a constant and as a private value. In full mode only the constants are set
    // to DO_NOTHING, so any earlier private X_YMODE values stay in place.
    if(getStringPrivate("OUT_PREC", "LIMITED").equals("LIMITED"))
	{
      setStringConstant("X_YMODE",EqXPanel.getStringCombo());
      setStringConstant("Y_YMODE",EqYPanel.getStringCombo());
      setStringConstant("Z_YMODE",EqZPanel.getStringCombo());
      setStringPrivate("X_YMODE",EqXPanel.getStringCombo());
      setStringPrivate("Y_YMODE",EqYPanel.getStringCombo());
      setStringPrivate("Z_YMODE",EqZPanel.getStringCombo());
    }
    else{
      setStringConstant("X_YMODE","DO_NOTHING");
      setStringConstant("Y_YMODE","DO_NOTHING");
      setStringConstant("Z_YMODE","DO_NOTHING");
	}
  }
}
