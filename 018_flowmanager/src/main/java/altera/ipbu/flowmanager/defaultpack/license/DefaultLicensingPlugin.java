/*
 * Builds a licensing dialog inside the plug-in frame and closes it on the Cancel and Ok buttons.
 * plugin_initialize tags the three button sections of the plug-in data with ids and creates a
 * button panel from that data through the object base, with this plug-in as its listener. It then
 * puts a LicensingPanel in the frame's main area and the buttons along the bottom edge, and sizes
 * the frame with pack. actionPerformed only deactivates the plug-in; nothing from the panel is
 * read or saved.
 */
package altera.ipbu.flowmanager.defaultpack.license;

import altera.ipbu.flowbase.flowmanager.ButtonPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DefaultLicensingPlugin extends BasePluginUIInterfaceObject
  implements ActionListener {
  protected LicensingPanel m_panel=new LicensingPanel();
  protected ButtonPanelInterface m_buttonPanel = null;

  protected void plugin_initialize() throws Exception {
    // create button panel
    UserDataInterface bpData = getPluginData().get_section_by_path("BUTTON_PANEL");
    // The "BUTTON ..." sections are looked up under BUTTON_PANEL, and each gets an id child that
    // is the same string actionPerformed compares against.
    UserDataInterface cancelData = bpData.get_section_by_path("BUTTON Cancel");
    cancelData.add_child_data("id","_CANCEL");
    UserDataInterface applyData = bpData.get_section_by_path("BUTTON Apply");
    applyData.add_child_data("id","_APPLY");
    UserDataInterface okData = bpData.get_section_by_path("BUTTON Ok");
    okData.add_child_data("id","_OK");

    // The panel is created by interface name through the object base and cast. Resource manager,
    // data and listener are all set before initialize is called.
    m_buttonPanel = (ButtonPanelInterface)OBJBASE().createObject("ButtonPanelInterface");
    m_buttonPanel.setResourceManager(APP_RESOURCE());
    m_buttonPanel.setPanelData(bpData);
    m_buttonPanel.setActionListener(this);
    m_buttonPanel.initialize();

    // The licensing panel is added without a position and the buttons are added to "South", so the
    // buttons sit under the panel.
    getPluginFrame().getContainerWindow().add(m_panel);
    getPluginFrame().getContainerWindow().add("South",m_buttonPanel.getUIComponent());

    getPluginFrame().pack();
  }
    /* LISTENER==========================================================================*/
  public void actionPerformed(ActionEvent ae){
    String action = ae.getActionCommand();
    // "_APPLY" matches neither test, so Apply has no effect here, and Cancel and Ok do the same
    // thing.
    if(action.equals("_CANCEL") || action.equals("_OK")){
      deactivate();
    }
  }
}
