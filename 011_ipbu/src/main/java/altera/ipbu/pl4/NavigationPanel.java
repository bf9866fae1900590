/*
 * Lays out Cancel, Previous, Next and Finish buttons that drive a wizard's JTabbedPane and its
 * PL4Model. Next and Previous change the selected tab, and the tab pane's change event then
 * decides which of those two buttons are enabled. On each model change event, Finish is enabled
 * exactly when the model reports it can finish. Cancel rolls the model back and Finish calls its
 * finish handler, and both then deactivate the plugin frame. setModel must be called before any
 * button is pressed or tab changed, since both handlers dereference the model.
 */
package altera.ipbu.pl4;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.PL4Model;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//////////////////////////////////////////////////////////////////////
////CLASS NAVIGATION PANEL
/// Extends JPanel, implements ModelListener, ActionListener, ChangeListener
//////////////////////////////////////////////////////////////////////
public class NavigationPanel extends JPanel implements ModelListener, ActionListener, ChangeListener
{
    // Variables declaration
	private int num_tabs;
	private JTabbedPane m_tabbedPane;
	private PL4Model m_objModel;
	private PluginFrameInterface m_parentFrame;
    private JButton m_cancelBtn;
    private JButton m_finishBtn;
    private JButton m_nextBtn;
    private JButton m_prevBtn;
    // End of variables declaration

    //////////////////////////////////////////////////////////////////////
    ////CONSTRUCTOR NAVIGATION PANEL
    //////////////////////////////////////////////////////////////////////
    public NavigationPanel(PluginFrameInterface parentFrame, JTabbedPane tabbedPane)
    {
    	m_tabbedPane = tabbedPane;
    	m_tabbedPane.addChangeListener(this);
    	
        m_parentFrame = parentFrame;
        // The tab count is read only once, here, so every tab must be added before construction; a
        // tab added later is never reached through Next.
        num_tabs = tabbedPane.getTabCount();
        
        initComponents();
        
        //Button listeners
        m_finishBtn.addActionListener(this);
        m_nextBtn.addActionListener(this);
        m_prevBtn.addActionListener(this);
        m_cancelBtn.addActionListener(this);
        
        // The pane is assumed to start on its first tab, so Previous stays off until the first tab
        // change.
        m_prevBtn.setEnabled(false);

        //Font settings
        setFont(new Font("Arial", Font.PLAIN, 11));
    }
    
    //////////////////////////////////////////////////////////////////////
    ////METHOD INIT COMPONENTS
    //////////////////////////////////////////////////////////////////////
    private void initComponents () {
    	
        m_finishBtn = new JButton();
        m_nextBtn = new JButton();
        m_prevBtn = new JButton();
        m_cancelBtn = new JButton();

        setLayout(new GridBagLayout());

        //Finish Button
        m_finishBtn.setText("Finish");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();        
        // Columns 0, 2, 4 and 6 place the buttons left to right as Cancel, Previous, Next, Finish;
        // the odd columns hold nothing.
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(3,3,3,3);
        add(m_finishBtn, gridBagConstraints1);

        //Next Button
        m_nextBtn.setText("Next");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(3,3,3,3);
        add(m_nextBtn, gridBagConstraints2);

        //Previous Button
        m_prevBtn.setText("Previous");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(3,3,3,3);
        add(m_prevBtn, gridBagConstraints3);

        //Cancel Button
        m_cancelBtn.setText("Cancel");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets = new Insets(3,3,3,3);
        add(m_cancelBtn, gridBagConstraints4);
        
    } // end of initComponents()
    
    //////////////////////////////////////////////////////////////////////
    ////METHOD MODEL UPDATED
	/// implements ModelListener
	//////////////////////////////////////////////////////////////////////
	public void modelUpdated(ModelBaseClass mbc) {
		
		// Runs on every model notification, so the Finish button follows canFinish as the model
		// changes.
		if (!m_objModel.canFinish()) 
			m_finishBtn.setEnabled(false);
		else
			m_finishBtn.setEnabled(true);
	}
   
    //////////////////////////////////////////////////////////////////////
    ////METHOD SET MODEL
	/// @param m_objModel
    //////////////////////////////////////////////////////////////////////
	public void setModel (PL4Model m_objModel) {
        // Detaches from the previous model so that model's later changes no longer toggle this
        // panel's Finish button.
        if (this.m_objModel != null)
            this.m_objModel.removeModelListener(this);

        this.m_objModel = m_objModel;
        this.m_objModel.addModelListener(this);
        // Sets the Finish button from the new model immediately instead of waiting for its first
        // change.
        modelUpdated(this.m_objModel);
	}
	
    //////////////////////////////////////////////////////////////////////
    ////METHOD ACTION PERFORMED
	/// Implements ActionListener
	/// @param event
	//////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent event) {
		// One listener serves all four buttons, so each is told apart by identity with the event
		// source.
		if (m_cancelBtn == event.getSource())
        {
			// Cancel goes through the model's rollBack and Finish through onFinish; in both cases
			// the frame is deactivated only after the model call returns.
			m_objModel.rollBack();
			m_parentFrame.deactivate();
		}
        else if( m_finishBtn == event.getSource() )
        {
        	m_objModel.onFinish();
        	m_parentFrame.deactivate();
		} 
        else if ( m_nextBtn == event.getSource()) 
        {
			int index = m_tabbedPane.getSelectedIndex() + 1;
			// With three tabs and index 2 selected, the target 3 is not below num_tabs, so nothing
			// changes. A successful change fires stateChanged, which updates the buttons.
			if (index < num_tabs)
            {
				m_tabbedPane.setSelectedIndex(index);
			}
		} 
        else if (m_prevBtn == event.getSource()) 
        {
			int index = m_tabbedPane.getSelectedIndex() - 1;
			// On the first tab the target is -1, so the request is ignored.
			if (index >= 0)
            {
				m_tabbedPane.setSelectedIndex(index);
			}
		}
	}
	
    //////////////////////////////////////////////////////////////////////
    ////METHOD STATE CHANGED
	/// Implements ChangeListener
	/// @param event
	//////////////////////////////////////////////////////////////////////
	public void stateChanged(ChangeEvent event) {
		// Both buttons are re-enabled first, then each end of the range disables its own button.
		// With three tabs, index 0 disables Previous and index 2 disables Next; with a single tab,
		// both are disabled.
		m_prevBtn.setEnabled(true);
		m_nextBtn.setEnabled(true);
		
		if (m_tabbedPane.getSelectedIndex() == 0) {
			m_prevBtn.setEnabled(false);
		}
		
		if (m_tabbedPane.getSelectedIndex() == (num_tabs-1) ){
			m_nextBtn.setEnabled(false);
		}
		// bm_enableNotifications is called only while the container window is showing, so tab
		// selections made while the frame is still being built do not trigger it.
		if (m_parentFrame.getContainerWindow().isShowing())
			m_objModel.bm_enableNotifications();
	}
}
