/*
 * Holds connections as three parallel vectors (destination port, source port, invert flag) that
 * share one index per connection, with the count kept by the base class. addElement fills all
 * three at once and drops repeated port pairs, and deleteElementAt removes from all three.
 * getDefinationOutput turns the whole list into Verilog wire assignments or a VHDL PORT MAP, and
 * returns an empty string for AHDL. getAHDLConnectionText instead builds one AHDL line per call
 * for a connection the caller passes in. An optional CnxUsedPort list gives the declared widths
 * that decide whether VHDL slices are written.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

/*

Description: The class hold the content of the text file
 of connection indicated the node association.
*/

public class CnxConnect extends CnxBase {

	/**
	 * The three vectors must stay the same length, and the same index in each describes one
	 * connection; they are registered with addVector so resetVector in the base clears them
	 * together.
	 */
	protected Vector vDestPort;
	protected Vector vSourcePort;
	protected Vector vFlags;
	protected CnxUsedPort m_portList;

	/**
	 * Without a port list, m_portList stays null, so VHDL output adds slices only when bTreatBound
	 * holds; three required fields make splitNAddLine ignore shorter lines.
	 */
	public CnxConnect () {
		vDestPort = new Vector();
		vSourcePort = new Vector();
		vFlags = new Vector();
		m_portList = null;
		_MIN_REQ_FIELDS = 3;
		addVector(vDestPort);
		addVector(vSourcePort);
		addVector(vFlags);
	}
	
	/**
	 * The given port list is searched by name in getVHDLConnectionText to compare a connection's
	 * width with the declared one.
	 */
	public CnxConnect (CnxUsedPort portList) {
		vDestPort = new Vector();
		vSourcePort= new Vector();
		vFlags = new Vector();
		m_portList = portList;
		_MIN_REQ_FIELDS = 3;
		addVector(vDestPort);
		addVector(vSourcePort);
		addVector(vFlags);
	}
	
	
	
	/**
	 * Delegates to the base, which empties all three vectors through resetVector before clearing
	 * its own list.
	 */
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	//
	// Add new instances related information onto this vector
	//
	public void addElement (Vector fields) {
		String szDestPortName, szSourcePortName;
		boolean bAdd;
		
		// fields must hold a CnxStructPort at index 0 and 1 and a String flag at index 2; other
		// types fail the casts, and fewer than three elements fail elementAt.
		szDestPortName =((CnxStructPort)fields.elementAt(0)).getPortName();
		szSourcePortName = ((CnxStructPort)fields.elementAt(1)).getPortName();	
		bAdd = true;
		
		// Linear duplicate scan: a pair whose destination and source names both match
		// case-insensitively is skipped, even if flag or widths differ, so "a"/"B" after "A"/"b"
		// is not added.
		for (int i=0; i < getSize (); i++) {
			if (((CnxStructPort)vDestPort.elementAt(i)).getPortName().
				equalsIgnoreCase(szDestPortName)&&
				((CnxStructPort)vSourcePort.elementAt(i)).getPortName().
				equalsIgnoreCase (szSourcePortName)) {
					bAdd = false;
					break;
			} 
		}
		
		if (bAdd) {
			vDestPort.addElement(fields.elementAt(0));
			vSourcePort.addElement(fields.elementAt(1));
			vFlags.addElement(fields.elementAt(2));
			incrementSize ();
		}
	}
	
	//
	// Remove the element of connection at specified location
	//
	public void deleteElementAt (int nIndex) {
		// Removing from all three vectors keeps indices aligned; a bad index throws on vDestPort
		// first, so nothing changes and the size is not decremented.
		vDestPort.removeElementAt(nIndex);
		vSourcePort.removeElementAt(nIndex);
		vFlags.removeElementAt (nIndex);
		decrementSize ();
	}
	

	
	//
	// Return the VHDL block of instances connection.
	//
	protected String getVHDLDefination() {
		String szVHDLBlock;
		
		szVHDLBlock = new String();
		szVHDLBlock = szVHDLBlock + "\tPORT MAP "+ "(" + JStaticMethods.NL;
		
		// Every entry but the last gets a trailing comma, so three connections produce two commas
		// before the closing parenthesis.
		for (int i=0; i<getSize(); i++){
			szVHDLBlock = szVHDLBlock + "\t\t";
			szVHDLBlock = szVHDLBlock + getVHDLConnectionText(((CnxStructPort)vDestPort.elementAt(i)),
															((CnxStructPort)vSourcePort.elementAt(i)),
															(String)vFlags.elementAt(i));
			if (i<getSize ()-1){
				szVHDLBlock = szVHDLBlock + ",";
			}
			szVHDLBlock = szVHDLBlock + "" + JStaticMethods.NL;
		}
		
		szVHDLBlock = szVHDLBlock + "\t);" + JStaticMethods.NL;
		return szVHDLBlock;
	}			
	
	//
	// Description: Generation of mapping output for this vector.
	//
    public String getDefinationOutput (String szType) {
		// An empty list yields "" for every type, so no empty PORT MAP is written; any type other
		// than Verilog or AHDL falls back to VHDL.
		if (getSize () > 0) {
			if (szType.equalsIgnoreCase(CnxBase._VERILOG)) {
				return getVerilogDefination();
			} else if (szType.equalsIgnoreCase(CnxBase._AHDL)) {
				return getAHDLDefination();
			} else {
				return getVHDLDefination();
			}
		}
		return new String("");
	}

	protected String getVerilogDefination() {
		String szStr;
		String szData;
		
		szStr = new String("");
		for (int i=0; i< getSize(); i++) {
	
			// szData starts from szStr, so each iteration appends to the text built so far rather
			// than starting a new string.
			szData = szStr + "\twire ";
			// Ranges are written as high minus one down to low, e.g. HSize "4" and LSize "0" give
			// "[3:0] ".
			if (!((CnxStructPort)vDestPort.elementAt(i)).getHSize().equals("0")) {
				szData = szData + "[" + JStaticMethods.substractStrings(((CnxStructPort)vDestPort.elementAt(i)).getHSize(),"1");
	    		szData = szData + ":" + ((CnxStructPort)vDestPort.elementAt(i)).getLSize() + "] ";
			}
			
			if (!((CnxStructPort)vDestPort.elementAt(i)).getHWidth().equals("0")) {
				szData = szData + "[" + JStaticMethods.substractStrings(((CnxStructPort)vDestPort.elementAt(i)).getHWidth(),"1");
	    		szData = szData + ":" + ((CnxStructPort)vDestPort.elementAt(i)).getLWidth() + "] ";
			}
			
			szStr = szData + ((CnxStructPort)vDestPort.elementAt(i)).getPortName() + " = ";
			// The "!" goes in front of whatever source follows, including VCC, GND and number
			// constants.
			if (((String)vFlags.elementAt(i)).equals(JStaticMethods._TRUE)) {
				szStr += "!";
			}
			
			if (((CnxStructPort)vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(CnxBase._VCC)) {
				if (((CnxStructPort)vDestPort.elementAt(i)).getHWidth().equals("0")) {
					szStr += "1'b1";
				} else {
					// The replication count is HWidth minus LWidth; for HWidth 8 and LWidth 0 this
					// gives {8{1'b1}}, which sets every bit. A width of 1 keeps 1'b1.
					String szWidth = JStaticMethods.substractStrings(((CnxStructPort)vDestPort.elementAt(i)).getHWidth(),
													((CnxStructPort)vDestPort.elementAt(i)).getLWidth());
					szStr += szWidth.equals("1") ? "1'b1" : "{" + szWidth + "{1'b1}}";
				}
			} else if (((CnxStructPort)vSourcePort.elementAt(i)).getPortName().equalsIgnoreCase(CnxBase._GND)) {
				if (((CnxStructPort)vDestPort.elementAt(i)).getHWidth().equals("0")) {
					szStr += "1'b0";
				} else {
					// GND on a vector gives a sized zero, e.g. HWidth "8" and LWidth "0" give
					// "8'b0".
					szStr += JStaticMethods.substractStrings(((CnxStructPort)vDestPort.elementAt(i)).getHWidth(),
												((CnxStructPort)vDestPort.elementAt(i)).getLWidth()) + "'b0";
				}
			} else if (JStaticMethods.isNumber(((CnxStructPort)vSourcePort.elementAt(i)).getPortName())) {
				// The constant width comes from the source port, e.g. HWidth "4", LWidth "0" and
				// name "5" give "D:4:5" for CnxConstant.getSTDVectorValue.
				String szDecData = "D:" + JStaticMethods.substractStrings(((CnxStructPort)vSourcePort.elementAt(i)).getHWidth(),
													((CnxStructPort)vSourcePort.elementAt(i)).getLWidth()) + ":" +
													((CnxStructPort)vSourcePort.elementAt(i)).getPortName().trim();
				
				szStr += CnxConstant.getSTDVectorValue(szDecData, CnxBase._VERILOG);
			} else {
				// A plain source port is written with its own size and width ranges in the same
				// form as the destination.
				szStr += ((CnxStructPort)vSourcePort.elementAt(i)).getPortName() + " ";
				if (!((CnxStructPort)vSourcePort.elementAt(i)).getHSize().equals("0")) {
					szStr += "[" + JStaticMethods.substractStrings(((CnxStructPort)vSourcePort.elementAt(i)).getHSize(),"1");
	    			szStr += ":" + ((CnxStructPort)vSourcePort.elementAt(i)).getLSize() + "] ";
				}
				
				if (!((CnxStructPort)vSourcePort.elementAt(i)).getHWidth().equals("0")) {
					szStr += "[" + JStaticMethods.substractStrings(((CnxStructPort)vSourcePort.elementAt(i)).getHWidth(),"1");
	    			szStr += ":" + ((CnxStructPort)vSourcePort.elementAt(i)).getLWidth() + "] ";
				}
				
			}
			szStr += ";" + JStaticMethods.NL;
		}	
		return szStr;
	}
	
	//
	// Description: Produce the connection statement for VHDL statement
	//
	protected String getVHDLConnectionText (CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, String szFlag) {
	  
	  	boolean bTreatBound, bFullWidth, bVector;
		CnxStructPort port, srcPort;
		
		String szData;
		szData = new String ("");
		
		//
		// Pull out destination port
		//
		szData += cnxDestPort.getPortName() + " ";
		// The destination's size range is written only when HSize is not "0", e.g. HSize "8" and
		// LSize "0" give "(7 DOWNTO 0)".
		if (!cnxDestPort.getHSize().equals("0")) {
			szData += "(" + JStaticMethods.substractStrings(cnxDestPort.getHSize(),"1");
	    	szData += " DOWNTO " + cnxDestPort.getLSize() + ")";
		}
		
		port = null;
		srcPort = null;
		
		// Source range differs from the destination range on both ends
		bTreatBound = !cnxSourcePort.getHWidth().equals("0") && 
						!cnxSourcePort.getHWidth().equals(cnxDestPort.getHWidth()) &&
						!cnxSourcePort.getLWidth().equals(cnxDestPort.getLWidth());
		
		// With a port list, the destination name is looked up first and the source only when the
		// destination is not found; e.g. a declared width 8/0 used as 4/0 makes bFullWidth false,
		// and "(3 DOWNTO 0)" is added.
		bFullWidth = true;
		// bVector, taken from the destination width, picks an (others => ...) aggregate for
		// constants over a single bit literal.
		bVector = !cnxDestPort.getHWidth().equals("0");
		if (m_portList != null) {
			port = m_portList.getPort(cnxDestPort.getPortName());
			srcPort = m_portList.getPort(cnxSourcePort.getPortName());
			
			if (port != null) {
				bFullWidth = cnxDestPort.getHWidth().equals(port.getHWidth()) &&
						cnxDestPort.getLWidth().equals(port.getLWidth());
			} else if (srcPort != null) {
				bFullWidth = cnxSourcePort.getHWidth().equals(srcPort.getHWidth()) &&
						cnxSourcePort.getLWidth().equals(srcPort.getLWidth());
			}
		}
		
		//
		// Assign bound if needed.
		//
		if (!bFullWidth || bTreatBound) {
			// The same condition adds a matching slice to the source further down, so both sides
			// of the port map stay the same width.
			szData += " ("+ JStaticMethods.substractStrings(cnxDestPort.getHWidth(),"1");
	    	szData += " DOWNTO " + cnxDestPort.getLWidth() + ") ";			
		}
		
		szData += getVHDLAssignment();
		
		// VCC, GND and number sources never read szFlag, so no NOT is written for them.
		if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC)) {
	    	if (bVector) {
	    		szData += "(others => '1')";
	    	} else {
	      		szData += " '1'";
	    	}
		} else if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND)) {
	   	 	if (bVector) {
	      		szData += "(others => '0')";
	    	} else {
	      		szData+= " '0'";
	    	}
		} else if (JStaticMethods.isNumber(cnxSourcePort.getPortName())) {
			String szDecData; 
			
			szDecData = "D:" + JStaticMethods.substractStrings(cnxSourcePort.getHWidth(),cnxSourcePort.getLWidth()) + ":" +
							cnxSourcePort.getPortName().trim();
			szData += " " + CnxConstant.getSTDVectorValue(szDecData, CnxBase._VHDL);
		} else {
			// Only a port source honours the invert flag, by wrapping the source name and its
			// ranges in NOT( ... ).
			boolean bInvert = (szFlag.equals(JStaticMethods._TRUE));
			
			
			if (bInvert) {
				szData +=" NOT(";
			}
			//
			// Pull out source port
			//
			szData += " " + cnxSourcePort.getPortName();
			if (!cnxSourcePort.getHSize().equals("0")) {
				szData +=" (" + JStaticMethods.substractStrings(cnxSourcePort.getHSize(),"1");
				szData +=" DOWNTO " + cnxSourcePort.getLSize() + ") ";			
			}
		
			if (!bFullWidth || bTreatBound) {
				szData +=" (" + JStaticMethods.substractStrings(cnxSourcePort.getHWidth(),"1");
				szData +=" DOWNTO " + cnxSourcePort.getLWidth() + ")";			
			}
			
			if (bInvert) {
				szData += ") ";
			}
		}
		
		return szData;
	}
	
	//
	// Description: Returns the assignment operator used in VHDL port maps
	//
	protected String getVHDLAssignment () {
	    // Every VHDL port map line takes its operator from here.
	    return " => ";
	}
	
	//
	// Write text of connection for AHDL
	//
	public String getAHDLConnectionText(CnxStructPort cnxDestPort, CnxStructPort cnxSourcePort, 
										String szNotFlag, String szModuleInst) {
		String szLHS, szRHS, szData, szNot;
		boolean bTreatAsInput;
		
		szLHS = new String("");
		szRHS = new String("");
		szData = new String("");
		szNot = new String ("");
		bTreatAsInput = false;
		
		//
		// Pull out destination port
		//
		szLHS += cnxDestPort.getPortName();
    
		// AHDL ranges use "..", e.g. HSize "4" and LSize "0" give "[3..0]".
		if (!cnxDestPort.getHSize().equals("0")) {
			szLHS += "[" + JStaticMethods.substractStrings(cnxDestPort.getHSize(),"1");
	    	szLHS += ".." + cnxDestPort.getLSize() + "]";
		}
    	
		if (!cnxDestPort.getHWidth().equals("0")) {
			szLHS += " [";
			szLHS += JStaticMethods.substractStrings(cnxDestPort.getHWidth(),"1");
	    	szLHS += ".." + cnxDestPort.getLWidth() + "] ";
		}    
		
		// Constant sources set bTreatAsInput so the destination always goes on the left, whatever
		// its port type.
		if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._VCC)) {
	   			szRHS += " VCC";	    	
				bTreatAsInput= true;			
		} else if (cnxSourcePort.getPortName().equalsIgnoreCase(CnxBase._GND)) {
			szRHS += " GND";
			bTreatAsInput = true;
		} else if (JStaticMethods.isNumber(cnxSourcePort.getPortName())) {
			String szDecData;
		
			szDecData = "D:" + JStaticMethods.substractStrings(cnxSourcePort.getHWidth(),
	    												cnxSourcePort.getLWidth()) + ":" +
	    												cnxSourcePort.getPortName().trim();
			szRHS += " " + CnxConstant.getSTDVectorValue(szDecData, CnxBase._AHDL);
			bTreatAsInput = true;
		} else {
			szRHS += cnxSourcePort.getPortName();
			if (!cnxSourcePort.getHSize().equals("0")) {
	    		szRHS += " [" + JStaticMethods.substractStrings(cnxSourcePort.getHSize(),"1");
	    		szRHS += ".." + cnxSourcePort.getLSize() + "] ";			
			}
	    	
	    	
			if (!cnxSourcePort.getHWidth().equals("0")) {
	    		szRHS += " [" + JStaticMethods.substractStrings(cnxSourcePort.getHWidth(),"1");
	    		szRHS += ".." + cnxSourcePort.getLWidth() + "]";			
			}
		}
		
		// output the data.
		// if there are a not flag ( "~" ), put it in the right spot
		if (szNotFlag.equalsIgnoreCase(JStaticMethods._TRUE)) {
			szNot = " NOT ";
		};
		
		// INPUT destinations or constant sources give "inst dest = NOT src;", other destinations
		// give "src = NOT inst dest;"; szModuleInst is joined directly to the port name, so the
		// caller supplies any separator.
		if (cnxDestPort.getPortType().equalsIgnoreCase("INPUT") || bTreatAsInput) {
			szData += szModuleInst + szLHS + " = ";
			szData += szNot + szRHS + ";" + JStaticMethods.NL;
		} else {
			szData += szRHS + " = " + szNot;
			szData += szModuleInst + szLHS + ";" + JStaticMethods.NL;
		}
			
		return szData;
	}
	
	//
	// Get destination port structure from vector at specified location
	//
	public CnxStructPort getDestPortAt (int nIndex) {
		// Out-of-range indices return null here, while deleteElementAt throws for them.
		if (nIndex >= 0 && nIndex < getSize()) {
			return (CnxStructPort) vDestPort.elementAt (nIndex);
		}
		return null;
	}
	
	//
	// Get source port structure from vector at specified location
	//
	public CnxStructPort getSourcePortAt (int nIndex) {
		if (nIndex >= 0 && nIndex < getSize ()) {
			return (CnxStructPort) vSourcePort.elementAt (nIndex);
		}
		return null;
	}
	
	//
	// Get the flag associated with the port at specified location
	//
	public String getConnectFlagAt (int nIndex) {
		if (nIndex >= 0 && nIndex < getSize ()) {
			
			return (String) vFlags.elementAt (nIndex);
		}
		return null;
	}
	
	//
	// Returns the definition of the section in AHDL
	//
	protected String getAHDLDefination() {
		// these require NO definition
		return "";
	}
	
	//
	// Returns the declaration statement for AHDL
	//
	public String getDeclarationOutput(String szType) {
		// these require NO declaration
		return "";
	}
}
