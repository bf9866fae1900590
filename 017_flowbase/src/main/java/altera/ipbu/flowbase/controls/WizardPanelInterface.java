package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

/**
 * This is an interface that a Wizard page must implement.
 * <br>
 * The Wizard classes have many default interactions with their buttons.  In
 * particular, the methods defined in this interface allow the WizardPage panel
 * some feedback on what happens after the user clicks the wizard buttons.
 */

public interface WizardPanelInterface extends BaseInterface, SharedAccessInterface {
	/**
	 * This method is required to provide a WizardPage with it's
	 * prefilled contents as derived from the outside class.
	 *
	 * activated when a wizard panel is being constructed.  This gives
	 * the wizard access to privates for populating the panel.
	 */
	public void setWizardPrivates( NetlistPrivateInterface privates );
	
	/**
	 * Invoked when the user clicks on the finish button on a wizard.
	 * 
	 * @return	false to prevent events from being fired, otherwise
	 * 			true.
	 */
	public boolean onFinish();

	/**
	 * Invoked when the user clicks on the cancel button.
	 */
	public void onCancel();

	// The following is the update method which tasks can use to notify about
	//   data updats for WIZARD tasks.
	public void onUpdate();
	
	// Keyevent method used for any wizard=specific key-handling
	public void onWizardPageKeyEvent(int kex);
	
	// allow for polymorphism
	public WPanel getPanel();
	/**
	 * Declared here, so a page that is a Component can satisfy it with Component.getName.
	 */
	public String getName();
	
} // end WizardPanelInterface interface
