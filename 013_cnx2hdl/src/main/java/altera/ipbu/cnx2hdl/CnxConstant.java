/*
 * Collects named constants and writes them as a VHDL GENERIC declaration block, as VHDL
 * association lines of the form name => value, or as an AHDL WITH (...) parameter list. Entries
 * arrive through either addElement overload and are kept in insertion order in vConstant. Every
 * output method walks that list up to getSize(), so each add is paired with incrementSize() to
 * keep the two in step. String values that start with a coded prefix such as ":H:" are treated as
 * bit vectors. The static helpers getSTDVectorValue, getSTDType and getFormatedValue rewrite them
 * into the literal syntax of the target language.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

/**
 * Constants written as VHDL generics or AHDL parameter assignments.
 */
 
public class CnxConstant extends CnxBase
{
    /**
     * Holds CnxStructConst entries in the order added; the constructor registers it with the base
     * class.
     */
    private Vector vConstant = new Vector();
    
    private final String _STRING = new String("STRING");
    
    public CnxConstant()
    {
    	// Three fields match what addElement(Vector) reads: name, type and value.
    	_MIN_REQ_FIELDS = 3;
    	addVector(vConstant);
    }
    
    
    /**
     * Unlike the Object overload, this one adds without checking for an existing name, so a
     * repeated name appears twice in the output.
     */
    public void addElement(Vector v) 
	{
		String szConstName = (String)v.elementAt(0);
		String szConstType = (String)v.elementAt(1);
		String szConstValue = (String)v.elementAt(2);
    	// Any type other than NUMERIC, including an unknown one, is stored as STRING, so later
    	// output only ever sees NATURAL or STRING.
    	if(szConstType.equals("NUMERIC"))
    	{
	    	szConstType = "NATURAL";    		
    	}
    	else
    		szConstType = "STRING";    		
    	
		vConstant.addElement(new CnxStructConst(szConstName, szConstType, szConstValue));

		incrementSize();
	}

	public void addElement(Object cnxStructConst)
	{
		int i;
		CnxStructConst cnxConstNode;
	
		// Scans for an entry with the same name, ignoring case; a match stops the loop early with
		// i below getSize().
		for(i = 0 ; i < getSize() ; i++)
		{
			cnxConstNode = (CnxStructConst)vConstant.elementAt(i);
			if(cnxConstNode.getConstName().equalsIgnoreCase(((CnxStructConst)cnxStructConst).getConstName()))
				break;
		}

		// The constant is new only when the scan ran to the end (i equals getSize()); a duplicate
		// name is dropped and the first value kept.
		if(i > getSize()-1)
		{
	    	vConstant.addElement(cnxStructConst);
			incrementSize();
		}
	}
	

	public String getDeclarationOutput(String outputType)
	{
		if(getSize() > 0)
		{
			// Declarations are written only for VHDL; AHDL and any other type get an empty string,
			// as does an empty list.
			if(outputType.equalsIgnoreCase(CnxBase._VHDL))
				return getVHDLDeclaration();
			else
				return new String("");  // only VHDL gets a declaration section
		}
		else
			return new String("");
	}
		
	public String getDefinationOutput(String outputType)
	{
		if(getSize() > 0)
		{
			// Unknown output types fall through to the empty string below.
			if(outputType.equalsIgnoreCase(CnxBase._VHDL))
				return getVHDLDefination();
			else if(outputType.equalsIgnoreCase(CnxBase._AHDL))
				return getAHDLDefination();
		}
		return new String("");
	}
	
	protected String getVHDLDeclaration() 
	{
		String szVHDLBlock = new String();
	
		szVHDLBlock = szVHDLBlock + "\tGENERIC (" + JStaticMethods.NL;
		for(int i = 0 ; i < getSize() ; i++)
		{
			szVHDLBlock = szVHDLBlock + "\t\t";
			szVHDLBlock = szVHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstName() + "\t: ";
			// A STRING whose value is a coded vector gets its VHDL type from getSTDType plus a
			// default, e.g. ":H:8:A" becomes STD_LOGIC_VECTOR := X"0A". Every other entry gets
			// only its stored type name and no default.
			if(((CnxStructConst)vConstant.elementAt(i)).getConstType().equals(_STRING) && isSTDVector(((CnxStructConst)vConstant.elementAt(i)).getConstValue()))
			{
				szVHDLBlock = szVHDLBlock + getSTDType(((CnxStructConst)vConstant.elementAt(i)).getConstValue()) + " := " +
								getSTDVectorValue(((CnxStructConst)vConstant.elementAt(i)).getConstValue(), CnxBase._VHDL);
			}
			else
			{
				szVHDLBlock = szVHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstType();
			}
			// VHDL separates generics with semicolons, so the last entry gets none before the
			// closing ");".
			if(i < getSize()-1)
				szVHDLBlock = szVHDLBlock + ";";
			szVHDLBlock = szVHDLBlock + "" + JStaticMethods.NL;
		}
		szVHDLBlock = szVHDLBlock + "\t);" + JStaticMethods.NL;

		return szVHDLBlock;
	}
	
	protected String getAHDLDefination() 
	{
		String szAHDLBlock = new String();
		
		// Produces e.g. WITH (WIDTH = 8, MODE = "fast"): numbers stay bare, plain strings are
		// quoted, and coded vectors become H"..." or B"..." literals.
		szAHDLBlock = " WITH (";
	
		for(int i = 0 ; i < getSize() ; i++)
		{
			szAHDLBlock = szAHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstName() + " = ";
			if(((CnxStructConst)vConstant.elementAt(i)).getConstType().equals(_STRING) && isSTDVector(((CnxStructConst)vConstant.elementAt(i)).getConstValue()))
			{
				szAHDLBlock = szAHDLBlock + getSTDVectorValue(((CnxStructConst)vConstant.elementAt(i)).getConstValue(), CnxBase._AHDL);
			}
			else if(((CnxStructConst)vConstant.elementAt(i)).getConstType().equals(_STRING))
			{
				szAHDLBlock = szAHDLBlock + "\"" + ((CnxStructConst)vConstant.elementAt(i)).getConstValue() + "\"";
			}
			else
			{
				szAHDLBlock = szAHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstValue();
			}

			if(i < getSize()-1)
				szAHDLBlock = szAHDLBlock + ", ";
		}
		szAHDLBlock = szAHDLBlock + ")";

		return szAHDLBlock;
	}
	
	protected String getVHDLDefination() 
	{
		String szVHDLBlock = new String();
	
		// Only the association lines are produced, comma-separated with none after the last; the
		// enclosing map clause is not written here.
		for(int i = 0 ; i < getSize() ; i++)
		{
			szVHDLBlock = szVHDLBlock + "\t\t";
			szVHDLBlock = szVHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstName() + " => ";
			if(((CnxStructConst)vConstant.elementAt(i)).getConstType().equals(_STRING))
			{
				if(isSTDVector(((CnxStructConst)vConstant.elementAt(i)).getConstValue()))
					szVHDLBlock = szVHDLBlock + getSTDVectorValue(((CnxStructConst)vConstant.elementAt(i)).getConstValue(), CnxBase._VHDL);
				else
					szVHDLBlock = szVHDLBlock + "\"" + ((CnxStructConst)vConstant.elementAt(i)).getConstValue() + "\"";
			}
			else
			{
				szVHDLBlock = szVHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstValue();
			}

			if(i < getSize()-1)
				szVHDLBlock = szVHDLBlock + ",";
			szVHDLBlock = szVHDLBlock + "" + JStaticMethods.NL;
		}

		return szVHDLBlock;
	}
	
	/**
	 * Splits a ":"-coded value into kind, width and digits, e.g. ":H:8:A" with a leading empty
	 * field gives width 8 and digits A. Fewer than three fields, or an unknown kind, returns an
	 * empty string.
	 */
	public static String getSTDVectorValue(String strOrgValue, String outputType)
	{
		Vector v = JStaticMethods.splitOnChar(strOrgValue, ':');
		String strRetVal = new String("");
			
		// Values with fewer than three fields skip every branch and return the empty string.
		if(v.size() > 2)
		{
			if(((String)v.elementAt(0)).equals("H"))  // Hexadecimal
			{
				// The hex digit count is the bit width rounded up to whole nibbles: width 10 gives
				// (10+3)/4 = 3, so "A" becomes "00A".
				String strActVal = CnxConstant.getFormatedValue(((String)v.elementAt(2)), ((Integer.parseInt((String)v.elementAt(1))+3)/4));
				if(outputType.equals(CnxBase._VHDL))
				{
					// An INTEGER or NATURAL generic needs a VHDL based literal such as 16#0A#,
					// while a vector takes the X"0A" form.
					if(!CnxConstant.getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR"))
						strRetVal = "16#" + strActVal + "#";
					else
						strRetVal = "X\"" + strActVal + "\"";
				}
				else if(outputType.equals(CnxBase._VERILOG))
					strRetVal = ((String)v.elementAt(1)) + "'h" + strActVal;
				else
					strRetVal = "H\"" + strActVal + "\"";
			}
			else if(((String)v.elementAt(0)).equals("D"))  // Decimal, converted to binary
			{
				// Decimal digits are converted to binary so the vector forms can be written bit by
				// bit. For ":D:4:5", "101" is padded to "0101" and output as B"0101" or 4'b0101,
				// while a VHDL integer type keeps the plain 5.
				String strBinary = Long.toBinaryString(Long.parseLong(((String)v.elementAt(2))));
				String strActVal = CnxConstant.getFormatedValue(strBinary, Integer.parseInt((String)v.elementAt(1)));
				if(outputType.equals(CnxBase._VERILOG))
					strRetVal = ((String)v.elementAt(1)) + "'b" + strActVal;
				else if(outputType.equals(CnxBase._VHDL) && !CnxConstant.getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR"))
					strRetVal = (String)v.elementAt(2);
				else
					strRetVal = "B\"" + strActVal + "\"";
			}
			else if(((String)v.elementAt(0)).equals("O"))  // Octal, converted to binary
			{
				// Digits are parsed in base 8; VHDL integer types keep the original digits inside
				// 8#...#.
				String strBinary = Long.toBinaryString(Long.parseLong(((String)v.elementAt(2)), 8));
				String strActVal = CnxConstant.getFormatedValue(strBinary, Integer.parseInt((String)v.elementAt(1)));
				if(outputType.equals(CnxBase._VERILOG))
					strRetVal = ((String)v.elementAt(1)) + "'b" + strActVal;
				else if(outputType.equals(CnxBase._VHDL) && !CnxConstant.getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR"))
					strRetVal = "8#" + ((String)v.elementAt(2)) + "#";
				else
					strRetVal = "B\"" + strActVal + "\"";
			}
			else if(((String)v.elementAt(0)).equals("B")) //Binary
			{
				// Binary digits are only padded to the width; they are not converted.
				String strActVal = CnxConstant.getFormatedValue(((String)v.elementAt(2)), Integer.parseInt((String)v.elementAt(1)));
				if(outputType.equals(CnxBase._VERILOG))
					strRetVal = ((String)v.elementAt(1)) + "'b" + strActVal;
				else if(outputType.equals(CnxBase._VHDL) && !CnxConstant.getSTDType(strOrgValue).equals("STD_LOGIC_VECTOR"))
					strRetVal = "2#" + strActVal + "#";
				else
					strRetVal = "B\"" + strActVal + "\"";
			}			
		}
		return strRetVal;
	}
	
	public static String getFormatedValue(String strValue, int length)
	{
		String strRetVal = new String("");
		// Pads with leading zeros up to length; a value already at or beyond length is returned
		// unchanged, never truncated.
		for(int i= 0; i< (length-strValue.length()); i++)
		{
			strRetVal += "0";
		}		
		strRetVal = strRetVal + strValue;
		return strRetVal;
	}
	
	public static boolean isSTDVector(String strValue)
	{
		// Only these four prefixes, each with its trailing colon, mark a value as a coded vector.
		if(strValue.startsWith(":H:"))
			return true;
		else if(strValue.startsWith(":D:"))  // Decimal
			return true;
		else if(strValue.startsWith(":O:"))  // Octal
			return true;
		else if(strValue.startsWith(":B:")) // Binary
			return true;
		else
			return false;
	}

	public static String getSTDType(String strValue)
	{
		Vector v = JStaticMethods.splitOnChar(strValue, ':');
		
		if(v.size() > 3)
		{
			if("I".equals(v.elementAt(3)))
				return "INTEGER";
			else if("N".equals(v.elementAt(3)))
				return "NATURAL";
		}
		return "STD_LOGIC_VECTOR";
	}

    public Object getElementAt(int index)
    {
    	// An out-of-range index returns null rather than throwing.
    	if((index >= 0) && (index < getSize()))
    		return vConstant.elementAt(index);
    	else
    		return null;
    }

    
	public void finalize() throws Throwable 
	{
		super.finalize();
	}

}
