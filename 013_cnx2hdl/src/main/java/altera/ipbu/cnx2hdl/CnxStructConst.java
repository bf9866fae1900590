/*
 * Holds a constant's name, type and value as strings, with plain accessors and a reset that blanks
 * all three; the constructor rewrites the type NUMERIC to NATURAL.
 */
package altera.ipbu.cnx2hdl;

// This class represents a constant definition from the project file.
public class CnxStructConst
{
	private String szConstName;
	private String szConstType;
	private String szConstValue;
	
	public CnxStructConst(String szConstName, String szConstType, String szConstValue)
	{
        // These empty strings are replaced at once by the setters below, so they only matter if a
        // setter changes.
        this.szConstName  = new String("");
        this.szConstType  = new String("");
        this.szConstValue = new String("");
        
        setConstName(szConstName);
        // The match is exact and case-sensitive, so "numeric" is stored as given; a null type
        // throws NullPointerException here, after the name is already set.
        if (szConstType.equals("NUMERIC"))
          szConstType = "NATURAL";
        setConstType(szConstType);
        setConstValue(szConstValue);
	}

	
	public void setConstName(String szConstName)
	{
		this.szConstName = szConstName;
	}

    
	public String getConstName()
	{
		return szConstName;
	}

    
	public void setConstType(String szConstType)
	{
		this.szConstType = szConstType;
	}

    
	public String getConstType()
	{
		return szConstType;
	}

    
	public void setConstValue(String szConstValue)
	{
		this.szConstValue = szConstValue;
	}

    
	public String getConstValue()
	{
		return szConstValue;
	}	

	public void flushContents()
    {
      setConstName("");
      setConstType("");
      setConstValue("");
    }
}
