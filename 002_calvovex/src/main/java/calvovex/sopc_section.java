package calvovex;

import jptf.jptf_2;

//------------------------------------------------------------------------------
// sopc_section
//------------------------------------------------------------------------------

public class sopc_section extends sopc_node
{
    /**
     * Null until set_sopc_context is called; the constructor does not take one from the parent.
     */
    protected sopc_context m_context;

    //----------------------------------------------
    // constructor
    //----------------------------------------------

    public sopc_section()
    {
	m_is_section = true;
 	m_context = null;  // inherit it please...
   }

    //----------------------------------------------
    // context accessors
    //----------------------------------------------

    public sopc_context get_sopc_context()
    {
	return m_context;
    }
    public void set_sopc_context( sopc_context context )
    {
	m_context = context;
    }

    //--------------
    // updates the
    // context to reflect changes in this object
    //--------------
    protected void update_context()
    {
	return;
    }

    //-----------------------------
    // intercept standard events
    //-----------------------------

    public void process_event( sopc_event event )
    {
	pass_event( event );
    }

    public void pass_event( sopc_event event )
    {
	// Delivers the event to every child in child order; subclasses override process_event to act
	// before or instead of forwarding.
	for( int i=0; i<get_child_count(); i++ )
	    get_child_node(i).process_event( event );
    }

   //------------------------------------
    // assignment methods
    //------------------------------------

    public boolean add_child_data( String name, String value )
    {
	// make a generic assignment, hopefully this will suffice
	
	jptf_2 child = get_child_by_path( name );
	// An existing child that is not a sopc_node is left unchanged and false is returned.
	if( child != null && child instanceof sopc_node )
	{
	    sopc_node node = (sopc_node)child;
	    node.set_data( value );
	    return true;
	}
	else if( child == null )
	{
	    // add as a new node for the user, assignment
	    // is a generic case defined locally to avoid
	    // spec details

	    sopc_node ass = new sopc_assignment();	
	    // Parent is set before adding, so the new assignment can resolve its ancestors at once.
	    ass.set_parent(this);
	    ass.set_name(name);
	    ass.set_data(value);
	    addElement(ass);
	    return true;
	}
	return false;
    }
    
    // inherited sections wil override this so they can handle their
    // own assignments
    public void update_assignment( sopc_assignment ass, String newvalue )
    {
    }

    public String get_assignment( String name )
    { return get_assignment(name,""); }
    public String get_assignment( String name, String default_value )
    {
	// inherited sections overide this method to provide
	// a value to an API
	jptf_2 node = get_child_by_path(name);
	if( node !=null )
	    return node.get_data();
	else
	    return default_value;
    }


    public String get_assignment_ascent( String name, String default_value )
    {
        // search from the current location up the tree looking for the assignment
        	String value=default_value;
                boolean found=false;
                // Climbs from this section to the root, skipping non-section ancestors; the
                // nearest non-empty value wins, so an empty local value does not hide an
                // ancestor's value.
                for( jptf_2 p = this; p!=null && !found; p=p.get_parent() )
                {
                    if( !(p instanceof sopc_section) )
                        continue;

                    // look for assignmnet...
                    String v = ((sopc_section)p).get_assignment( name );
                    if( v!=null && v.length()>0 )
                    {    value = v;
                         found=true;
                    }
                }
                return value;
    }

    // an int accessor that will cope better with parsing errors
    public int get_assignment_int_ascent( String name, int default_value )
    {
        // The default is passed as text and as int, so a missing or unparsable value falls back to
        // default_value.
        return calvovex_2.parse_int( get_assignment_ascent(name, Integer.toString(default_value)), default_value );
    }

    public int get_assignment_int( String name )
    {
	return get_assignment_int(name,0);
    }
    public int get_assignment_int( String name, int default_value )
    {
	return  calvovex_2.parse_int(get_assignment(name,""), default_value );
    }
    public long get_assignment_long( String name, long default_value )
    {
	return  calvovex_2.parse_long(get_assignment(name,""), default_value );
    }
    public boolean get_assignment_bool( String name, boolean default_value )
    {
	// if the assignment is defined, then it is true, with exception of 0
	// only extract value if existing... do some work here to be hopefully a bit safer
	String undefined = "~~undefined~~";
	// The sentinel tells a missing child from one with empty data: missing gives the default,
	// while "" or "0" gives false.
	String v = get_assignment(name, undefined );
	boolean value=default_value;
	if( !v.equals(undefined) )
	    value = (!v.equals("0") && !v.equals(""));
	return value;
    }

     public String get_parent_assignment( String name, String default_value )
    {
	// find parent and then get assignment
	sopc_section parent = get_parent() instanceof sopc_section ? (sopc_section)get_parent() : null;
	if( parent !=null )
	    return parent.get_assignment(name,default_value);
	else
	    return default_value;
    }
   
     
     
    //-------------------------------------
    // using actions
    //-------------------------------------

    public String get_defined_action()
    {
	// get action, use default if not presnt...
	String action = get_assignment("action");
	if( action.equals("") )
	    action = get_default_action();
	return action;
    }
    public String get_default_action()
    {
	// generically assumed to be select as default, overide to change
	return "select";
    }

    //------------------------------------
    // HTML methods
    //------------------------------------

    public String get_html_assignment( String name )
    {
	return wrap_html( get_assignment(name) );
    }
    public String wrap_html( String text )
    {
	return sopc_ui.wrap_html( this, text );
    }


}
