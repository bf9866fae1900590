package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.WizardPages.MiveTixPage;

/**
 * Wizard page showing only the pipeline panel; it always allows advancing.
 */
class CSCWizardPage4 extends MiveTixPage
{
    public PipelinePanel m_pipePanel;

    public CSCWizardPage4(String pageID)
    {
        super(pageID);

        final int Y_INTRA_PANEL_PADDING = 15;

        // Create the pipeline panel
        m_pipePanel = new PipelinePanel();
        m_pipePanel.setAlignmentX(LEFT_ALIGNMENT);
        CSHManager.registerHelpID(m_pipePanel, "PIPELINE");
        add(m_pipePanel);
        addRigidArea(Y_INTRA_PANEL_PADDING);
        
    }

    protected boolean onInitialize()
    {
        return true;
    }

    // Returns false if the user cannot go to the next page.
    public boolean canAdvanceToNextPage()
    {
        return true;
    }
	
}
