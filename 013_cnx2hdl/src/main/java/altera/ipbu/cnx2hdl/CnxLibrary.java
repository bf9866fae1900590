/*
 * Tracks library names with their package lists and writes them as VHDL library and use clauses;
 * other output types get an empty string. The list starts with IEEE and std_logic_1164. addElement
 * either merges packages into an existing library, adds a new library, or, on the NO_DEFAULT_LIB
 * marker, removes that default package. Output keeps the order in which libraries and packages
 * were first added.
 */
package altera.ipbu.cnx2hdl;

import java.util.Vector;

/**
 * Keeps track of the libraries and packages a file needs and writes them
 * as VHDL library/use clauses. IEEE.std_logic_1164 is included by default.
 */

 
public class CnxLibrary extends CnxBase
{
	private Vector vLibrary = new Vector(3);
    private static final String NO_DEFAULT_LIB = "NO_DEFAULT_LIB";
    private static final String IEEE = "IEEE";
    private static final String STD_LOGIC_1164 = "std_logic_1164";
    /**
     * Holds one library name and its packages; addPackage skips a package already listed, matching
     * case-sensitively.
     */
    private class CnxLibraryEntry
    {
    	private String m_szLibrary;
    	private Vector m_packageList;
    	public CnxLibraryEntry(String szLibrary, Vector packageList)
    	{
    		m_szLibrary     = szLibrary;
    		m_packageList   = packageList;
    		if (packageList == null)
    		{
    			m_packageList = new Vector(2);
    		}
    	}
    	public String getLibrary()
    	{
    		return m_szLibrary;
    	}
    	public Vector getPackageList()
    	{
    		return m_packageList;
    	}
    	public boolean equal(String szLibrary)
    	{
    		return getLibrary().equals(szLibrary);
    	}
    	public void addPackage(String szPackage)
    	{
    		if(!isAdded(szPackage))
    		{
    			m_packageList.add(szPackage);
    		}
    	}
		public boolean isAdded(String szPackage) {
			int i = 0;
			for(i=0; i<m_packageList.size(); i++)
			{
				if(m_packageList.get(i).equals(szPackage))
				{
					return true;
				}
			}
			return false;
		}
		public void addPackageListVector(Vector v) {
			int i = 0;			
			for (i=0; i<v.size(); i++)
			{
				addPackage((String)v.get(i));
			}
		}
		public void removePackage(String szPackage) {
			// Removes only the first matching entry.
			m_packageList.remove(szPackage);
		}
    }
    public CnxLibrary() 
    {
    _MIN_REQ_FIELDS = 1;

	Vector v = new Vector(1);
	v.add(STD_LOGIC_1164);
	// Seeds the default, so a file gets library IEEE; use IEEE.std_logic_1164.all; unless
	// NO_DEFAULT_LIB is seen.
	vLibrary.add(new CnxLibraryEntry(IEEE, v));
	
	}
    
    public void addElement(Vector v) 
	{
    	
		String szLibrary = (String) v.get(0);
		if(szLibrary.equals(NO_DEFAULT_LIB))
		{
			// special case -- remove the std_logic_1164 -- if there are no packages left
			// then remove IEEE library
			CnxLibraryEntry lib = getLibrary(IEEE);
			if(lib != null)
			{
				lib.removePackage(STD_LOGIC_1164);
				// IEEE is dropped only when no other package remains, so IEEE packages added
				// earlier keep the library clause.
				if(lib.getPackageList().size() < 1)
				{
					vLibrary.remove(lib);
				}
			}
		}
		else
		{
			// Removes the library name from the caller's vector, leaving only package names. A new
			// entry keeps this same vector, so its initial packages are not deduplicated.
			v.remove(0);
			// The name match is case-sensitive, so "ieee" creates an entry separate from IEEE.
			CnxLibraryEntry lib = getLibrary(szLibrary);
			if(lib != null)
			{
				lib.addPackageListVector(v);
			}
			else
			{
				vLibrary.add(new CnxLibraryEntry(szLibrary, v));
			}
		}
	}
	
	private CnxLibraryEntry getLibrary(String library)
	{
		for(int i = 0 ; i < vLibrary.size() ; i++)
		{
			if(((CnxLibraryEntry)vLibrary.get(i)).equal(library))
			{
				return (CnxLibraryEntry)vLibrary.get(i);
			}
		}
		return null;
	}

	public String getDefinationOutput(String outputType)
	{
		return "";
	}
	
 	public String getDeclarationOutput(String outputType)
	{
 		String szBlock = "";
		if(outputType.equalsIgnoreCase(CnxBase._VHDL))
		{
	    	for(int i = 0; i < vLibrary.size(); i++)
			{
	    		CnxLibraryEntry lib = (CnxLibraryEntry)vLibrary.get(i);
				szBlock = szBlock + "library " + lib.getLibrary() + ";" + JStaticMethods.NL;
	    		for(int j = 0; j < lib.getPackageList().size(); j++)
				{
					// For example, after adding [IEEE, numeric_std] the block is library IEEE; use
					// IEEE.std_logic_1164.all; use IEEE.numeric_std.all;, with one clause per
					// line.
					szBlock = szBlock + "use " + lib.getLibrary() + "." + lib.getPackageList().get(j).toString() + ".all;" + JStaticMethods.NL;
				}
			}
		}
		return szBlock;
 	}
}
