package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.util.Vector;

public class NetlistLibrary implements NetlistSerializeInterface {
	
	private Vector m_packages;
	private String m_szLibrary;
	
	public NetlistLibrary() {
		m_packages = new Vector(3);
	}
	
	public NetlistLibrary(String szLibrary) {
		this();
		m_szLibrary = szLibrary;
	}
	
	/**
	 * Constructor to create a new netlistlibrary when you already know 
	 * what the package is. Good for initialization.
	 * 
	 * @param szLibrary the library
	 * @param szPackage the package
	 */
	public NetlistLibrary(String szLibrary, String szPackage) {
		this(szLibrary);
		addPackage(szPackage);
	}

    /**
     * Copy constructor. The package Vector is cloned, so adding or removing packages on the copy
     * does not affect the source.
     */
    public NetlistLibrary(NetlistLibrary lib) {
        m_packages = (Vector)lib.m_packages.clone();
        m_szLibrary = lib.m_szLibrary;
    }
	
	public String getLibrary(){
		return(m_szLibrary);
	}
	
	public void addPackage(String szPackage){
		// Null, empty and duplicate package names are ignored. Duplicates are detected with the
		// case-sensitive Vector.contains.
		if(szPackage != null && szPackage.length() > 0 && !m_packages.contains(szPackage)) {
			m_packages.add(szPackage);
		}
	}
	
	public void removePackage(String szPackage){
		if(szPackage != null && szPackage.length() > 0) {
			m_packages.remove(szPackage);
		}			
	}
	
	/**
	 * Returns a fresh vector whose element 0 is the library name, followed by the packages in
	 * insertion order.
	 */
	public Vector toVector(){
		Vector v = (Vector)m_packages.clone();
		v.insertElementAt(getLibrary(),0);
		return(v);
	}
	
	/**
	 * Compared by library name only, case-insensitive. This throws if this library's name is null.
	 */
	public boolean equals(Object obj){
		if(obj instanceof NetlistLibrary) {
			return(((NetlistLibrary)obj).getLibrary().equalsIgnoreCase(getLibrary()));
		} else if(obj instanceof String) {
			return(getLibrary().equalsIgnoreCase((String)obj));
		} 
		return(false);
	}
	    
    // directional format data to indicate where the data should go
    public void serialize(UserDataInterface udi, byte nDirection, SharedObjectsInterface shObjs){
        if(1 == nDirection) {
            // data for this object will be located here when called
            // create and collect all siblings and add package to vector
            m_szLibrary = udi.get_data();
            // When reading, children are appended without the duplicate check in addPackage, so
            // reading twice into the same object duplicates the packages.
            for(int i=0;i < udi.get_child_count();i++){
            	m_packages.add(udi.get_child(i).get_name());
            }
        } else {
            // data from object is needed here. create and set and return
            UserDataInterface udi_libs = udi.get_section_by_path("LIBRARY " + getLibrary());
            for(int i=0; i < m_packages.size(); i++){
                udi_libs.add_child_data(m_packages.get(i).toString(), "");
            }
        }
    }	

    public Object getNextGenerationObject(String szEntry){	
    	if(szEntry.equals("NetlistSerializeInterface")) {
    		return(this);
    	}
		return(null);
    }
}
