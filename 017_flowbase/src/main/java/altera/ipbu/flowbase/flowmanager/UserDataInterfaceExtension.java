package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/*
 * UserDataInterface is the wizard
 */
public class UserDataInterfaceExtension implements UserDataInterface,SharedAccessInterface {
	protected  SharedObjectsInterface OBJBASE=null;
	protected UserDataInterface m_udi=null;
	protected InputStream	m_inputStream=null;
	/**
	 * Defaults to PTF. The type value picks the manifest key in initialize(): 3 or more gives
	 * LegacyXML, 2 gives PTF, anything at or below 1 gives the plain entry.
	 */
	protected int	m_nType=2;
	
	public static final int  XML		=1;
	public static final int  PTF		=2;
    public static final int  LEGACY_XML =3;
	
	/*
	 * Create wrapper for an existing data structure
	 */ 
    public UserDataInterfaceExtension(UserDataInterface udi,SharedObjectsInterface obj) {
        m_udi=udi;
		// make sure we don't get nested UserDataInterfaceExtensions
		if(udi!=null && udi instanceof UserDataInterfaceExtension) {
        	// Unwrap one level so this wrapper always holds the inner data object directly, never
        	// another wrapper; the wrapper itself adds no storage.
        	m_udi=((UserDataInterfaceExtension)udi).m_udi;
        }
        OBJBASE=obj;
    }
    
    /**
     * Defer creation of storage, typically from file. Be sure to call initialize()
     * @param nType
     */
    public UserDataInterfaceExtension(int nType,SharedObjectsInterface obj) {
    	m_nType=nType;
    	OBJBASE=obj;
    }

	public void setSharedObjects(SharedObjectsInterface obj)
    {
        OBJBASE=obj;
    }
    
    
	/**
	 * Set the wrapped data object directly.
	 * @param data
	 */
    public void setInnerDataObject(UserDataInterface data)
	{
		m_udi=data;
	}
    
    protected int getDataType()
	{
		return m_nType;
	}
    
	/**
	 * Set the input stream to load from. 
	 * @param inputStream
	 */
	public void setDataSource(InputStream inputStream)
	{
		m_inputStream=inputStream;
	}
	
	public void setDataSource(URL url) throws Exception
	{
		if(FlowConstants.isDebugIntermidate()) System.err.println("MSG UDIO-1: Setting InputStream to "+url.toExternalForm());
		setDataSource(url.openStream());
	}
	
	public void setDataSource(String szFileName) throws Exception
	{
		if(FlowConstants.isDebugIntermidate()) System.err.println("MSG UDIO-2: Setting InputStream to "+szFileName);
		setDataSource(new FileInputStream(new File(szFileName)));
	}
	
	
	/**
	 * Surpress reinitialization
	 */
	public void initialize() throws java.lang.Exception
	{
		// Runs only while no inner object is set, so a second call, or a call after wrapping
		// existing data, does nothing.
		if(m_udi==null) {
			try {
				if(getDataType() > PTF) {
					m_udi=(UserDataInterface)OBJBASE.getAppResource().getApplicationClassLoader().loadClass(OBJBASE.getFlowManager().getManifestValue("UserDataInterfaceLegacyXML")).newInstance();
				} else
				if(getDataType() > XML) {
					m_udi=(UserDataInterface)OBJBASE.getAppResource().getApplicationClassLoader().loadClass(OBJBASE.getFlowManager().getManifestValue("UserDataInterfacePTF")).newInstance();
				} else {
					m_udi=(UserDataInterface)OBJBASE.getAppResource().getApplicationClassLoader().loadClass(OBJBASE.getFlowManager().getManifestValue("UserDataInterface")).newInstance();
				}
			} catch(NullPointerException npe) {
				throw new NullPointerException("OBJBASE is null, call setSharedObjects(SharedObjectsInterface obj) before initializing UserDataInterfaceExtension.");
			}
			// Without a data source the new inner object is left uninitialized, and the stream is
			// not reset, so a reused stream loads from wherever it stopped.
			if(m_inputStream!=null) {
				m_udi.setDataSource(m_inputStream);
				m_udi.initialize();
			}
		}
	}
	
    /** 
     * Add data to the child at the end of the child path, creating each intermediary
     * if needed. 
     * 
     * @param childPath 	Path:: route/to/child
     * @param data 			This data will be added to the child fount at the end of route
     */
    public boolean add_child_data(String childPath,String data){
    	if(isDataNull()) return false;
    	return m_udi.add_child_data(childPath,data);
    }
    
    public boolean add_child_data(String childPath,int data){
    	return add_child_data(childPath,String.valueOf(data));
    }
    
	public boolean add_child_data(String childPath,boolean data) {
		return add_child_data(childPath,data ? StaticValues._TRUE : StaticValues._FALSE );
	}
	
	/**
	 * Delete given child 
	 * 
	 * @param child			Child to delete
	 */
	public boolean delete_child(UserDataInterface child) {
		if(isDataNull()) return false;
		// The inner object stores unwrapped children, so a wrapper must be unwrapped before the
		// inner delete can match it.
		if(child instanceof UserDataInterfaceExtension) {
			return m_udi.delete_child(((UserDataInterfaceExtension)child).m_udi);
		}
		return m_udi.delete_child(child);
	}
	
	public void add_child(UserDataInterface child)
	{
		if(!isDataNull()) m_udi.add_child(child);
	}
	
	/**
	 * Insert a new child element into the existing array.
	 * @param element The new element to insert
	 * @param index	  The index to insert it at.
	 */
	public void insert_child(UserDataInterface element,int index)
	{
		if(!isDataNull()) m_udi.insert_child(element,index);
	}
	
	/**
	 * 
	 * Delete given child 
	 * 
	 * @param childPath		Path:: parent/child
	 */
	public boolean delete_child_by_path(String childPath) {
		if(isDataNull()) return false;
		UserDataInterface child=m_udi.get_child_by_path(childPath);
		if(child!=null) 
		{
			// Deletion goes through the child's own parent because the path can point below the
			// direct children.
			return child.get_parent().delete_child(child);
		}
		return false;
	}
	
	/**
	 * 
	 * Clear all the children
	 *  
	 */
	public void clear(){
		if(!isDataNull()) m_udi.clear();
	}
	
	/**
	 * Copy this structure to the src uder data structure components. Duplicate data be overwritten. 
	 * 
	 *  
	 */
	public void copy_data(UserDataInterface destination)
	{
		if(!isDataNull()) m_udi.copy_data(destination);
	}
	
	/**
	 * Merge this stracture into the destination data structure which is to then be written to disc.
	 * Duplicate data can exist (siblings and children).
	 *  
	 */
	public void merge_data(UserDataInterface destination)
	{
		if(!isDataNull()) m_udi.merge_data(destination);
	}

	/**
	 * 
	 * Get the section with the given name and data.
	 * 
	 * @param szPath 		Section to return
	 *  
	 */
	public UserDataInterface get_section_by_path(String szPath)
	{
		// Each lookup returns a new wrapper, so callers cannot compare results by identity.
		return ((m_udi!=null && m_udi.get_section_by_path(szPath)!=null) ? new UserDataInterfaceExtension(m_udi.get_section_by_path(szPath),OBJBASE) : null);
	}

	/**
	 * 
	 * Each wizard item has a parent and name and a value 
	 */
	public UserDataInterface get_parent(){
		if(isDataNull()) return null;
		return m_udi.get_parent();
	}
	
	public void set_parent(UserDataInterface parent){
		if(!isDataNull()) m_udi.set_parent(parent);
	}
	
	public String get_name(){
		if(isDataNull()) return null;
		return m_udi.get_name();
	}
	
	public void set_name(String name){
		if(!isDataNull())  m_udi.set_name(name);
	}
	
	public String get_data(){
		if(isDataNull()) return null;
		return m_udi.get_data();
	}
	
	public void set_data(String data){
		if(!isDataNull()) m_udi.set_data(data);
	}
	
	
	/**
	 * path is the full path to the item <br>
	 * IPBU:simple_dsp[TOP]:validated
	 * IPBU:simple_dsp[TOP]:resource_list[Synplicity Camino]:foo
	 */
	public String get_path(){
		if(isDataNull()) return null;
		return m_udi.get_path();
	}
	
	public int get_int_data(){
		return StaticValues.getInteger(get_data());
	}
	
	public int get_int_data(int nDefault){
		return StaticValues.getInteger(get_data(),nDefault);
	}
	
	public void set_int_data(int data){
		if(isDataNull()) return;
		// Locks on the inner object so a concurrent setter on another wrapper of the same node
		// doesn't interleave.
		synchronized(m_udi) {
			m_udi.set_data(String.valueOf(data));
		}
	}
	
	
	
	public boolean get_boolean_data(boolean bDefault){
		return StaticValues.getBoolean(get_data(),bDefault);
	}
	
	public boolean get_boolean_data(){
		return StaticValues.getBoolean(get_data());
	}
	
	public void set_boolean_data(boolean data){
		if(isDataNull())  return;
		synchronized(m_udi) {
			if(data)
				m_udi.set_data(StaticValues._TRUE );
			else
				m_udi.set_data(StaticValues._FALSE);
		}
	}
	
	
	public UserDataInterface get_child_by_path(String path){
		if(isDataNull()) return null;
		UserDataInterface child=m_udi.get_child_by_path(path);
		
		if(child==null) return null;
		
		// A child named link_to redirects to the data its value points at; a failed lookup gives
		// null rather than throwing.
		if(child.get_name().equals("link_to") && child.get_data()!=null) {
			UserDataInterfaceExtension link=null;
			try {
				link=getLinkedData(child.get_data());
				if(link==null) return null;
				return link;
			} catch(Exception ie){
				return null;
			}
		}
		return new UserDataInterfaceExtension(child,OBJBASE);
	}
	
	public String get_data_by_path(String path){
		if(isDataNull()) return null;
		return m_udi.get_data_by_path(path);
	}
	
	public int get_int_data_by_path(String path){
		UserDataInterfaceExtension userData=(UserDataInterfaceExtension)get_child_by_path(path);
		if(userData!=null) return userData.get_int_data();
		// -1 is returned when the path is missing, which cannot be told apart from a stored -1.
		return -1;
	}
	
	public int get_int_data_by_path(String path,int nDefault){
		UserDataInterfaceExtension userData=(UserDataInterfaceExtension)get_child_by_path(path);
		if(userData!=null) return userData.get_int_data(nDefault);
		return nDefault;
	}
	
	public boolean get_boolean_data_by_path(String path){
		UserDataInterfaceExtension userData=(UserDataInterfaceExtension)get_child_by_path(path);
		if(userData!=null) return userData.get_boolean_data();
		return false;
	}
	
	public boolean get_boolean_data_by_path(String path,boolean bDefault){
		UserDataInterfaceExtension userData=(UserDataInterfaceExtension)get_child_by_path(path);
		if(userData!=null) return userData.get_boolean_data(bDefault);
		return bDefault;
	}
	/**
	 * Unlike most methods here, this and get_child() throw NullPointerException when there is no
	 * inner object.
	 */
	public int get_child_count(){
		return m_udi.get_child_count();
	}
	
	public UserDataInterface get_child(int index){
		return (m_udi.get_child(index)!=null ? new UserDataInterfaceExtension(m_udi.get_child(index),OBJBASE) : null);
	}
	
	public boolean is_comment(){
		if(isDataNull()) return false;
		return m_udi.is_comment();
	}
	
    public boolean is_section(){
    	if(isDataNull()) return false;
		return m_udi.is_section();
    }
    
    
    public boolean is_file(){
    	if(isDataNull()) return false;
		return m_udi.is_file();
    }
    
	public String toString(){
		if(isDataNull()) return null;
		return m_udi.toString();
	}
	/**
	 * Just write the data as xml to dest
	 */
	public void write_data(String dest) throws Exception
	{
		if(isDataNull()) return;
		m_udi.write_data(dest);
	}
	
	/**
	 * Write the file to 's dest of the given type writting the root section
	 */
	public void write_data(String dest,int type) throws Exception
	{
		// When the formats differ, the data is copied into a new store of the target type, and
		// that store permanently replaces the inner object, so later writes and reads use the new
		// format.
		if(type!=getDataType()) {
			UserDataInterface tmp_udi=null;
			if(type > PTF) {
				tmp_udi=(UserDataInterface)OBJBASE.createObject("UserDataInterfaceLegacyXML");
			} else
			if(type > XML) {
				tmp_udi=(UserDataInterface)OBJBASE.createObject("UserDataInterfacePTF");
			} else {
				tmp_udi=(UserDataInterface)OBJBASE.createObject("UserDataInterface");
			}
			// When this node is not a file root, the copy goes into a section named "name data",
			// for example "simple_dsp TOP".
			if(!is_file()) tmp_udi=tmp_udi.get_section_by_path(get_name()+" "+get_data());
			copy_data(tmp_udi);
			m_udi=tmp_udi;
			m_nType=type;
		}
		write_data(dest);
	}
	
    /** 
     * getLinkData - searches path and file system for named data and returns the appropriate UserDataInterface.
     * 
     * @param szLink	Path to data
     * @return The UserDataInterface stored at the locatiuon.
     */
    
    public UserDataInterfaceExtension getLinkedData(String szLink) throws Exception
	{
		UserDataInterfaceExtension linkData=null;
    	// Lookup order: jar resource first, then a file path as given, then the core file path,
    	// then the wizard data tree; the first match wins.
    	byte[] data=OBJBASE.getAppResource().getResourceFromJar(szLink);
    	
    	if(data!=null)
		{
	    	try
	    	{
	    		linkData=new UserDataInterfaceExtension(null,OBJBASE);
				linkData.setDataSource(new ByteArrayInputStream(data));
				linkData.initialize();
				return linkData;
	    	}
	    	catch(Exception ie)
	    	{
	    	}
	    }
    	else
    	{
	    	try
	    	{
	    		File file=new File(szLink);
				
				if(!file.exists())
				{
					file=new File(OBJBASE.getCoreFilePath(szLink));
				}
				
	    		if(file.exists())
	    		{
	    			linkData=new UserDataInterfaceExtension(null,OBJBASE);
					linkData.setDataSource(file.getPath());
					linkData.initialize();
					return linkData;
	    		}
	    	}
	    	catch(Exception e)
	    	{
				EntryNotFoundException.throwEntryNotFoundException("Could not create data structure for link "+szLink);
	    	}
		}
		
		{
			UserDataInterface link=OBJBASE.getWizardData().get_child_by_path(szLink);
			if(link!=null) return new UserDataInterfaceExtension(link,OBJBASE);
		}
		
		// Reached only when every source misses; the return after it is never reached if the throw
		// helper always throws.
		EntryNotFoundException.throwEntryNotFoundException(szLink+" not located by getLinkData!");
		return null;
	}
    
    public UserDataInterface  archive()
	{
		if(isDataNull()) return null;
		// Gets or makes a section named "name data", detaches it from this tree, then fills it
		// with a copy of this node's content.
		UserDataInterface archive=get_section_by_path(get_name()+" "+get_data());
		delete_child(archive);
		archive.set_parent(null);
		copy_data(archive);
		return archive;
	}
	
	public void restore(UserDataInterface archive)
	{
		if(archive!=null) {
			// Clears all children first so restore replaces the content rather than merging into
			// it.
			clear();
			set_name(archive.get_name());
			set_data(archive.get_data());
			archive.copy_data(this);
		}
	}

	private boolean isDataNull() {
		return (m_udi==null);
	}
}
