package MivaNo;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Main.CSHManager;
import MiveTix.WizardPages.MiveTixPage;

/**
 * Wizard page for the output resolution settings, held inside a wrapper panel.
 */
class CSCWizardPage3 extends MiveTixPage
{
    public OutputResolutionAllPanel m_outputresPanel;

    public OutputWrapperPanel my_wrapper;

    public CSCWizardPage3(String pageID)
    {
        super(pageID);

        final int Y_INTRA_PANEL_PADDING = 15;
        
        // Create the output resolution wrapper panel
        my_wrapper = new OutputWrapperPanel();
	// Kept so updateFinalValues can reach the inner panel directly.
	m_outputresPanel = my_wrapper.m_outputresPanel;
	
        my_wrapper.setAlignmentX(LEFT_ALIGNMENT);
        CSHManager.registerHelpID(my_wrapper, "OUT_RES");
        add(my_wrapper);
        
    }

    // This method is called when a CNX_State is changed
    // If you return false the WizardController will not continue processing (dont propagate the event)
    public boolean onStateChanged(String stateName, CnxItem stateInfo, String cnxItemTypeID)
    {
        // Only the "OUT_RES" state enables or disables the wrapper; other states pass through.
        if (stateName.equals("OUT_RES"))
        {
	    boolean enablePipeStagePanel = ((CnxPrivate)stateInfo).getValue().equals("YES");
	    my_wrapper.setEnabled(enablePipeStagePanel);
        }

        return true;
    }

    protected boolean onInitialize()
    {
        return true;
    }

    public boolean onPageDisplayed(){
    	MivaNo_2.currentpg = 3;
    	return true;
	}
	
    // Returns false if the user cannot go to the next page.
    public boolean canAdvanceToNextPage()
    {
        return true;
    }
	
    public void updateFinalValues()
    {
    	m_outputresPanel.updateFinalValues();
    }
}
