package calvovex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

//------------------------------------------------------------------------------
// sopc_schema
//------------------------------------------------------------------------------

public class sopc_schema 
{
    /**
     * Schema subtree this instance reads titles, descriptions and element lists from; get_schema
     * passes the "SCHEMA <name>" node.
     */
    private jptf_2   m_jptf;

    //------------------------------------------------------
    // constructor
    //------------------------------------------------------

    public sopc_schema( jptf_2 jptf )
    {
        m_jptf = jptf;
    }

    //------------------------------------------------------
    // get_element
    // - figures out the element definition of an element.
    //   using jptf's a data tree lookup can't help here,
    //   as we need to search the whole jptf hierarchy.
    // -----------------------------------------------------

    public jptf_2 get_element( jptf_2 element )
    {
	if( element == null ) return null;
	return get_element( element.get_name() );
    }

    public jptf_2 get_element( String element )
    {
	// Element lookup always starts at the shared root, not at m_jptf, so any schema can resolve
	// elements defined anywhere in the file.
	jptf_2 root = get_root_schema();
	if( root == null ) return null;
	
	// look for exact elelement as path
	// if none found look for default element definition
	jptf_2 e = find_element( root, element );
	// An unknown name falls back to "ELEMENT default"; null only when the root file failed to load
	// or defines no default.
	if( e == null )
	    e = root.get_child_by_path( "ELEMENT default" );
	return e;
    }

    // -----------------------------------------------------
    // find_element
    // - scans child nodes for a matching element
    // -----------------------------------------------------

    protected jptf_2 find_element( jptf_2 node, String element )
    {
	// The direct path lookup comes first; the depth-first scan below runs only when this node has
	// no direct match.
	jptf_2 e = node.get_child_by_path( "ELEMENT " + element );
	if( e == null )
	{
	    // scan the child nodes
	    for( int i=0; i<node.get_child_count(); i++ )
	    {
		jptf_2 obj = node.get_child(i);
		if( obj.is_section() )
		{
		    // Matches on section name plus data, so a nested "ELEMENT x" at any depth is found;
		    // the first hit in child order wins.
		    if( obj.get_name().equals("ELEMENT") 
			&& obj.get_data().equals(element) )
		    {
			return obj;
		    }

		    // recurse with child nodes
		    jptf_2  e2;
		    if( (e2=find_element( obj, element )) !=null )
			return e2;
		}
	    }
	}
	return e;
    }

    // -----------------------------------------------------
    // get_elements
    // -----------------------------------------------------

    public jptf_2 [] get_elements()
    {
	// Walks m_jptf, the schema subtree, not the root, so only this schema's elements are listed.
	Vector list = get_elements( m_jptf, new Vector() );
	return (jptf_2 [])list.toArray( new jptf_2[0] );
    }

    // recurse through the tree and add elements to the vector,
    // maintain list in sorted (name) order

    protected Vector get_elements( jptf_2 node, Vector list )
    {
	if( node == null )
	    return list;

	for( int i=0; i<node.get_child_count(); i++ )
	{
	    jptf_2  element = node.get_child(i);
	    if( !element.is_section() )
		continue;

	    // add section if name is ELEMENT and not default...
	    if( element.get_name().equals("ELEMENT") &&
		!element.get_data().equals("default") )
	    {
		int i2;
		// Insertion sort, case-insensitive on data: with list [alu, cpu], adding "Bus" stops at
		// i2=1 and gives [alu, Bus, cpu]. Equal names go after existing ones.
		for( i2=0; i2<list.size(); i2++ )
		{
		    jptf_2 obj = (jptf_2)list.get(i2);
		    String name = obj.get_data();
		    if( element.get_data().compareToIgnoreCase( name ) < 0 )
		    {
			list.insertElementAt( element, i2 );
			break;
		    }
		}
		// i2 reaches list.size() only when no larger name was found, so the element is appended at
		// the end.
		if( i2 >= list.size() )
		    list.addElement( element );
	    }

	    // recurse...
	    get_elements( element, list );
	}
	return list;
    } // get_elements


    //------------------------------------------------------
    // get_attribute 
    // - name is the name of the attribute
    // - element is the element definition as a jptf, or
    //   the name of the element as a string
    // - falls back to the default attribute definition
    //------------------------------------------------------

    public jptf_2 get_attribute( jptf_2 element, String name )
    {
	// Walks up through enclosing sections, so an attribute defined on an ancestor applies to every
	// nested element; the nearest definition wins.
	while( element != null )
	{
	    // look for exact attribute as path
	    jptf_2 a = element.get_child_by_path("ATTRIBUTE " + name );
	    if( a != null )
		return a;

	    // look in parent elements
	    element = element.get_parent();
	}

	// default element contains default attributes
	return get_root_schema().get_child_by_path("ELEMENT default/ATTRIBUTE default");
    }

    public jptf_2 get_attribute( String element, String attribute )
    {
	return get_attribute( get_element(element), attribute );
    }


    //------------------------------------------------------
    // get_attributes
    // - element is the name of the element as a string
    // - attributes are section objects not elements
    // - return the attribs in the vector in order
    //------------------------------------------------------

    public jptf_2 [] get_attributes( String element )
    {
	jptf_2  e = get_element( element );
	Vector attribs = new Vector();

	// Collects attributes from the element and then each ancestor, so the array holds the
	// element's own attributes first. A name defined at two levels appears twice.
	while( e != null )
	{
	    // scan the objects within the element...
	    for( int i=0; i<e.get_child_count(); i++ )
	    {
		jptf_2  obj = e.get_child(i);
		if( obj.is_section() && obj.get_name().equals("ATTRIBUTE") )
		    attribs.add( obj );
	    }

	    // look in parent nodes too...
	    e = e.get_parent();
	}

	return (jptf_2 [])attribs.toArray( new jptf_2[0] );
    }


    //------------------------------------------------------
    // get_schema
    // - accesses the set of schemas.
    // - root node is read from sopc_schema.ptf
    // - schema's are found via section "SCHEMA <name>"
    //------------------------------------------------------
    
    // singleton objects, currently only one for which to search
    private static jptf_2    m_root=null;
    /**
     * Cache of sopc_schema wrappers by name; created together with m_root so a non-null m_root
     * implies a table exists.
     */
    private static Hashtable m_schemas=null;

    public static jptf_2 get_root_schema()
    {
	// constuct root on demand
	if( m_root == null )
        {
	    // Lazy, unsynchronised load from a path relative to the working directory; if it returns
	    // null the load is retried on the next call.
	    m_root = jptf_2.new_jptf_from_file("sopc_schema.ptf");
	    m_schemas = new Hashtable();
	}
	return m_root;
    }

    public static sopc_schema get_schema( String name )
    {
	jptf_2 root = get_root_schema();

	// does the root exist???
	if( (root ==null) || (m_schemas == null) ) 
	    return null;
	
	// table look up-check
	sopc_schema schema = (sopc_schema) m_schemas.get(name);
	// A name with no "SCHEMA <name>" section is not cached, so each call repeats the path lookup
	// and returns null.
	if( schema == null )
	{
	    jptf_2 schema_node = root.get_child_by_path("SCHEMA " + name );
	    if( schema_node != null )
	    {
		// found schema tree - constuct a reference to it
		schema = new sopc_schema( schema_node );
		m_schemas.put( name, schema );
	    }
	}             
	return schema;
    }


    //------------------------------------------------------
    // get_values
    // - gets values as an array of strings
    //------------------------------------------------------

    public String [] get_values( jptf_2 attrib )
    {
	Vector values = new Vector();
	String v      = attrib.get_data_by_path("values");
	// Splits "values" on '|': "a|b||c" yields a, b, c; empty pieces are dropped.
	while( !v.equals("") )
	{
	    // extract next value - delimited by |
	    String value = "";
	    int p   = v.indexOf('|');
	    // A leading '|' gives p==0 and falls to the else branch, so "|a|b" is kept whole as one
	    // value.
	    if( p > 0 )
	    {
		value = v.substring( 0, p );
		v     = v.substring( value.length()+1 );
	    }
	    else
	    {
		value = v;
		v     = "";
	    }
	    if( !value.equals("") )
		values.add( value );
	}

	// if values are not defined we can imply them anyway
	// for types starting with bool -- these will be 0 or 1

	if( (values.size()==0) && attrib.get_data_by_path("type").startsWith("bool")  )
	{
	    values.add( new String("0"));            
	    values.add( new String("1"));            
	} 
	
	return (String [])values.toArray( new String[0] );
    }

    //------------------------------------------------------
    // Schema -> HTML section - these methods print the schema
    // information as a set of html pages, one per element
    // plus an index page.
    //------------------------------------------------------

    protected boolean m_verbose;
    protected BufferedWriter m_file;

    protected void status( Object value )
    {
	if( m_verbose )
	    System.out.println( value.toString() );
    }

    protected void print( Object value )
    {
        // With no file open, output goes to stdout only in verbose mode and is otherwise
        // discarded.
        if( m_file != null )
        {
            try { m_file.write(value.toString());
		  m_file.newLine(); }
            
            catch (IOException e) {
                System.out.println("sopc_schema.print: Exception writing output...  "+e.toString() ); }
        }
        else if( m_verbose ) System.out.println( value.toString() );
    }

    protected void print_to( String file_path )
    {
        try {
            if( m_file!=null )
            {
                m_file.close();
                m_file=null;
            }

            if( file_path != null )
            {
                m_file =  new BufferedWriter(new FileWriter(new File(file_path)));
                // new cannot yield null, so this always reports OK; a failure lands in the catch
                // instead.
                status("print_to: "+file_path+" ... "+(m_file==null? "Failed":"OK") );
            }
        }
        catch (IOException e) {
            System.out.println("sopc_schema.print_to: Exception flushing output...  "+e.toString() ); }
    }

    protected void print_page_start( String title )
    {
	// Element pages use "../" for the stylesheet, and the index page uses it too.
	print_page_start( title, "../" );
    }

    protected void print_page_start( String title, String style_prefix )
    {
	print( "<HTML>" );
	print( "<HEAD>" );
	print( "<TITLE>" +title + "</TITLE>");
	print( "<LINK REL=\"stylesheet\" HREF=\"" +style_prefix + "stylesheet.css\" TYPE=\"text/css\">" );
	print( "</HEAD>" );
	print( "<BODY>" );
    }

    protected void print_table_start()
    {
	print("<table border=1 cellspacing=0 cellpadding=2 width=90%>");
    }

    protected void print_table_header( String name )
    {
	// An empty name opens the header row; the caller must emit this before the named cells and
	// close with print_table_header_end.
	if( name.equals("") )
	    print( "<tr bgcolor=\"#000099\" valign=\"top\">" );

	else
	    print( "<th align=\"left\"><font color=\"#ffffff\"><b>" +
		   name + "</b></font></th>" );
    }

    protected void print_table_header_end()
    {
	print( "</tr>" );
    }

    protected void print_table_end()
    {
	print( "</table>" );
    }

    protected void print_attribute_table( jptf_2 element )
    {
	// Looks the element up again by its data, so an unknown name resolves to the default element's
	// attributes.
	jptf_2 [] attributes = get_attributes(element.get_data());
	if( attributes.length <= 0 )
	{
	    print_para( "No attributes defined." );
	    return;
	}

	print_table_start();
	print_table_header("");
	print_table_header("Name");
	print_table_header("Type");
	print_table_header("Description");
	print_table_header_end();

	for( int i=0; i<attributes.length; i++ )
	{
	    jptf_2  attribute = attributes[i];
	    String name = attribute.get_data();

	    print( "<TR ALIGN=\"left\" VALIGN=\"top\">" );

	    print( "<TD>" + name + "</TD>" );
	    String type  = attribute.get_data_by_path("type");
	    if( type.equals("") ) type = "string";
	    print( "<TD>" + type + "</TD>");
	    
	    String descrip = attribute.get_data_by_path("description");
	    if( descrip.equals("") ) descrip = 
		"<small><i>Does what name would suggest (missing description :)</i></small>";
	    print( "<TD>" + descrip + "</TD>");

	    print( "</TR>");
	}
	print_table_end();
    }

    protected void print_para(String para)
    {
	print( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=3 WIDTH=\"90%\">" );
	print( "<TR ALIGN=\"left\">" );
	print( "<TD>" + para + "</TD>" );
	print( "</TR>");
	print( "</TABLE>" );
    }

    protected void print_element_page( jptf_2  element )
    {
	String name  = element.get_data();
	String title = element.get_data_by_path("title");
	String descrip = element.get_data_by_path("description");
	String usage   = element.get_data_by_path("usage");

	print( "<center><a href=\"index.html\"><small>index</small></a></center>" );

	// print instance title etc
	print( "<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"3\" WIDTH=\"100%\">" );
	print( "<TR ALIGN=\"center\" VALIGN=\"bottom\">" );
	print( "<TD ALIGN=\"left\"><H1>" + name + "</H1></TD>" );
	print( "<TD><H3>" + title + "</H3></TD>" );
	print( "<TD ALIGN=\"right\"><H1>" + name + "</H1></TD>" );
	print( "</TR>" );
	print( "</TABLE>" );
	print( "<br>" );
	print( "<a name=\"description\"></a>" );

	print_para(descrip);
	print_para(usage);
	print( "<br><br>" );
	print( "<a name=\"attributes\"></a>" );
	print( "<B>Attributes:</B><br>" );
	print_attribute_table(element);
	print( "<br><br>");
	print( "<br>");

    }

    protected void print_page_end()
    {
	// Printed at the end of every generated page, including the index.
	print( "<p class=\"altera\">Copyright &copy; 1999-2004 Altera Corporation. All rights reserved.</p>");

	print( "</BODY>");
	print( "</HTML>" );
    }


    public void generate_html( jptf_2 options )
    {
	// Drops any writer left from a previous run without flushing it.
	m_file = null;
	String output_dir = options.get_data_by_path("output_dir");
	m_verbose     = options.get_data_by_path("verbose").equals("1");
	if( output_dir.equals("") )
	{
	    System.err.println("sopc_schema.generate_html: No output directory specified; use --output_dir=<directory>");
	    return;
	}

	// get list of elements...
	jptf_2 [] elements = get_elements();

	// print to html file
	// for each element print a section
	Vector names  = new Vector();
	// Each element overwrites <output_dir>/<name>.html; names differing only in case may map to
	// the same file on case-insensitive filesystems.
	for( int i=0; i<elements.length; i++ )
	{
	    jptf_2 element = elements[i];
	    String name = element.get_data();

	    // create a unique file name, ~dir/<instance>.html
	    String file_name = name + ".html";

	    // print to the new file
	    print_to( output_dir + "/" + file_name );
	    print_page_start( name );

	    // print the element
	    print_element_page( element );
	    names.add( name );	
	    
	    // close the file
	    print_page_end();
	}
	
	// print the index file
	print_to( output_dir + "/index.html" );

	// print out the index page
	String title   = m_jptf.get_data_by_path("title");
	String descrip = m_jptf.get_data_by_path("description");
	print_page_start( title ); 
	print("<H1>"+title+"</H1>");
	print( "<a name=\"description\"></a>" );
	print_para(descrip);
	print( "<br><br>" );

	print_table_start();
	print_table_header( "" );
	String column = m_jptf.get_data_by_path("element");
	if( column.equals("") ) column = "Element";
	print_table_header( column ); 
	print_table_header( "Description" ); 
	print_table_header_end();
 
	for( int i=0; i<names.size(); i++ )
	{
            String name = names.get(i).toString();
            // Resolved by name again, so the index shows the first matching definition, which can
            // differ from the element listed.
            jptf_2 element = get_element( name );

            // note missing description....
            String descrip2 = "";
            print( "<TR ALIGN=\"left\" VALIGN=\"top\">" );
            print( "<TD><a href=\"" + name + ".html\">"+ name + "</a></TD>" );
            if( element != null )
		descrip2 = element.get_data_by_path("description");
            if( descrip2.equals("") ) descrip2 =
                    "<small><i>Does what name would suggest (missing description :)</i></small>";
            print( "<TD>" + descrip2 + "</TD>"); 
            print("</TR>" );
	}
	print_table_end();

	//- close html file
	print_page_end();
	// Flushes the index file; passing null leaves no writer open.
	print_to(null);
    }

    public static void main(String[] args)
    {
	jptf_2 options = new jptf_2( null, "CMD", "sopc_schema" );
	// Fills options from args; "schema" selects the SCHEMA section, and output_dir and verbose are
	// read in generate_html.
	calvovex_standalone.set_cmdline_args( args, options );

	String name     = options.get_data_by_path("schema");
	sopc_schema schema = get_schema(name);
	if( schema != null )
	    schema.generate_html( options );
	else
	{    System.err.println( "Unknown schema " + name );
             System.exit(-1);
	}
    }
}
