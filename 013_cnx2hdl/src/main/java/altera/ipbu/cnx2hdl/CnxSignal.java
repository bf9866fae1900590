/*
 * Treats internal signals as a port list with no output type and renders them as declarations
 * only. VHDL gets "SIGNAL" lines and Verilog gets "wire" lines, each ended with ";", while AHDL
 * entries become NODE declarations. The definition output is always empty.
 */
package altera.ipbu.cnx2hdl;

public class CnxSignal extends CnxUsedPort {

	public CnxSignal()
	{
		super("");
	}
	
	//------------------------------------------------------
    public String getVHDLDeclaration()
    { 
        String szVHDLBlock = new String();

        for (int i = 0; i < getSize(); i++) 
        {
        	szVHDLBlock += "\tSIGNAL ";
        	// Reuses the base class's VHDL port formatting, so a signal's name and type text match
        	// those of a port.
        	szVHDLBlock += getVHDLPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
        	szVHDLBlock += ";" + JStaticMethods.NL;
        }

        return szVHDLBlock;        
    }
   
    //------------------------------------------------------
    protected String getVerilogDeclaration()
    {
    	String szVerilogBlock = new String("");

    	for( int i=0; i<getSize(); ++i )
    	{
	    	szVerilogBlock += "\twire ";
	    	szVerilogBlock += getVerilogPortDeclaration((CnxStructPort)vCnxPort.elementAt(i));
	    	szVerilogBlock += ";" + JStaticMethods.NL;
    	}

    	return szVerilogBlock;
    }
    
	/**
	 * Signals have no definition section, so every output type gets an empty string.
	 */
	public String getDefinationOutput(String outputType) {
        return new String("");
	}
    
    //------------------------------------------------------
    protected String getAHDLPortDeclaration(CnxStructPort cnxPort)
    {
        String szData = new String("");
        
        //AHDL port declaration looks like:
        // %PortName[SizeMSB..SizeLSB][WidthMSB..WidthLSB] : NODE = DefValue;
        
        szData += cnxPort.getPortName();
        
        // Ranges are added only when HWidth is not "0", and a size range comes before the width
        // range when HSize is not "0". For example, HWidth "8" and LWidth "0" give name[7..0]. A
        // default value is appended only when it is non-empty.
        if( ! cnxPort.getHWidth().equals("0") )
        {
            if( ! cnxPort.getHSize().equals("0") ) 
            {
                szData += "[";
                szData += JStaticMethods.substractStrings(cnxPort.getHSize(), "1");
                szData += ".."+cnxPort.getLSize()+"]";
            }
            szData += "[";
            szData += JStaticMethods.substractStrings(cnxPort.getHWidth(), "1");
            szData += ".."+cnxPort.getLWidth()+"]";
        }
        szData += "\t\t: NODE ";
        if( cnxPort.getDefValue().length() > 0 )
            szData += "= "+cnxPort.getDefValue();
        
        return szData;        
    }
    
}
