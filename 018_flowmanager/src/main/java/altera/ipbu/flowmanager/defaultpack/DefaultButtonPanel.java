/*
 * Builds a wizard's button row from a user-data tree: each child that is a section becomes a
 * WizardButton placed west, east, or in a centred grid row. The setters must run before
 * initialize, because initialize reads the data, the resource manager and the listener only at
 * that time. The created buttons are kept in a list, which enable, disable, getButton and
 * getButtons later search by action command. getNextGenerationObject answers interface queries by
 * returning the panel itself for three known names.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardButton;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.ButtonPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class DefaultButtonPanel 
	extends WPanel
	implements ButtonPanelInterface
{

    // - Data Members -----------------------------------------------------
    private BorderLayout			borderLayout		= new BorderLayout(3,3);
    /**
     * Passed to every WizardButton built in initialize; stays null unless setResourceManager was
     * called first.
     */
    private ApplicationResourceManagerInterface
                                RESOURCE_MANAGER 	= null;
    /**
     * Tree whose children describe the buttons; while it is null, initialize adds nothing.
     */
    private UserDataInterface		m_data				= null;
    private String					PANEL_SIZE			= "panel_size";
    /**
     * Holds each button created by initialize, in child order; all lookups by action command walk
     * this list.
     */
    private Vector 					m_buttonList		= new Vector(5);
    /**
     * Attached to each button only at creation, so setting it after initialize does not reach
     * buttons that already exist.
     */
    private ActionListener 			m_actionListener	= null;

    // - Methods ------------------------------------------------------------
	// -------------------------------------------------------------------------
 	// Function : public void setResourceManager(ApplicationResourceManagerInterface appRes)
 	//
 	public void setResourceManager(ApplicationResourceManagerInterface appRes)
    {
        RESOURCE_MANAGER = appRes;
	} // end of "setResourceManager"


	// -------------------------------------------------------------------------
 	// Function : public void setPanelData(UserDataInterface data)
 	//
 	public void setPanelData(UserDataInterface data)
	{
    	m_data = data;
	} // end of "setPanelData"


	// -------------------------------------------------------------------------
 	// Function : public void setActionListener(ActionListener listener)
 	//
 	public void setActionListener(ActionListener listener)
	{
    	m_actionListener = listener;
	} // end of "setActionListener"


	// -------------------------------------------------------------------------
 	// Function : public void initialize()
 	//
    public void initialize()
        throws Exception
    {
        // BorderLayout with 3-pixel gaps holds the west and east buttons directly and the middle
        // panel in its centre.
        setLayout(borderLayout);
		// Centre buttons share one GridBag row, so they line up left to right in creation order.
		WPanel	middlePanel = new WPanel(new GridBagLayout());
		
		if(m_data != null)
		{
            int size = m_data.get_child_count();
	
            int midIndex = 0;
            for(int i = 0; i < size; i++)
            {
                UserDataInterface buttonData = m_data.get_child(i);
                // Null children and children that are not sections are skipped, so there can be
                // fewer buttons than children.
                if(buttonData != null && buttonData.is_section())
                {
                    WizardButton button = 
						new WizardButton(buttonData,RESOURCE_MANAGER);
					// BorderLayout lays out one component per region, so with two west (or two
					// east) buttons only the last one added takes the region, though both stay in
					// m_buttonList.
					if(button.isWestButton()) {
						add("West",button);
                    }
					else if(button.isEastButton())
					{
						add("East", button); 
						// Puts an east button's text before its icon.
						button.setHorizontalTextPosition(SwingConstants.LEADING);
					}
					else {
                        // Add at the center
                        middlePanel.add(button, new GridBagConstraints(midIndex++, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 
                            2, 2));
                    }

                    if(m_actionListener != null)
                    {
                        button.addActionListener(m_actionListener);
                    }
					// Every button starts enabled, whatever the data says; disable changes this
					// afterwards.
					button.setEnabled(true);
					m_buttonList.add(button);
                }
            }
            // The middle panel is added only when it holds at least one button, so the centre
            // stays empty otherwise.
            if(midIndex > 0)
            {
                add("Center", middlePanel);
            }
		}
    } // end of "initialize"

	// -------------------------------------------------------------------------
 	// Function : public JComponent getUIComponent() 
 	//
 	public JComponent getUIComponent() 
	{
    	return this;
	} // end of "getUIComponent"

	// -------------------------------------------------------------------------
 	// Function : public Object getNextGenerationObject(String)
 	//
 	public Object getNextGenerationObject(String id)
	{
		Object next_gen_object = null;

		// id must be non-null, since equals is called on it; the three names map to this panel and
		// any other name gives null.
		if(id.equals("BaseInterface"))
		{
			next_gen_object = this;
		}
		else if(id.equals("ButtonPanelInterface"))
		{
			next_gen_object = this;
		}
		else if(id.equals("UIComponentInterface"))
		{
			next_gen_object = this;
		}
		else
		{
			next_gen_object = null;
		}
		
	  return next_gen_object;
	} // end of "getNextGenerationObject"


	// -------------------------------------------------------------------------
 	// Function : public void uninitialize()
 	//
    public void uninitialize()
       throws Exception
    {
        // Only the list is cleared; the buttons stay in the panel, but enable, disable and
        // getButton no longer find them.
        m_buttonList.removeAllElements();
    }

	// -------------------------------------------------------------------------
 	// Function : public void enable(String button_id)
 	//
	public void enable(String button_id)
	{
		// Stops at the first button whose action command matches, so later duplicates are
		// untouched; an unknown id changes nothing. A match is enabled and also given keyboard
		// focus.
		for(int i = 0; i < m_buttonList.size(); i++)
		{
			WizardButton wiz = (WizardButton) m_buttonList.get(i);			
			
			if(wiz.getActionCommand().equals(button_id))
			{		
				wiz.setEnabled(true);	
    			wiz.requestFocus();
				break;
			}
		}
	} // end of "enable"


	// -------------------------------------------------------------------------
 	// Function : public void disable(String button_id)
 	//
	public void disable(String button_id)
	{
		// Like enable: only the first matching button is disabled, and focus is left alone.
		for(int i = 0; i < m_buttonList.size(); i++)
		{
			WizardButton wiz = (WizardButton) m_buttonList.get(i);			
			
			if(wiz.getActionCommand().equals(button_id))
			{		
				wiz.setEnabled(false);	
				break;
			}
		}
	} // end of "disable"


	// -------------------------------------------------------------------------
 	// Function : public JButton getButton(String button_id)
 	//
	public JButton getButton(String button_id)
	{
		for(int i = 0; i < m_buttonList.size(); i++)
		{
			JButton wiz = (JButton) m_buttonList.get(i);			
			
			if(wiz.getActionCommand().equals(button_id))
			{		
				return wiz;
			}
		}
		// Reached when no button's action command equals button_id.
		return null;
	} // end of "getButton"

	// -------------------------------------------------------------------------
 	// Function : public JButton[] getButtons()
 	//
	public JButton[] getButtons()
	{
	    // Builds a new array on each call, in creation order; it is empty before initialize or
	    // after uninitialize.
	    JButton[] array = new JButton[m_buttonList.size()];
		for(int i = 0; i < m_buttonList.size(); i++)
		{
			array[i] = (JButton) m_buttonList.get(i);			
		}
		return array;
	} // end of "getButtons"


}
