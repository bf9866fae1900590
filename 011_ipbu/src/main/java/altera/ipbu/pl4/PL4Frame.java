/*
 * Builds the PL4 plugin window as a vertical stack: a three-page tab pane, a scrolling message
 * list and the navigation buttons. Each page and both helper components are bound to the same
 * PL4Model from OBJBASE().getModel(), so edits, messages and the Finish state all reflect one
 * model. The frame is packed only after all components are added, so its size fits them.
 */
package altera.ipbu.pl4;

import altera.ipbu.flowbase.netlist.model.PL4Model;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.pl4.pages.Page1;
import altera.ipbu.pl4.pages.Page2;
import altera.ipbu.pl4.pages.Page3;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class PL4Frame extends BasePluginUIInterfaceObject
{
    private JTabbedPane m_tabbedPane;
    private MessageList m_messageList = new MessageList();
    private int num_tabs;

    //////////////////////////////////////////////////////////////////////
    ////FRAME INITIALIZATION
    //////////////////////////////////////////////////////////////////////
    protected void plugin_initialize() throws Exception {
        addComponents();
		getPluginFrame().pack();
		getPluginFrame().setResizable(true);
	}

    //////////////////////////////////////////////////////////////////////
    ////ADD COMPONENTS
	/// Method to add components and listeners to each tab
    //////////////////////////////////////////////////////////////////////
	private void addComponents() {
        // A Y_AXIS BoxLayout stacks children top to bottom in add order: tabs, then messages, then
        // buttons, even though the navigation panel is created before the message pane.
        getPluginFrame().getContainerWindow().setLayout(new BoxLayout(getPluginFrame().getContainerWindow(), BoxLayout.Y_AXIS));
        
        m_tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        Page1 m_tab1 = new Page1();
        Page2 m_tab2 = new Page2();
        Page3 m_tab3 = new Page3();
        
        // All three pages get the same model instance, so a change made on one page is visible to
        // the others.
        m_tab1.setIPTBModel(OBJBASE().getModel());
        m_tab2.setIPTBModel(OBJBASE().getModel());
        m_tab3.setIPTBModel(OBJBASE().getModel());

        // add tabs
        m_tabbedPane.addTab(PL4Constants.PAGE1_TAB_TITLE, m_tab1);
        m_tabbedPane.addTab(PL4Constants.PAGE2_TAB_TITLE, m_tab2);
        m_tabbedPane.addTab(PL4Constants.PAGE3_TAB_TITLE, m_tab3);
        
        // Font settings
        m_tabbedPane.setFont(new Font("Arial", Font.PLAIN, 11));
        getPluginFrame().getContainerWindow().add(m_tabbedPane);
        
        // create navigation panel
        NavigationPanel navigationPanel = new NavigationPanel(getPluginFrame(), m_tabbedPane);
        navigationPanel.setModel((PL4Model) OBJBASE().getModel());
        
        // add message scrollpane
        JScrollPane messageScrollPane = new JScrollPane(m_messageList);
        // Sets the message area's preferred size to 300 by 75 pixels, which pack() uses when
        // sizing the window.
        messageScrollPane.setPreferredSize (new Dimension(300, 75));
        getPluginFrame().getContainerWindow().add(messageScrollPane);
        // From this call on, the list reads its rows from the model.
        m_messageList.setModel((PL4Model) OBJBASE().getModel());
        
        // add navigation panel
        getPluginFrame().getContainerWindow().add(navigationPanel);
	}
}
