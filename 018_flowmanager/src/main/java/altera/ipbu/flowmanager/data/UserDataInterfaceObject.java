package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.io.InputStream;

import javax.swing.tree.DefaultMutableTreeNode;

import jptf.jptf_2;

/**
 * Default implementation of UserDataInterface interface
 */
public class UserDataInterfaceObject extends DefaultMutableTreeNode implements UserDataInterface
{
	/**
	 * Wrapped ptf data object
	 */
	protected jptf_2 m_ptfObject = null;

    protected static String m_szFirst_Path = null;

    protected InputStream m_inputStream = null;

    /**
     * default constructor for creating of internal only
     */
    public UserDataInterfaceObject()
    {
        // Without a parent, the root wraps a file-type ptf node, which is why the XML writer
        // starts by iterating its children.
        m_ptfObject = udi_ptf.new_udi_ptf_file("temp.txt");
    }

	/**
	 * constructor
	 * @param parent parent object
	 * @param name name of object
	 * @param data data
	 */
	public UserDataInterfaceObject(UserDataInterfaceObject parent, String name, String data)
	{
		
		// Only the wrapped ptf nodes are linked to a parent here; the caller must still add the
		// new child to the parent for it to appear in the parent's child list.
		if (parent != null)
		{
			m_ptfObject = new udi_ptf(parent.m_ptfObject, name, data);
		}
		else
		{
			m_ptfObject = new udi_ptf(null, name, data);
		}

	}

    /**
     * private constructor
     * @param ptfObject ptf object
     */
    private UserDataInterfaceObject(jptf_2 ptfObject)
    {
        m_ptfObject = ptfObject;
    }

    /**
     * set stream for input data source
     * @param inputStream input stream
     */
    public void setDataSource(InputStream inputStream)
    {
        m_inputStream = inputStream;
    }

    /**
     * get stream for input data source
     * @return inputStream input stream
     */
    protected InputStream getDataSource()
    {
        return m_inputStream;
    }

    /**
     * initialize data
     * @throws Exception
     */
    public void initialize() throws Exception
    {
        m_ptfObject = udi_ptf.new_jptf_from_file(m_inputStream);
    }

    /**
     * destroy data
     * @throws Exception
     */
    public void uninitialize() throws Exception
    {
        // Detaching from the parent comes first, because get_parent depends on m_ptfObject, which
        // is cleared on the next line.
        if (get_parent() != null)
        {
            get_parent().delete_child(this);
        }
        m_ptfObject = null;
        m_inputStream = null;
    }

	/**
	 * add new child data
	 * @param child name of data to add
	 * @param data data to add
	 * @return true if successful, otherwise false
	 */
	public boolean add_child_data(String child, String data)
	{
		if (isDataNull())
		{
			return false;
		}

		synchronized(m_ptfObject)
		{
			return m_ptfObject.add_child_data(child, data);
		}
	}

	/**
	 * add new child
	 * @param child child to add
	 */
	public void add_child(UserDataInterface child)
	{
		if (isDataNull()) return;
		// A foreign implementation is copied into a new wrapper so that only jptf_2 nodes are ever
		// stored in the tree.
		if (!(child instanceof UserDataInterfaceObject))
		{
			UserDataInterfaceObject dest = new UserDataInterfaceObject(this, child.get_name(), 
				child.get_data());
			child.copy_data(dest);
			m_ptfObject.add_child(dest.m_ptfObject);
		}
		else
		{
			m_ptfObject.add_child(((UserDataInterfaceObject)child).m_ptfObject);
		}
	}

    /**
     * insert new child at index
     * @param child child to insert
     * @param index where to insert
     */
    public void insert_child(UserDataInterface child, int index)
    {
        if (isDataNull()) return;
        if (!(child instanceof UserDataInterfaceObject))
        {
            UserDataInterfaceObject dest = new UserDataInterfaceObject(this, child.get_name(), 
                child.get_data());
            child.copy_data(dest);
            m_ptfObject.insert_child(dest.m_ptfObject, index);
        }
        else
        {
            m_ptfObject.insert_child(((UserDataInterfaceObject)child).m_ptfObject, index);
        }
    }

	/**
	 * delete a child
	 * @param child child to delete
	 * @return true if successful
	 */
	public boolean delete_child(UserDataInterface child)
	{
		if (isDataNull())
		{
			return false;
		}
		if (child instanceof UserDataInterfaceObject)
		{
			return m_ptfObject.delete_ptf(((UserDataInterfaceObject)child).m_ptfObject);
		}
		else
		{
			// A foreign child is found by the path "name data", the same form that toString
			// produces for a section.
			jptf_2 childptf = m_ptfObject.get_child_by_path(child.get_name() + " " + 
				child.get_data());
			if (childptf != null)
			{
				return m_ptfObject.delete_ptf(childptf);
			}
				
		}
		return false;

	}

	/**
	 * clear the data
	 */
	public void clear()
	{
		if (!isDataNull())
		{
			m_ptfObject.clear();
		}
	}

	/**
	 * merge this data to destination data
	 * @param destination ptf to merge to
	 */
	public void merge_data(UserDataInterface destination)
	{
		for (int i = 0; i < get_child_count(); i++)
		{
			UserDataInterface child = get_child(i);
			if (child.is_section())
			{
				// Sections are matched in the destination by their "name data" string;
				// child.merge_data is called on whatever comes back, even null.
				UserDataInterface d2 =
					destination.get_section_by_path(child.toString());
					
				child.merge_data(d2);
              
			}
			else if (child.is_comment())
			{
				; // do nothing
			}
			else 
			{
				destination.add_child_data(child.get_name(),
					child.get_data());
			}
		}
	}

	/**
	 * copy data into destination
	 * @param destination ptf object to copy to
	 */
	public void copy_data(UserDataInterface destination)
	{
		// The destination is cleared first, so copy_data replaces its content, while merge_data
		// adds to it.
		destination.clear();
		for (int i = 0; i < get_child_count(); i++)
		{
			UserDataInterface child = get_child(i);
			if (child.is_section())
			{
				// The looked-up path appends the child's index to the section string, so two
				// sections with the same name are copied apart.
				UserDataInterface d2 =
					destination.get_section_by_path(child.toString() + i);
				child.copy_data(d2);

				d2.set_data(child.get_data());
			}
			else if (child.is_comment())
			{
				; // do nothing
			}
			else
			{
				destination.add_child_data(child.get_name(),
					child.get_data());
			}
		}
	}

	/**
	 * get section by path
	 * @param path section path
	 * @return section
	 */
	public UserDataInterface get_section_by_path(String path)
	{
		if (isDataNull())
		{
			return null;
		}

		synchronized(m_ptfObject)
		{
			jptf_2 childPtf = m_ptfObject.get_section_by_path(path);
			if (childPtf == null) return null;
			// Lookup methods return a new wrapper on each call, so two results for the same node
			// are distinct objects; compare the wrapped data, not the wrappers.
			return new UserDataInterfaceObject(childPtf);
		}
	}

	/**
	 * get child object by path
	 * @param path child path
	 * @return child object
	 */
	public UserDataInterface get_child_by_path(String path)
	{
		if (isDataNull())
		{
			return null;
		}
		synchronized(m_ptfObject)
		{
			jptf_2 childPtf = m_ptfObject.get_child_by_path(path);
			if (childPtf == null) return null;
			return new UserDataInterfaceObject(childPtf);
		}
	}

	/**
	 * get data value for given child path
	 * @param path child path
	 * @return data of child
	 */
	public String get_data_by_path(String path)
	{
		if (isDataNull())
		{
			return null;
		}
		return m_ptfObject.get_data_by_path(path);
	}

	/**
	 * get name of this object
	 * @return name
	 */
	public String get_name()
	{
		if (isDataNull())
		{
			return null;
		}

		synchronized(m_ptfObject)
		{
			return m_ptfObject.get_name();
		}
	}

	/**
	 * get data of this object
	 * @return data
	 */
	public String get_data()
	{
		if (isDataNull())
		{
			return null;
		}

		synchronized(m_ptfObject)
		{	
			return m_ptfObject.get_data();
		}
	}

	/**
	 * set name of this object
	 * @param name name to set
	 */
	public void set_name(String name)
	{
		if (isDataNull())
		{
			return;
		}

		synchronized(m_ptfObject)
		{
			m_ptfObject.set_name(name);
		}
	}

	/**
	 * set data of this object
	 * @param data data
	 */
	public void set_data(String data)
	{
		if (isDataNull())
		{
			return;
		}

		synchronized(m_ptfObject)
		{
			m_ptfObject.set_data(data);
		}
	}

	/**
	 * get child object at index
	 * @param index index of child object
	 * @return child object
	 */
	public UserDataInterface get_child(int index)
	{
		if (isDataNull())
		{
			return null;
		}

		synchronized(m_ptfObject)
		{
			jptf_2 childPtf = m_ptfObject.get_child(index);
			if (childPtf == null) return null;
			return new UserDataInterfaceObject(childPtf);
		}
	}

	/**
	 * get count of children
	 * @return count
	 */
	public int get_child_count()
	{
		if (isDataNull())
		{
			return 0;
		}

		synchronized(m_ptfObject)
		{
			return m_ptfObject.get_child_count();
		}
	}

	/**
	 * write data to ptf file
	 * @param szFileName full path of ptf file
	 */
	public void write_data(String szFileName)
	{
		if (!isDataNull())
		{
			m_ptfObject.write_ptf_file(szFileName);
		}
	}

	/**
	 * return true if this is a comment line
	 * @return true if this is a comment line
	 */
	public boolean is_comment()
	{
		if (!isDataNull())
		{
			return m_ptfObject.is_comment();
		}
		else
		{
			// A wrapper without data reports itself as a comment, so the tree walkers skip it
			// instead of writing or copying it.
			return true;
		}
	}

	/**
	 * return true if this is a section line
	 * @return true if this is a section line
	 */
	public boolean is_section()
	{
		if (!isDataNull())
		{
			return m_ptfObject.is_section();
		}
		else
		{
			return false;
		}
	}

	/**
	 * return true if this is file
	 * @return true if this is file
	 */
	public boolean is_file()
	{
		if (!isDataNull())
		{
			return m_ptfObject.is_file();
		}
		else
		{
			return false;
		}
	}

    /**
     * get path name
     * @return path name
     */
    public String get_path()
    {
        if (isDataNull()) return null;

        if (is_section())
        {
            // File-level parents add no path segment, so a top-level section path is just "name
            // data", and nested ones join segments with "/".
            return ((get_parent() != null && !get_parent().is_file()) ? 
                get_parent().get_path() + "/" : "") +
                get_name() + " " + get_data();
        }
        else
        {
            return ((get_parent() != null && !get_parent().is_file()) ? 
                get_parent().get_path() + "/" : "") +
                get_name();
        }
    }

    /**
     * get string representation of this entity
     * @return string representation of this entity
     */
	public String toString() 
	{
		if (isDataNull())
		{
			return null;
		}

		if (is_section())
		{
			return get_name() + 
				((get_data() != null) ?
				" " + get_data() : "");

		}
		else 
		{
			return m_ptfObject.toString();
		}

	}

	/**
	 * get the wrapped ptf object
	 * @return wrapped ptf object
	 */
	protected Object getInnerDataObject()
	{
		return m_ptfObject;
	}

    /**
     * get parent container
     * @return parent
     */
    public UserDataInterface get_parent()
    {
        if (isDataNull() || m_ptfObject.get_parent() == null) 
        {
            return null;
        }
        else
        {
            return new UserDataInterfaceObject(m_ptfObject.get_parent());
        }
    }


    /**
     * set parent container
     * @param parent parent
     */
    public void set_parent(UserDataInterface parent)
    {
        if (!isDataNull()) 
        {
            if (parent != null)
            {
                m_ptfObject.set_parent(((UserDataInterfaceObject)parent).m_ptfObject);
            }
            else
            {
                m_ptfObject.set_parent(null);
            }
        }
    }
	
	/**
	 * data is null
	 * @return true if data is null
	 */
	protected boolean isDataNull()
	{
		
		return m_ptfObject == null;
	}

}
