package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;

import javax.swing.JComponent;

/**
 Title:        UIComponentInterface.java<br>
 Description:  Interface to a UI base component<br>
 */

public interface UIComponentInterface extends BaseInterface{

  /**
   * Every UI object must return its Swing component here so it can be placed in a panel.
   */
  public JComponent getUIComponent();
  /* any ui object must return this object */

} /* UIComponentInterface */
