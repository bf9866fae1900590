package MiveTix.CnxItems;

import java.util.EventListener;

/**
 * Receives state updates from CnxStateList, but only while firing is enabled.
 */
public abstract interface CnxStateChangeListener extends EventListener {

    /**
     * changedObject is null when the state named by objSymbolText was removed.
     */
    public abstract void stateChanged(String objSymbolText, Object changedObject, String changedObjectType) ;

  	// Method used for updating the Symbol canvas properly when Symbols are added.
  	public abstract void updateStateDisplay() ;
}
