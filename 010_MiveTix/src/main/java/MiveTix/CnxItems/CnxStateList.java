package MiveTix.CnxItems;

import MiveTix.Symbol.MiveTixSymbol;
import MiveTix.Utilities.OrderedVector;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static global registry holding one OrderedVector of items per type identifier, keyed by object
 * identifier.
 */
public class CnxStateList {

    private static CnxStateList s_sharedInstance = new CnxStateList();
    private static Hashtable s_stateTableList = new Hashtable();
    private static Vector s_stateChangeListeners = new Vector();
    /**
     * Firing starts disabled, so updates made while loading a file notify no one until it is
     * enabled.
     */
    private static boolean s_enableFiring = false;   // Flag indicating we can fire state changes
    private static Vector s_portOrderList = new Vector();

    private CnxStateList() {
    }

    // enableStateChangeFire
    //  Used to enable and disable updates to states (and firing of the changes). This can
    //  be used for multiple updates to stateLists, followed by a single update event. In
    //  addition, this can be used by the parser to specify when the entire file has been
    //  loaded.
    public static void enableStateChangeFire(boolean enableFlag) {
	s_enableFiring = enableFlag;
    }

    // Returns the requested state table given stateType
    public static OrderedVector getStateList(String stateType) {
	// Returns null for a type that has never been updated.
	return (OrderedVector)s_stateTableList.get(stateType);
    }

    // Either update an existing state value (for a new state) in the global state table
    //  given an object's texual identifier, an object, and a stateType, then
    //  call fireStateChange to fire the events to the listeners.
    public static void updateState(String objIdent, CnxItem newState, String stateType) {
	OrderedVector stateList = getStateList(stateType);
	if (stateList == null) {
	    // The table for a type is created on its first update, even when that update is a removal.
	    stateList = new OrderedVector();	// create a new stateList
	    s_stateTableList.put(stateType, stateList);
	}
	// Remove the object corresponding to objIdent from updateType list if we have
	// a null state object. Otherwise, add it.
	if (newState == null) {
	    // A null state means removal. For ports, the symbol's port order list is kept in step with
	    // the state table.
	    stateList.remove(objIdent);		// Remove it from object state list
	    // if this is a port state, remove it from the port order list as well.
	    if (stateType.equals(CnxPort.getCnxTypeID())) {
		MiveTixSymbol.removeFromPortOrderList(objIdent);
	    }
	} else {
	    // if this is a port state, add it to the port order list as well.
	    if (stateType.equals(CnxPort.getCnxTypeID())) {
		MiveTixSymbol.activateInPortOrderList(objIdent);
	    }
	    stateList.put(objIdent, newState);  // Add the new state object
	}
	// Listeners are notified on removal too, with a null item.
	fireStateChange(objIdent, newState, stateType);	// Fire off the change to the listeners
    }

    // Update the display only if firing is enabled. Used when we bulk-update all
    //  Symbols at the end of a read operation.
    public static void updateDisplay() {
	if (s_enableFiring) {
	    // Iterating over a copy lets listeners add or remove themselves during the callback
	    // without disturbing the loop.
	    Vector listeners = (Vector)s_stateChangeListeners.clone();	// List should not change in
	    for (int i = 0; i < listeners.size(); i++) {	// middle of changes
		((CnxStateChangeListener) listeners.elementAt(i)).
		    updateStateDisplay();
	    }
	}    
    }

    // Retrieve a state object given it's type and name from the hashtable list. if it isn't
    //  in the list, return a null value.
    public static CnxItem getState(String objIdent, String stateType) {
	CnxItem oldState = null;
	// A null identifier returns null rather than looking it up.
	if (objIdent != null) {
	    OrderedVector stateList = getStateList(stateType);
	    if (stateList != null) {
		oldState = (CnxItem)stateList.get(objIdent);
	    }
	}
	return oldState;
    }

    // Add a working Symbol or symbol object to the state listener list
    public static synchronized void addStateChangeListener(CnxStateChangeListener listener) {
		s_stateChangeListeners.addElement(listener);
    }

    // Remove a working Symbol or Symbol object from the listener list
    public static synchronized void removeStateChangeListener(CnxStateChangeListener listener) {
		s_stateChangeListeners.removeElement(listener);
    }

    // Internal method called to fire state change notification (having the name, item, and dataType)
    //  to the variation field listeners.
    //  If the firing is disabled, return w/o doing anything.
    private static void fireStateChange(String objName, Object changedItem, String objType) {
	if (s_enableFiring) {	// Only fire if firing is enabled
	    Vector listeners = (Vector)s_stateChangeListeners.clone();      // List should not change in
	    for (int i = 0; i < listeners.size(); i++) { // middle of changes
		((CnxStateChangeListener) listeners.elementAt(i)).
		    stateChanged(objName, (CnxItem)changedItem, objType);
	    }
	}
    }

    // Return the port order table
    public static Vector getPortOrderList() { return s_portOrderList; }
}
