package altera.ipbu.cnx2hdl;

import java.util.Vector;

/*

Description: Abstract class for data vector.
*/

public abstract class CnxBase {
	
	private int m_nVectorSize;
	private Vector vVectorList;
	
	protected int _MIN_REQ_FIELDS;
	
	public static String _VCC = new String("VCC");
	public static String _GND = new String("GND");
	public static String _VHDL = new String("VHDL");
	public static String _VERILOG = new String("VERILOG");
	public static String _AHDL = new String("AHDL");
	
	/**
	 * Any type other than VERILOG or AHDL, including an unknown one, gets the VHDL extension; the
	 * comparison ignores case.
	 */
	public static String generateHdlFileName(String netlist_top, String hdl_type) {
		if (hdl_type.equalsIgnoreCase(_VERILOG)) {
			return netlist_top + ".v";
		} else if (hdl_type.equalsIgnoreCase(_AHDL)) {
			return netlist_top + ".tdf";
		} else {
			return netlist_top + ".vhd";
		}
	}
	
	//
	// Constructor
	//
	public CnxBase () {
		// The size counter is kept apart from the vectors, so subclasses must call incrementSize
		// and decrementSize whenever they add or remove an entry.
		m_nVectorSize = 0;
		vVectorList = new Vector();
		// Subclasses raise this in their constructors; lines split into fewer fields are dropped
		// without notice.
		_MIN_REQ_FIELDS = 1;
	}
	
	public int getSize() {
		return m_nVectorSize;
	}
	
	//
	// Incremental size by one
	//
	protected void incrementSize() {
		m_nVectorSize++;
	}
	
	//
	// Decremental size by one
	//
	protected void decrementSize() {
		m_nVectorSize--;
	}
	
	//
	// Add line of data onto this vector
	//
	public void addLine (String szLine) {
		splitNAddLine(szLine);
	}
	
	//
	// Spilt the field on the white space,
	// the first field will contain element name
	//
	protected void splitNAddLine(String szLine) {
		Vector fields;
		char ignoreChar[];

		ignoreChar = new char[1];
		ignoreChar[0]  = '"';
		// Spaces inside double quotes do not split a field, so a quoted name with spaces stays
		// whole.
		fields = JStaticMethods.splitOnChar (szLine, ' ', ignoreChar, 1);

		if (fields.size() >= _MIN_REQ_FIELDS) {
			addElement(fields);
		}
	}
	
	//
	// Add new field onto its vector;
	//
	public abstract void addElement (Vector fields);	
	
	public void addElement (Object obj) {
	}
	
	/**
	 * Only vectors registered here are emptied by resetVector, so every parallel vector a subclass
	 * owns must pass through this call.
	 */
	protected final void addVector(Vector v) {
		vVectorList.addElement(v);
	}
	
	//
	// Reset the entire vector content
	//
	public final void resetVector() {
		int i;
		Vector v;
		
		// The lists are cleared but stay registered, so the object can be refilled after a reset.
		for (i=0; i<vVectorList.size();i++) {
			v = (Vector) vVectorList.elementAt(i);
			v.removeAllElements();
		}
		m_nVectorSize = 0;
	}
	
	public Object getElementAt (int i) {
		return null;
	}
	
	//
	// Description: Get the output of the instances modules.
	//
	public abstract String getDeclarationOutput (String szType);
	
	//
	// Description: Generation of mapping output for this vector.
	//
    public abstract String getDefinationOutput (String szType);
    
	public void finalize() throws Throwable {
		resetVector();
		vVectorList.removeAllElements();
		super.finalize();
	}
}
