/*
 * Renders connections between signals as standalone assignments instead of port-map entries. For
 * VHDL, each entry from the inherited destination, source and flag lists becomes one line ended
 * with ";". For AHDL, connection text is written with no instance prefix.
 */
package altera.ipbu.cnx2hdl;

public class CnxSignalConnect extends CnxConnect {
	//------------------------------------------------------
    public CnxSignalConnect()
    {
    	super();
    }
	 
    //------------------------------------------------------
    public CnxSignalConnect(CnxUsedPort portList)
    {
    	super(portList);
    }
    
    //------------------------------------------------------
    protected String getVHDLDefination()
    {
    	//-------------------
    	// build vhdl
    	
    	String szVHDLBlock = new String();

        for (int i = 0; i < getSize(); i++) 
        {
        	szVHDLBlock += "\t";
        	// The three inherited lists are read at the same index, so they must stay the same
        	// length and stay aligned.
        	szVHDLBlock += getVHDLConnectionText( (CnxStructPort)vDestPort.elementAt(i), 
            									  (CnxStructPort)vSourcePort.elementAt(i),
            									   (String)vFlags.elementAt(i));
            szVHDLBlock += ";" + JStaticMethods.NL;
        }

        return szVHDLBlock;        
    }
    
    //------------------------------------------------------
    protected String getVHDLAssignment()
    {
    	// Supplies the VHDL signal-assignment operator for connections between signals.
    	return " <= ";
    }
    
    //------------------------------------------------------
    protected String getAHDLDefination()
    {
    	String szData = new String("");
        
        //AHDL connection looks like:
        // %DestPortName[DestSizeMSB..DesSizeLSB][DestWidthMSB..DestWidthLSB]
        //                                  = SRCPortName[SRCSizeMSB..SRCSizeLSB][SRCWidthMSB..SRCWidthLSB];
        
        for (int i=0; i<getSize(); i++) 
        {
		    szData += "\t" + 
		    			getAHDLConnectionText( getDestPortAt( i), 
	    									   getSourcePortAt( i), 
	    									   getConnectFlagAt( i),
	    									   "" );
		}

        return szData;
    }
}
