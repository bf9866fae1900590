/*
 * Collects constants whose values are always emitted as quoted strings. getDeclarationOutput
 * writes them as a VHDL GENERIC block, an AHDL PARAMETERS list or Verilog parameter lines, chosen
 * by the output type passed in. Entries use the same add-and-dedupe pattern as the numeric
 * constant list, with the count kept by incrementSize(); no definition output is produced.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

/**
 * String constants declared as VHDL generics, AHDL parameters or Verilog parameters.
 */
public class CnxConstantDecl extends CnxBase
{
    private Vector vConstant = new Vector();
	
    private final String _STRING = new String("STRING");
    
	public CnxConstantDecl()
    {
    	_MIN_REQ_FIELDS = 3;
		addVector(vConstant);
	}
	
	public void addElement(Vector v) 
	{
		String szConstName = (String)v.elementAt(0);
		String szConstType = (String)v.elementAt(1);
		String szConstValue = (String)v.elementAt(2);
		// The incoming type field is discarded; every entry is stored as STRING.
		szConstType = "STRING";    		
		vConstant.addElement(new CnxStructConst(szConstName, szConstType, szConstValue));
		
		incrementSize();
	}
	
	/**
	 * Adds only if no entry has the same name, ignoring case; a duplicate is dropped and the
	 * earlier value kept.
	 */
	public void addElement(Object cnxStructConst)
	{
		int i;
		CnxStructConst cnxConstNode;
	
		for(i = 0 ; i < getSize() ; i++)
		{
			cnxConstNode = (CnxStructConst)vConstant.elementAt(i);
			if(cnxConstNode.getConstName().equalsIgnoreCase(((CnxStructConst)cnxStructConst).getConstName()))
				break;
		}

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
			// Any output type other than Verilog or AHDL, not only VHDL, gets the VHDL block.
			if(outputType.equalsIgnoreCase(CnxBase._VERILOG))
				return getVerilogDeclaration();
			else if(outputType.equalsIgnoreCase(CnxBase._AHDL))
				return getAHDLDeclaration();
			else
				return getVHDLDeclaration();
		}
		else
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
			// Each generic gets a quoted default, e.g. NAME : STRING := "abc".
			szVHDLBlock = szVHDLBlock + _STRING + " := " + "\"" + ((CnxStructConst)vConstant.elementAt(i)).getConstValue() + "\"";
			if(i < getSize()-1)
				szVHDLBlock = szVHDLBlock + ";";
			szVHDLBlock = szVHDLBlock + "" + JStaticMethods.NL;
		}
		szVHDLBlock = szVHDLBlock + "\t);" + JStaticMethods.NL;

		return szVHDLBlock;
	}

	protected String getAHDLDeclaration() 
	{
		String szAHDLBlock = new String();
		
		szAHDLBlock = "PARAMETERS" + JStaticMethods.NL;
		szAHDLBlock = szAHDLBlock + "(" + JStaticMethods.NL;
	
		for(int i = 0 ; i < getSize() ; i++)
		{
			szAHDLBlock = szAHDLBlock + "\t";
			szAHDLBlock = szAHDLBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstName();
			szAHDLBlock = szAHDLBlock + " = \"" + ((CnxStructConst)vConstant.elementAt(i)).getConstValue() + "\"";

			// Commas separate AHDL parameters, with none after the last.
			if(i < getSize()-1)
				szAHDLBlock = szAHDLBlock + ",";
			szAHDLBlock = szAHDLBlock + "" + JStaticMethods.NL;
		}
		szAHDLBlock = szAHDLBlock + "\t);" + JStaticMethods.NL;

		return szAHDLBlock;
	}
	
	protected String getVerilogDeclaration() 
	{
		String szVlogBlock = new String();
	
		for(int i = 0 ; i < getSize() ; i++)
		{
			// Verilog parameters are separate statements, so each ends in its own semicolon and no
			// separator logic is needed.
			szVlogBlock = szVlogBlock + "\tparameter ";
			szVlogBlock = szVlogBlock + ((CnxStructConst)vConstant.elementAt(i)).getConstName();
			szVlogBlock = szVlogBlock + " = \"" + ((CnxStructConst)vConstant.elementAt(i)).getConstValue() + "\";";
			szVlogBlock = szVlogBlock + "" + JStaticMethods.NL;
		}
		return szVlogBlock;
	}
	
	public Object getElementAt(int index)
	{
		if((index >= 0) && (index < getSize()))
			return vConstant.elementAt(index);
		else
			return null;
	}
	
		
	public void finalize() throws Throwable 
	{
		super.finalize();
	}	

	public String getDefinationOutput(String outputType)
	{
		// Nothing is written for the definition part.
		return "";
	}
	
}
