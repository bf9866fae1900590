/*
 * Holds one port as seven strings: name, type, default value and the HSize, LSize, HWidth and
 * LWidth values. It has getters and setters, a copy constructor, and a reset that blanks every
 * field. A static helper finds a port by name in a Vector of ports.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

// This class represents a pin or port definition from the project file.

public class CnxStructPort
{
	private String szPortName;
	private String szHSize;
	private String szLSize;
	private String szHWidth;
	private String szLWidth;
	private String szPortType;
	private String szDefValue;

	/**
	 * Every field starts as an empty string, so getters return non-null values until a setter
	 * stores null.
	 */
	public CnxStructPort()
	{
		this.szPortName = new String("");
		this.szHSize = new String("");
		this.szLSize = new String("");
		this.szHWidth  = new String("");
		this.szLWidth  = new String("");
		this.szPortType = new String("");
		this.szDefValue = new String("");

	}

	
	/**
	 * Copies each field through the source's getters; the String objects are shared rather than
	 * duplicated.
	 */
	public CnxStructPort(CnxStructPort cnxPort)
	{
        setPortName( cnxPort.getPortName() );
        setHSize   ( cnxPort.getHSize()    );
        setLSize   ( cnxPort.getLSize()    );
        setHWidth  ( cnxPort.getHWidth()   );
        setLWidth  ( cnxPort.getLWidth()   );
        setPortType( cnxPort.getPortType() );
        setDefValue( cnxPort.getDefValue() );
	}


	public CnxStructPort(String szPortName, String szHSize, String szLSize, String szHWidth, String szLWidth, String szPortType, String szDefValue)
	{
        setPortName(szPortName);
        setHSize   (szHSize)   ;
        setLSize   (szLSize)   ;
        setHWidth  (szHWidth)  ;
        setLWidth  (szLWidth)  ;
        setPortType(szPortType);
        setDefValue(szDefValue);
	}

	
	/**
	 * Scans linearly and returns the index of the first element whose name equals szPortName
	 * exactly, case-sensitive, or -1 if none, so an empty Vector gives -1; e.g. ports named clk
	 * and rst, searched for rst, give 1. Every element must be a CnxStructPort or the cast throws
	 * ClassCastException.
	 */
	public static int findPortMatch ( Vector existingPorts, String szPortName )
	{
		int retIndex = -1; 
		for ( int nPort = 0; nPort < existingPorts.size(); nPort ++ )
		{
			if (((CnxStructPort) existingPorts.elementAt(nPort)).getPortName().equals(szPortName))
				return nPort;
			
		}
		return retIndex; 
	}


	public void setPortName(String szPortName)
	{
		this.szPortName = szPortName;
	}

    
	public String getPortName()
	{
		return szPortName;
	}

	
	public void setHSize(String szHSize)
	{
		this.szHSize = szHSize;
	}
	
	 
	public String getHSize()
	{
		return szHSize;
	}

    
	public void setLSize(String szLSize)
	{
		this.szLSize = szLSize;
	}
	
	 
	public String getLSize()
	{
		return szLSize;
	}

    
	public void setHWidth(String szHWidth)
	{
		this.szHWidth = szHWidth;
	}

    
	public String getHWidth()
	{
		return szHWidth;
	}

    
	public void setLWidth(String szLWidth)
	{
		this.szLWidth = szLWidth;
	}

    
	public String getLWidth()
	{
		return szLWidth;
	}

    
	public void setPortType(String szPortType)
	{
		this.szPortType = szPortType;
	}

    
	public String getPortType()
	{
		return szPortType;
	}

    
	public void setDefValue(String szDefValue)
	{
		this.szDefValue = szDefValue;
	}

    public String getDefValue()
	{
		return szDefValue;
	}

    /**
     * Blanks every field to an empty string rather than null, leaving the object as the
     * no-argument constructor builds it.
     */
    public void flushContents()
    {
      setPortName("");
      setHSize   ("");
      setLSize   ("");
      setHWidth  ("");
      setLWidth  ("");
      setPortType("");
      setDefValue("");
    }
}
