/*
 * Collects the ports of one design entity and renders them as HDL text. Ports arrive either as
 * ready CnxStructPort objects or as seven-field string vectors. Both addElement paths keep ports
 * grouped by direction and fold a repeated name into the existing entry: a direction mismatch
 * turns it bidirectional and its bounds are combined. The ordered vCnxPort list, whose count the
 * base class tracks through incrementSize and decrementSize, is then read by the VHDL, Verilog and
 * AHDL writers, the symbol-text builder and the AHDL FUNCTION prototype builder.
 * getDeclarationOutput and getDefinationOutput return an empty string when no ports are held.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public class CnxUsedPort extends CnxBase 
{
	/**
	 * Holds CnxStructPort entries in insertion order, with ports of the same type kept in one
	 * contiguous run by the addElement methods. Every change to it must be paired with
	 * incrementSize or decrementSize, because loops here bound themselves by getSize() rather than
	 * the vector's own size.
	 */
	protected Vector vCnxPort;
	protected final String _CNX_INPUT = new String("INPUT");	
	protected final String _CNX_OUTPUT = new String("OUTPUT");
	protected final String _CNX_BIDIR = new String("BIDIR");
	/**
	 * The public direction names are the same strings as the protected CNX constants, so a type
	 * parsed from input is stored as INPUT, OUTPUT or BIDIR.
	 */
	public final String _INPUT;
	public final String _OUTPUT;
	public final String _INOUT;

	public CnxUsedPort(String outputType)	
	{
		vCnxPort = new Vector();
		// Seven matches the number of fields that addElement(Vector) reads by position, indices 0
		// through 6.
		_MIN_REQ_FIELDS = 7;
		_INPUT = _CNX_INPUT;
		_OUTPUT = _CNX_OUTPUT;
		_INOUT = _CNX_BIDIR;	

		// Hands the port vector to the base class.
		addVector(vCnxPort);
	}

	public void addElement(CnxStructPort cnxStructPort)
	{
    int index = CnxStructPort.findPortMatch (vCnxPort, cnxStructPort.getPortName());
		// For a new name, the loop finds the end of the run of ports sharing this type, ignoring
		// case. With types [INPUT, INPUT, OUTPUT] and a new INPUT, it marks found at 0 and 1 and
		// breaks at 2, so the port is inserted at 2. If no port has the type, i reaches getSize()
		// and the port is appended.
		if(index==-1)
		{
			boolean bFound = false;
			int i;
			for(i=0; i<getSize(); i++)
			{
				if( ((CnxStructPort)getElementAt(i)).getPortType().equalsIgnoreCase(cnxStructPort.getPortType()) )
					bFound= true;
				else if (bFound)
					break;
			}
			vCnxPort.insertElementAt(cnxStructPort, i);
			incrementSize();
		}
		else
		{
			// The type comparison here is case-sensitive, unlike the grouping loop above. Any
			// difference marks the merged port BIDIR. The high bounds then go through getMaxString
			// and the low bounds through getMinString, combining the old and new values.
			if(!((CnxStructPort)vCnxPort.elementAt(index)).getPortType().equals(cnxStructPort.getPortType()))
				((CnxStructPort)vCnxPort.elementAt(index)).setPortType(_INOUT);

			((CnxStructPort)vCnxPort.elementAt(index)).setHSize(JStaticMethods.getMaxString(cnxStructPort.getHSize(),
				((CnxStructPort)vCnxPort.elementAt(index)).getHSize()));
			((CnxStructPort)vCnxPort.elementAt(index)).setLSize(JStaticMethods.getMinString(cnxStructPort.getLSize(),
				((CnxStructPort)vCnxPort.elementAt(index)).getLSize()));
			((CnxStructPort)vCnxPort.elementAt(index)).setLWidth(JStaticMethods.getMinString(cnxStructPort.getLWidth(),
				((CnxStructPort)vCnxPort.elementAt(index)).getLWidth()));
			((CnxStructPort)vCnxPort.elementAt(index)).setHWidth(JStaticMethods.getMaxString(cnxStructPort.getHWidth(),
				((CnxStructPort)vCnxPort.elementAt(index)).getHWidth()));
		}
	}

	public void addElement(Vector fields)
	{
		// Fields are positional: name, high size, low size, high width, low width, type, default.
		// A shorter vector makes elementAt throw.
		String szPortName = (String)fields.elementAt(0);
		String szPortHSize = (String)fields.elementAt(1);
		String szPortLSize = (String)fields.elementAt(2);
		String szPortHWidth = (String)fields.elementAt(3);
		String szPortLWidth = (String)fields.elementAt(4);
		String szPortType = (String)fields.elementAt(5);
		String szPortDefVal = (String)fields.elementAt(6);

		// The type is matched ignoring case and normalised to the uppercase constant. Any other
		// text becomes an empty type, which the writers treat specially.
		if(szPortType.equalsIgnoreCase(_CNX_INPUT))
			szPortType = _INPUT;
		else if(szPortType.equalsIgnoreCase(_CNX_OUTPUT))
			szPortType  = _OUTPUT;
		else if(szPortType.equalsIgnoreCase(_CNX_BIDIR))
			szPortType  = _INOUT;
		else
			szPortType  = "";

		// Only exact matches of the base-class VCC and GND markers become "1" and "0". Anything
		// else means no default.
		if(szPortDefVal.equals(_VCC))
			szPortDefVal  = "1";
		else if(szPortDefVal.equals(_GND))
			szPortDefVal  = "0";
		else
			szPortDefVal  = "";

		// Each high bound is combined with its low bound through addStrings. When that yields the
		// numeric sum, a width of 8 with low bound 0 is stored as 8, and the writers later emit 8
		// less one as the top index, giving 7 DOWNTO 0.
		szPortHSize = JStaticMethods.addStrings(szPortHSize, szPortLSize);
		szPortHWidth = JStaticMethods.addStrings(szPortHWidth, szPortLWidth);

    // The name is lowercased for the lookup, but a new entry keeps the name as given.
    int index = CnxStructPort.findPortMatch (vCnxPort, szPortName.toLowerCase());
		if(index==-1)
		{
			boolean bFound = false;
			int i;
			for(i=0; i<getSize(); i++)
			{
				if( ((CnxStructPort)getElementAt(i)).getPortType().equalsIgnoreCase(szPortType) )
					bFound= true;
				else if (bFound)
					break;
			}
			vCnxPort.insertElementAt(new CnxStructPort(szPortName, szPortHSize, szPortLSize, szPortHWidth, 
				szPortLWidth, szPortType, szPortDefVal), i);
			incrementSize();
		}
		else
		{
			if(!((CnxStructPort)vCnxPort.elementAt(index)).getPortType().equals(szPortType))
				((CnxStructPort)vCnxPort.elementAt(index)).setPortType(_INOUT);

			((CnxStructPort)vCnxPort.elementAt(index)).setHSize(JStaticMethods.getMaxString(szPortHSize,
				((CnxStructPort)vCnxPort.elementAt(index)).getHSize()));
			((CnxStructPort)vCnxPort.elementAt(index)).setLSize(JStaticMethods.getMinString(szPortLSize,
				((CnxStructPort)vCnxPort.elementAt(index)).getLSize()));
			((CnxStructPort)vCnxPort.elementAt(index)).setLWidth(JStaticMethods.getMinString(szPortLWidth,
				((CnxStructPort)vCnxPort.elementAt(index)).getLWidth()));
			((CnxStructPort)vCnxPort.elementAt(index)).setHWidth(JStaticMethods.getMaxString(szPortHWidth,
				((CnxStructPort)vCnxPort.elementAt(index)).getHWidth()));
		}
	}

	public void insertElementAt(CnxStructPort cnxPort, int index)
	{
		// Inserting shifts later ports up by one. The count is bumped to match the vector.
		vCnxPort.insertElementAt(cnxPort, index);
		incrementSize();
	}

	public void deleteElementAt(int index)
	{
		vCnxPort.removeElementAt(index);
		decrementSize();
	}

	public void deleteElement(CnxStructPort cnxPort)
	{
		vCnxPort.removeElement(cnxPort);
		decrementSize();
	}

	protected String getVHDLDeclaration()
	{
		String szVHDLBlock = new String();
		szVHDLBlock = "\tPORT (" + JStaticMethods.NL;

		// A semicolon separates entries, and the last entry has none, as VHDL port lists require.
		// For ports a and b this gives "a ... ;" then "b ..." and a closing ");".
		for(int i=0; i<getSize(); i++)
		{
			String szAttr = "";
			szVHDLBlock += "\t\t" +
							getVHDLPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
							
           if(i<getSize()-1) szVHDLBlock += ";";
           szVHDLBlock += szAttr + JStaticMethods.NL;
		}
		szVHDLBlock += "\t);" + JStaticMethods.NL;
		return szVHDLBlock;
	}

	protected String getVerilogDeclaration() {
		String szVerilogBlock = new String("");

			// Emits only the port names, separated by a comma and newline, with no separator after
			// the last name. Directions and ranges come from getVerilogDefination.
			for(int i=0; i<getSize(); i++) {
				szVerilogBlock += "\t"+
	      (((CnxStructPort)vCnxPort.elementAt(i)).getPortName() );
		if(i<getSize()-1)
			szVerilogBlock += ","+JStaticMethods.NL;
	}
	return szVerilogBlock;
	}

	public String getDeclarationOutput(String outputType)
	{
		// Any output type that is neither Verilog nor AHDL falls through to VHDL.
		if(getSize() > 0) 
			if(outputType.equalsIgnoreCase(_VERILOG)) 
				return getVerilogDeclaration();
			else if (outputType.equalsIgnoreCase(_AHDL)) 
				return getAHDLDeclaration();
			else
				return getVHDLDeclaration();
		else
			return new String("");
	}

	public String getDefinationOutput(String outputType) {
		if(getSize() > 0) 
		{
			// Only Verilog needs separate per-port definitions. Every other output type gets an
			// empty string.
			if(outputType.equalsIgnoreCase(_VERILOG)) 
				return getVerilogDefination();
		}

		return new String("");
	
	}

	public String getVerilogDefination() {
		String szVerilogBlock = new String("");

			for(int i=0; i<getSize(); i++) {
				szVerilogBlock += "\t"+
			   getVerilogPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
			   szVerilogBlock += ";"+JStaticMethods.NL;
		}
		return szVerilogBlock;
	}



	public String getAHDLDeclaration()
	{
		String szAhdlBlock = new String("");

		for(int i=0; i<getSize(); i++)
		{
			szAhdlBlock +=  "\t" + 
							getAHDLPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));

			szAhdlBlock +=  ";" + JStaticMethods.NL;
		}
		return szAhdlBlock;
	}

	protected String getVHDLPortDeclaration(CnxStructPort cnxPort)
	{
     String szData = new String("");
  	 szData = cnxPort.getPortName() + "\t: ";

		boolean bus = false;
		// The string "0" for the high width marks a scalar. Otherwise a zero high size gives a
		// one-dimensional vector, and any other value gives a two-dimensional type with the size
		// range first. With a stored width of 8, low 0 and type INPUT, the scalar branch is
		// skipped and the result is "IN STD_LOGIC_VECTOR (7 DOWNTO 0)", assuming substractStrings
		// subtracts.
		if (cnxPort.getHWidth().equals ("0") == true) {
      szData += getVHDLPortType (cnxPort.getPortType()) + " STD_LOGIC";
    }
    else {
      bus = true;
      if (cnxPort.getHSize().equals ("0") == true)
        szData += getVHDLPortType (cnxPort.getPortType()) + " STD_LOGIC_VECTOR (";
      else {
        szData += getVHDLPortType (cnxPort.getPortType()) + 
        	" STD_LOGIC_VECTOR_2D (";
        szData += JStaticMethods.substractStrings (cnxPort.getHSize(),
          "1");
        szData += " DOWNTO " + cnxPort.getLSize() + ") (";
      }
	
		  szData +=	JStaticMethods.substractStrings (cnxPort.getHWidth(),
			  	  		"1");

		  szData +=	" DOWNTO " + cnxPort.getLWidth() + ")";

    }

    // A bus default fills every bit through an aggregate, while a scalar default is a single
    // character literal.
    if(cnxPort.getDefValue().length() > 0) {
      if (bus)
        szData += "\t:= (others => '" + cnxPort.getDefValue() + "') ";
      else
        szData += "\t:= '" + cnxPort.getDefValue() + "' ";
    }

    return szData;
	}

	protected String getVerilogPortDeclaration(CnxStructPort cnxPort)
	{
     String szData = "";
			
	 // A port with an empty type gets no direction keyword, only the tab separator.
	 if(cnxPort.getPortType().equalsIgnoreCase(_INPUT))
                szData += "input";
	 else	if(cnxPort.getPortType().equalsIgnoreCase(_OUTPUT))
                szData += "output";
	 else	if(cnxPort.getPortType().length()>0)
		        szData += "inout";
			
		szData += "\t";
     	// Ranges use Verilog [high:low] order. The size range, when present, precedes the width
     	// range, and a "0" high width emits no range at all.
     	if (cnxPort.getHWidth().equals ("0") == false) {
		if (!cnxPort.getHSize().equals ("0")) {
				szData +="[";
 		       	 szData +=	JStaticMethods.substractStrings (cnxPort.getHSize(), 
		  	  		    	                                 "1");
	   			szData += ":"+cnxPort.getLSize() + "]";
	}
		

		  szData +=	"[";
		  szData +=	JStaticMethods.substractStrings (cnxPort.getHWidth(), 
		  	  		    	                                 "1");
		  szData +=	":" + cnxPort.getLWidth() + "]";
 }
		szData += "\t"+cnxPort.getPortName() ;
     	return szData;
	}


	private String getVHDLPortType(String type)
	{
		// Every non-empty type other than input or output maps to INOUT. An empty type yields an
		// empty mode.
		if(type.equalsIgnoreCase(_INPUT))
			return "IN";
		else if(type.equalsIgnoreCase(_OUTPUT))
			return "OUT";
		else if(type.length()>0)
			return "INOUT";
		else
			return "";
	}

	protected String getAHDLPortDeclaration(CnxStructPort cnxPort)
	{
    	String szData = new String("");

		szData +=   cnxPort.getPortName();

     	if (cnxPort.getHWidth().equals ("0") == false) {
		  	
		if (!cnxPort.getHSize().equals ("0"))
		{
			szData += "[";
 		       	szData +=	JStaticMethods.substractStrings (cnxPort.getHSize(), 
   		  	  		    	                                 "1");
		   	szData += ".." + cnxPort.getLSize() + "]";
		}

		  szData +=	"[";
		  szData +=	JStaticMethods.substractStrings (cnxPort.getHWidth(), 
		  	  		    	                                 "1");
		  szData +=	".." + cnxPort.getLWidth() + "]";
 	}

	// The stored type text (INPUT, OUTPUT, BIDIR or empty) is written as-is as the AHDL port mode.
	szData += "\t\t: " + cnxPort.getPortType() + " ";

	if(cnxPort.getDefValue().length() > 0)
	{
		// Defaults are written for every type except exactly "OUTPUT". A value of "1" becomes VCC,
		// and any other non-empty value becomes GND.
		if(!cnxPort.getPortType().equals("OUTPUT"))
		{
			szData +=  "= " + (cnxPort.getDefValue().equals("1") ? "VCC" : "GND");
		}
       }

    return szData;
	}

	public String getSymbolText(String entityName, String instantName)
	{
		String szSymbolData = new String();
		int maxLength = 0;
		int nOpPortCount = 0;
		int maxPortCount = 0;
		int ipRowBase = 32;
		int opRowBase = 32;
		int lineWidth = 1;
		String portName = new String("");

		// Only INPUT ports count toward the left column. Outputs, bidirectional ports and empty
		// types all count toward the right column. maxLength is the longest name plus 8.
		for(int i=0; i<getSize(); i++)
		{
			if( ((CnxStructPort)vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(_INPUT) )
				maxPortCount++;
			else
				nOpPortCount++;
	
			if(maxLength < ((CnxStructPort)vCnxPort.elementAt(i)).getPortName().length()+8)
				maxLength = ((CnxStructPort)vCnxPort.elementAt(i)).getPortName().length() + 8;
		}

		if(maxPortCount < nOpPortCount)
			maxPortCount = nOpPortCount;

		int topX = 16;
		int inX = topX;
		int topY = 16;
		int inY = topY;

		// The larger column sets the height. With 3 inputs, 2 outputs and a longest name of 4
		// characters, maxLength is 12, topHeight is (3+5)*16=128 and topWidth is (2*13+6)*5=160.
		// That gives inWidth 128, inHeight 96 and opColBase 144.
		int topHeight = (maxPortCount+5)*16;
		int topWidth =( 2*(maxLength+1)+6 )*5;

		int inWidth = topWidth - 32;
		int inHeight = topHeight - 32;
		int opColBase = topWidth - 16;

		szSymbolData += "\t(rect " + topX + " " + topY + " " + topWidth + " " + topHeight + ")" + 
									JStaticMethods.NL;
		// Text rectangles assume 5 units per character. The instance name is placed at the inner
		// height.
		szSymbolData += "\t(text \"" + entityName + "\" (rect 5 " + 0 + " " + 
										( entityName.length()*5 )  + " " + 12 + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;
		szSymbolData += "\t(text \"" + instantName + "\" (rect 8 " + inHeight + " " + 
										( 8 + instantName.length()*5 )  + " " + ( inHeight+12 ) + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;

		for(int i=0; i<getSize(); i++)
		{
			szSymbolData += "\t(port" +
							JStaticMethods.NL;

			portName = ((CnxStructPort)vCnxPort.elementAt(i)).getPortName();
			lineWidth = 1;

			// A high width of "1" is drawn like a scalar here, even though the HDL writers would
			// give it a range. Only wider ports get a [high..low] label suffix and a line width of
			// 3.
			if(!(((CnxStructPort)vCnxPort.elementAt(i)).getHWidth().equals("0")) &&
				!(((CnxStructPort)vCnxPort.elementAt(i)).getHWidth().equals("1")))
			{
				portName += "[" + JStaticMethods.substractStrings(((CnxStructPort)vCnxPort.elementAt(i)).getHWidth(),"1") +
								".." + ((CnxStructPort)vCnxPort.elementAt(i)).getLWidth() + "]";
				lineWidth = 3;
			}

			if( ((CnxStructPort)vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(_INPUT) )
			{
				// Inputs sit on the left edge with a 16-unit stub from x=0 to 16. Rows start at 32
				// and step by 16 per input.
				szSymbolData += "\t\t(pt 0 " + ipRowBase + ")" +
								JStaticMethods.NL;
				szSymbolData += "\t\t(input)" +
								JStaticMethods.NL;
				szSymbolData += "\t\t(text \"";
				szSymbolData +=       portName + "\" ";
				szSymbolData +=       "(rect 0" + " " + 0 + " " +
										(portName.length()*5)  + " " + 12 + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;

				szSymbolData += "\t\t(text \"";
				szSymbolData +=       portName + "\" ";
				szSymbolData +=       "(rect 21" + " " + (ipRowBase-5) + " " +
										(portName.length()*5 + 21)  + " " + (ipRowBase + 7) + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;

				szSymbolData += "\t\t(line (pt 0 " + ipRowBase + ")(pt 16 " +
										ipRowBase + ")(line_width " + lineWidth + "))" +
										JStaticMethods.NL;

				ipRowBase += 16;
			}
			else
			{
				// Non-input ports sit on the right at opColBase, with the stub running 16 units
				// inward. The label's right edge stops 5 units before the stub, and its left edge
				// is pulled back by 5 units per character so the text ends flush there.
				szSymbolData += "\t\t(pt " + (opColBase) + " " +
								opRowBase + ")" +
								JStaticMethods.NL;

				if( ((CnxStructPort)vCnxPort.elementAt(i)).getPortType().equalsIgnoreCase(_OUTPUT) )
					szSymbolData += "\t\t(output)" +
									JStaticMethods.NL;
				else
					szSymbolData += "\t\t(bidir)" +
									JStaticMethods.NL;

				szSymbolData += "\t\t(text \"";
				szSymbolData +=       portName + "\" ";
				szSymbolData +=       "(rect 0" + " " + 0 + " " +
										(portName.length()*5)  + " " + 12 + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;

				szSymbolData += "\t\t(text \"";
				szSymbolData +=       portName + "\" ";
				szSymbolData +=       "(rect " + (opColBase - 16 - 5 -  portName.length()*5) + " " +
										(opRowBase - 5) + " " +
										(opColBase - 16 - 5 )  + " " + (opRowBase + 7) + ")" +
										"(font \"Arial\" ))" +
										JStaticMethods.NL;

				szSymbolData += "\t\t(line (pt " + (opColBase) + " " + opRowBase + ")(pt " +
										(opColBase - 16 ) + " " + opRowBase + ")(line_width " + lineWidth + "))" +
										JStaticMethods.NL;

				opRowBase +=16;
			}

			szSymbolData += "\t)" +
							JStaticMethods.NL;
		}

		szSymbolData += "\t(drawing" +
						JStaticMethods.NL;
		szSymbolData += "\t\t(rectangle (rect " + inX + " " + inY + " " +  inWidth +
						" " + inHeight + ")(line_width 1))" +
						JStaticMethods.NL;
		szSymbolData += "\t)" +
						JStaticMethods.NL;

		return szSymbolData;
	}

	public String getAhdlIncludeOutput(String entityName)
	{
		String szInclude = new String("");
		String szInputString = new String("");
		String szOutputString = new String("");
		String szData = new String("");

		boolean bFirstInput = true;
		boolean bFirstOutput = true;

		if(getSize() > 0)
		{
			szInclude += "FUNCTION " + entityName + JStaticMethods.NL + "(" + JStaticMethods.NL;

			for(int i=0; i<getSize(); i++)
			{
				CnxStructPort cnxPort = (CnxStructPort)vCnxPort.elementAt(i);

				// szData holds only this port's range suffix. It is cleared at the end of each
				// iteration so suffixes do not accumulate across ports.
				if (cnxPort.getHWidth().equals ("0") == false) {
				  	
					if (!cnxPort.getHSize().equals ("0"))
					{
						szData += "[";
 					       	szData +=	JStaticMethods.substractStrings (cnxPort.getHSize(), 
				  	  		    	                                 "1");
				   	szData += ".." + cnxPort.getLSize() + "]";
					}

					szData +=	"[";
					  szData +=	JStaticMethods.substractStrings (cnxPort.getHWidth(), 
					  	  		    	                                 "1");
					  szData +=	".." + cnxPort.getLWidth() + "]";
	 			}

				// Inputs become FUNCTION parameters. All other types, including BIDIR and empty,
				// are listed under RETURNS.
				if(cnxPort.getPortType().equalsIgnoreCase(_INPUT)) 
				{
					if(bFirstInput)
						szInputString += "\t" + cnxPort.getPortName();
					else
						szInputString += "," + JStaticMethods.NL + "\t" + cnxPort.getPortName();
			
					szInputString += szData;
	
					bFirstInput = false;
				}
				else
				{
					if( bFirstOutput )
						szOutputString += "\t" + cnxPort.getPortName();
					else
						szOutputString += "," + JStaticMethods.NL + "\t" + cnxPort.getPortName();
				
					szOutputString += szData;
	
					bFirstOutput = false;
				}

		  		szData = "";
			}

			szInclude += szInputString + JStaticMethods.NL + ")" + JStaticMethods.NL;
					
			szInclude += "RETURNS (" + JStaticMethods.NL;
			szInclude += szOutputString;
			szInclude += JStaticMethods.NL + ");" ;
		}

		return szInclude;
	}

	public String getPortWithWidth (int index)
	{
 		String szData = new String("");
 		// Only the upper bound is checked, and an index at or past getSize() returns an empty
 		// string. With HSize 4, LSize 0, HWidth 8 and LWidth 0, this yields "name[3..0][7..0]",
 		// assuming substractStrings subtracts.
 		if (index < getSize())
 		{
 			CnxStructPort cnxPort = (CnxStructPort)vCnxPort.elementAt(index);
			szData = cnxPort.getPortName();
 			if (cnxPort.getHWidth().equals ("0") == false) 
 			{
		  	
				if (!cnxPort.getHSize().equals ("0"))
				{
					szData += "[";
 				       	szData +=	JStaticMethods.substractStrings (cnxPort.getHSize(), 
			  	  		    	                                 "1");
			   	szData += ".." + cnxPort.getLSize() + "]";
				}

 				szData +=	"[";
	   			szData +=	JStaticMethods.substractStrings (cnxPort.getHWidth(), 
				  	  		"1");
  				szData +=	".." + cnxPort.getLWidth() + "]";
	 		}
 		}

 		return szData;
 	}

 	public Object getElementAt(int index)
	{
		// Out-of-range indices return null instead of throwing. The addElement grouping loops rely
		// on this accessor.
		if(index >= 0 && index<getSize())
			return vCnxPort.elementAt(index);
		else
			return null;
	}

	public CnxStructPort getPort (String portname)
	{
		// find in vector at portname and return
		for (int i=0; i<getSize(); i++)
		{
			// The name match is exact and case-sensitive. The first match is returned, and null is
			// returned when no port has the name.
			if (((CnxStructPort)vCnxPort.get(i)).getPortName().equals(portname))
				return (CnxStructPort)vCnxPort.get(i);
		}
		return null;
	}
	public void finalize() throws Throwable { super.finalize(); }

}
