/*
 * Collects one instantiated hardware module's constants, used ports and connections, then renders
 * them as VHDL, Verilog or AHDL text. Callers add parameter lines, ports and connection triples
 * (destination port, source port, flag). Constants go to a CnxConstant, ports to a CnxUsedPort,
 * and connections to a CnxConnect built over that same port list, so every output method reads
 * these three shared collections. Output is split into a declaration part and a definition part.
 * Each picks a dialect from the outputType string, and any string other than Verilog or AHDL gets
 * VHDL. Instance labels are the module name, then the alias, then "_inst".
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

public class CnxModule {
    /**
     * Typed as CnxBase but created as a CnxConstant; its elements are cast to CnxStructConst
     * wherever they are read.
     */
    private CnxBase       cnxConst   = new CnxConstant();
    private CnxUsedPort   cnxPort;
    private CnxConnect    cnxConnect;


	/**
	 * An empty alias switches off the alias filter in addLine.
	 */
	private String szModuleAlias = new String("");
    private String szModuleName = new String("");

    public CnxModule(String szModuleAlias, String szModuleName,
            String outputType) {
        this.szModuleAlias = szModuleAlias;
        this.szModuleName = szModuleName;
        cnxPort = new CnxUsedPort(outputType);
        // The connection list gets the same port list this module fills through addPort.
        cnxConnect = new CnxConnect(cnxPort);
    }

    public String getModuleAlias() {
        return this.szModuleAlias;
    }
    
    public String getModuleName() {
        return this.szModuleName;
    }
    
    /**
     * Returns false only when the alias is non-empty and findPattern reports -1 for it in the
     * line. Accepted lines of any type other than the constant type are not stored anywhere.
     */
    public boolean addLine(String szLine, int type) {
    	if (getModuleAlias().length() > 0 &&
    			JStaticMethods.findPattern(szLine, getModuleAlias(), 
    					0, -1, true) == -1)
    		return false;
    	
    	if (JStaticMethods._TYPE_CONSTANT == type)
    		cnxConst.addLine(szLine);
    	
    	return true;
    }

    public boolean addPort(String szModuleAlias, CnxStructPort cnxStructPort) {
        // The alias match ignores case; on a mismatch nothing is stored and false tells the caller
        // to offer the port to another module.
        if (szModuleAlias.equalsIgnoreCase(getModuleAlias())) {
            cnxPort.addElement(cnxStructPort);
            return true;
        }
        
        return false;
        
    }

    public void addConstant(CnxStructConst cnxStructConst) {
        cnxConst.addElement(cnxStructConst);
    }
    
    /**
     * Each connection is stored as a three-element Vector in the fixed order destination, source,
     * flag.
     */
    public void addConnection(CnxStructPort cnxDestPort, 
            CnxStructPort cnxSourcePort, String flag) {
        Vector v = new Vector();
        v.addElement(cnxDestPort);
        v.addElement(cnxSourcePort);
        v.addElement(flag);
        cnxConnect.addElement(v);
    }

    /**
     * The old destination and flag must be read before deleteElementAt removes the entry. The
     * rebuilt entry is then handed to addElement rather than put back at index.
     */
    public void modifyConnectionSource(int index, CnxStructPort cnxSourcePort) {
        Vector v = new Vector();
        v.addElement(cnxConnect.getDestPortAt(index));
        v.addElement(cnxSourcePort);
        v.addElement(cnxConnect.getConnectFlagAt(index));
        cnxConnect.deleteElementAt(index);
        cnxConnect.addElement(v);
    }
    
    /**
     * Returns the first connection whose source port name matches, ignoring case, or -1 if none
     * does.
     */
    public int findConnectionMatch(String szPortName) {
        for (int i=0; i<cnxConnect.getSize(); i++) {
            if (cnxConnect.getSourcePortAt(i).getPortName().equalsIgnoreCase(szPortName))
                return i; 
        }
        return -1;
    }
    
    /**
     * Adds each of this module's constants to the target module, in order, through its
     * addConstant.
     */
    public void copyGenericMap(CnxModule cnxModule) {
        for (int i=0; i<cnxConst.getSize(); i++) {
            cnxModule.addConstant((CnxStructConst)cnxConst.getElementAt(i));
        }
    }

    public String getDeclarationOutput(String outputType) {
    	// A module with neither ports nor constants produces no text at all.
    	if (cnxPort.getSize() < 1 && cnxConst.getSize() < 1)
    		return "";
    	
        if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
            return getVerilogDeclarationOutput();
        else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
            return getAHDLDeclarationOutput();
        else
            return getVHDLDeclarationOutput();
    }

    public String getDefinationOutput(String outputType) {
    	if (cnxPort.getSize() < 1 && cnxConst.getSize() < 1)
    		return "";
    	
        if (outputType.equalsIgnoreCase(CnxBase._VERILOG))
            return getVerilogDefinationOutput();
        else if (outputType.equalsIgnoreCase(CnxBase._AHDL))
            return getAHDLDefinationOutput();
        else 
            return getVHDLDefinationOutput();
    }

    private String getVHDLDeclarationOutput() {
        String szModule = new String("");
        
        szModule += JStaticMethods.NL + 
        			"\tCOMPONENT " + getModuleName() + JStaticMethods.NL + "";
        szModule += cnxConst.getDeclarationOutput(CnxBase._VHDL);    
        szModule += cnxPort.getDeclarationOutput(CnxBase._VHDL);		

        szModule += JStaticMethods.NL + 
			"\tEND COMPONENT;" + JStaticMethods.NL;

        return szModule;
    }

    private String getVHDLDefinationOutput() {
        String szModule = new String("");
        szModule += JStaticMethods.NL + 
        			"\t" + getModuleName() + getModuleAlias() + "_inst" + " : " + getModuleName() + JStaticMethods.NL + "";
        // The GENERIC MAP wrapper is written only when there are constants; the constant text in
        // between comes from cnxConst either way.
        if (cnxConst.getSize() > 0)
            szModule += "\tGENERIC MAP (" + JStaticMethods.NL;
        szModule += cnxConst.getDefinationOutput(CnxBase._VHDL);                
        if (cnxConst.getSize() > 0)
            szModule += "\t)" + JStaticMethods.NL;
        szModule += cnxConnect.getDefinationOutput(CnxBase._VHDL);        
        szModule += JStaticMethods.NL + "";
        
        return szModule;        
    }
    
    private String getVerilogDefinationOutput() {
        String szModule = new String("");
		
        // Defparam
        if (cnxConst.getSize() > 0)
        	szModule += JStaticMethods.NL + 
        				"\tdefparam" + JStaticMethods.NL;
        // Each constant becomes "<instance label>.<name> = <value>". With two constants, the first
        // line ends in "," and the second in ";".
        for (int i=0; i< cnxConst.getSize(); i++) {
        	szModule += "\t\t" + getModuleName() + getModuleAlias() + "_inst" + ".";
        	szModule += ((CnxStructConst)cnxConst.getElementAt(i)).getConstName();
        	szModule += " = ";
        	// STRING constants are either converted through the std-vector helper or wrapped in
        	// double quotes; constants of any other type are written as their raw value.
        	if (((CnxStructConst)cnxConst.getElementAt(i)).getConstType().equals("STRING")) {
        		if(CnxConstant.isSTDVector(
        				((CnxStructConst)cnxConst.getElementAt(i)).getConstValue()))
                    szModule += CnxConstant.getSTDVectorValue(
                    		((CnxStructConst)cnxConst.getElementAt(i)).getConstValue(), CnxBase._VERILOG);
                else
                	szModule += "\"" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstValue() + "\"";	
        	}
            else
            	szModule +=	((CnxStructConst)cnxConst.getElementAt(i)).getConstValue();
            if (i<cnxConst.getSize()-1)
            	szModule +=	"," + JStaticMethods.NL;
            else
            	szModule +=	";" + JStaticMethods.NL;
        }

        return szModule;
    }
    
    /**
     * Writes a Verilog instance with named ports, one ".port(...)" per used port, filled from
     * every connection whose destination name matches that port.
     */
    private String getVerilogDeclarationOutput() {
        String szModule = new String("");
		
        szModule += JStaticMethods.NL + 
					"\t" + getModuleName() + "\t" 
						+ getModuleName() + getModuleAlias() + "_inst" 
						+ "(" + JStaticMethods.NL;

        for (int i = 0; i < cnxPort.getSize(); i++) {
            String  szPortName = ((CnxStructPort)cnxPort.getElementAt(i)).getPortName();
            // Becomes true after the first matching connection, so later ordinary sources for the
            // same port are joined with " & ".
            boolean bOneTic    = false;

            szModule += "\t\t." + szPortName + "(";
            
            // search connection
            for (int j=0; j<cnxConnect.getSize(); j++) 
            {
                if (szPortName.equalsIgnoreCase(cnxConnect.getDestPortAt(j).getPortName()))
                {
                    if( cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._VCC))  
                    {
                        // A width of "0" means a single bit, so it takes a 1-bit constant;
                        // otherwise a 1-bit one is replicated HWidth minus LWidth times (a width
                        // of 1 keeps 1'b1).
                        if( cnxConnect.getDestPortAt(j).getHWidth().equals("0") )
                            szModule += "1'b1";
                        else
                        {
                            // With HWidth "8" and LWidth "0", this yields {8{1'b1}}.
                            String szWidth = JStaticMethods.substractStrings(cnxConnect.getDestPortAt(j).getHWidth(), cnxConnect.getDestPortAt(j).getLWidth());
                            szModule += szWidth.equals("1") ? "1'b1" : "{" + szWidth + "{1'b1}}";
                        }
                    }
                    else if( cnxConnect.getSourcePortAt(j).getPortName().equalsIgnoreCase(CnxBase._GND))  
                    {
                        // A single-bit destination gets 1'b0. Otherwise the width difference is
                        // used as a size prefix, so HWidth "8" and LWidth "0" give 8'b0.
                        if( cnxConnect.getDestPortAt(j).getHWidth().equals("0") )
                            szModule += "1'b0";
                        else
                            szModule += JStaticMethods.substractStrings(cnxConnect.getDestPortAt(j).getHWidth(), cnxConnect.getDestPortAt(j).getLWidth())+"'b0";
                    }
                    else
                    {
                        if( bOneTic )
                            szModule += " & ";
                        // do we need full width ?
                        CnxStructPort srcPort = cnxConnect.getSourcePortAt(j);
                        CnxStructPort destPort = (CnxStructPort)cnxPort.getElementAt(i);
                        // The source is written whole when its width range equals the
                        // destination's, or when its HWidth is "0". Otherwise it is sliced as
                        // [HWidth-1:LWidth], so HWidth "4" and LWidth "0" give name[3:0].
                        boolean bFullWidth = (srcPort.getHWidth().equals(destPort.getHWidth()) && srcPort.getLWidth().equals(destPort.getLWidth()))
                                ||           srcPort.getHWidth().equals("0"); 
                        if( bFullWidth )
                            szModule += cnxConnect.getSourcePortAt(j).getPortName();
                        else
                        {
                            szModule += srcPort.getPortName();
                            szModule +=  "[";
                            szModule += JStaticMethods.substractStrings(srcPort.getHWidth(), "1");
                            szModule += ":"+srcPort.getLWidth()+"]";
                        }
                    }
                    // This is set for VCC and GND matches as well, so a later ordinary source is
                    // still joined with " & ".
                    bOneTic = true;
                }
            }
            szModule += ")";
            // The last port also closes the instance with ");".
            if (i<cnxPort.getSize()-1)
                szModule += ",";
            else
                szModule += ");";
            szModule += JStaticMethods.NL + "";
        }
        // With no ports, nothing closed the opening "(" inside the loop, so it is closed here.
        if (cnxPort.getSize() < 1)
            szModule += ");" + JStaticMethods.NL;

        return szModule;
    }
    
    /**
     * Builds an AHDL FUNCTION prototype. INPUT ports form the argument list and every other port
     * goes to the RETURNS list. Constants, when present, become a WITH list placed between the
     * two.
     */
    public String getFunctionalDeclaration() {
    	if (cnxPort.getSize() < 1 && cnxConst.getSize() < 1)
    		return "";
    	
        String szData = new String("");
        String szTemp = new String("");
        
        szTemp += " RETURNS (" + JStaticMethods.NL;
        szData += "FUNCTION " + getModuleName() + "(" + JStaticMethods.NL;
        for (int i=0; i<cnxPort.getSize(); i++) {
            if (((CnxStructPort)cnxPort.getElementAt(i)).getPortType().equalsIgnoreCase("INPUT")) 
                szData += "\t" + cnxPort.getPortWithWidth(i) + "," + JStaticMethods.NL;
            else 
                szTemp += "\t" + cnxPort.getPortWithWidth(i) + "," + JStaticMethods.NL;
        }
        
        // Cuts the text at the last comma, which follows the final listed port. If there is no
        // comma the text is kept as is.
        int index = szData.lastIndexOf(',');
        if (index != -1)
            szData = szData.substring(0, index);
        szData += JStaticMethods.NL + "\t)" + JStaticMethods.NL;
        
        index = szTemp.lastIndexOf(',');
        if (index != -1)
            szTemp = szTemp.substring(0, index);
        szTemp += JStaticMethods.NL + "\t);" + JStaticMethods.NL;
        
        if (cnxConst.getSize() > 0) {
            szData += " WITH (" + JStaticMethods.NL;
            for (int i=0; i<cnxConst.getSize(); i++) {
                szData += "\t" + ((CnxStructConst)cnxConst.getElementAt(i)).getConstName();
                if (i<cnxConst.getSize()-1)
                    szData += ",";
                szData += JStaticMethods.NL;
            }
            szData += "\t)" + JStaticMethods.NL;
        }
        
        // The RETURNS block is appended last, after the optional WITH list.
        szData += szTemp;
        
        return szData;
    }
    
    private String getAHDLDeclarationOutput() {
        String szData = new String("");
        // One declaration line: the instance label, the module name, the constants in AHDL form,
        // and a closing ";".
        szData += "\t" + getModuleName() + getModuleAlias() + "_inst" + "\t\t: " 
	        + getModuleName() + " " 
            + cnxConst.getDefinationOutput(CnxBase._AHDL)
            + ";";
	    szData += JStaticMethods.NL;
        
        return szData;       
    }
    
    private String getAHDLDefinationOutput() {
        String szData = new String("");
        
        // Writes one line per connection. The instance label plus "." is passed to
        // getAHDLConnectionText as the prefix for this module's side.
        for (int i=0; i<cnxConnect.getSize(); i++) {
		    szData += "\t"
		    	+ cnxConnect.getAHDLConnectionText(
		    			cnxConnect.getDestPortAt(i), 
		    			cnxConnect.getSourcePortAt(i), 
		    			cnxConnect.
		    			getConnectFlagAt(i), getModuleName() + getModuleAlias() + "_inst" + ".");
        }

        return szData;
    }
    
    public String getGenericHashMap() {
        return cnxConst.getDefinationOutput(CnxBase._VHDL);
    }
    
    /**
     * Writes one GENERIC block per constant. Its value and type are always wrapped in double
     * quotes, whatever the constant type.
     */
    public String getGenericPTFMap() {
        String szData = new String("");
        
        for (int i=0; i<cnxConst.getSize(); i++) {
            szData += "          GENERIC " + 
                    ((CnxStructConst)cnxConst.getElementAt(i)).getConstName() + JStaticMethods.NL;
            szData += "          {" + JStaticMethods.NL;
            szData += "              value = \"" +
                ((CnxStructConst)cnxConst.getElementAt(i)).getConstValue() + "\";" + JStaticMethods.NL;
            szData += "              type = \"" +
                ((CnxStructConst)cnxConst.getElementAt(i)).getConstType() + "\";" + JStaticMethods.NL;
            szData += "          }" + JStaticMethods.NL;
        }
        
        return szData;
    }
}
