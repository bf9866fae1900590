/*
 * Loads a schema tree from "sopc_schema.ptf" once, caches a wrapper per "SCHEMA <name>" section,
 * and answers element, attribute and value lookups against that tree. Element lookup searches the
 * whole root recursively and falls back to "ELEMENT default". Attribute lookup walks up the parent
 * chain. generate_html turns one schema into HTML documentation: it sorts the schema's elements by
 * name, writes one page per element and then an index page, and sends every line through print
 * into the file opened by print_to. main reads the command line into a CMD node, picks the schema
 * by its "schema" value and exits with -1 if that name is unknown.
 */
package calvovex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

public class sopc_schema
{
    /**
     * Shared by all instances. If loading yields null it stays null, so the next get_root_schema
     * call loads again and replaces the cache.
     */
    private static jptf_2 m_root = null;
    /**
     * Wrappers keyed by schema name; created together with m_root, so it exists whenever the root
     * does.
     */
    private static Hashtable m_schemas = null;

    /**
     * The "SCHEMA <name>" section wrapped here; get_elements and the index title and description
     * read from it, while element and attribute lookups use the whole root.
     */
    private jptf_2 m_jptf;

    /**
     * When true, status lines go to standard output, and so does print while no file is open.
     */
    protected boolean m_verbose;
    /**
     * Current output file; while null, print writes to the console only in verbose mode.
     */
    protected BufferedWriter m_file;

    // ------- Global static methods

    public static sopc_schema get_schema(String name)
    {
        // Called first because loading the root is also what creates m_schemas.
        jptf_2 root = get_root_schema();
        if(root == null || m_schemas == null)
            return null;

        // Only names found in the tree get cached, so an unknown name is searched again on every
        // call.
        sopc_schema sch = (sopc_schema)m_schemas.get(name);

        // If schema not cached yet, create a sopc_schema object

        if(sch == null)
        {
            // For example, name "foo" looks up the child path "SCHEMA foo".
            jptf_2 jptf_sch = root.get_child_by_path("SCHEMA " + name);
            if(jptf_sch != null)
            {
                sch = new sopc_schema(jptf_sch);
                m_schemas.put(name, sch);
            }
        }
        return sch;
    }

    public static jptf_2 get_root_schema()
    {
        if(m_root == null)
        {
            m_root = jptf_2.new_jptf_from_url("sopc_schema.ptf");
            m_schemas = new Hashtable();
        }
        return m_root;
    }

    // ------- Constructor

    public sopc_schema(jptf_2 sch)
    {
        m_jptf = sch;
    }

    // ------- Elements

    public jptf_2 get_element(jptf_2 elem)
    {
        // A null node gives null here, not the default element.
        if(elem == null)
            return null;
        return get_element(elem.get_name());
    }

    public jptf_2 get_element(String sName)
    {
        jptf_2 root = get_root_schema();
        if(root == null)
            return null;

        // The search starts at the root, not at this schema's section, so the first match anywhere
        // in the file wins.
        jptf_2 elem = find_element(root, sName);

        // Fall back to <ELEMENT default>

        if(elem == null)
            elem = root.get_child_by_path("ELEMENT default");
        return elem;
    }

    protected jptf_2 find_element(jptf_2 node, String sName)
    {
        // A direct child is tried first; after that the search goes depth-first through the
        // sections in child order.
        jptf_2 elem = node.get_child_by_path("ELEMENT " + sName);
        if(elem != null)
            return elem;

        for(int i=0; i<node.get_child_count(); i++)
        {
            jptf_2 child = node.get_child(i);
            if(child.is_section())
            {
                if(child.get_name().equals("ELEMENT") && child.get_data().equals(sName))
                    return child;

                elem = find_element(child, sName);
                if(elem != null)
                    return elem;
            }
        }
        // Reached with elem null when neither the path lookup nor any subtree found a match.
        return elem;
    }

    public jptf_2[] get_elements()
    {
        // Collects every ELEMENT section below this schema's section, at any depth and except
        // "default", as an array sorted by name ignoring case.
        return (jptf_2[])get_elements(m_jptf, new Vector()).toArray(new jptf_2[0]);
    }

    protected Vector get_elements(jptf_2 node, Vector elems)
    {
        if(node == null)
            return elems;

        for(int i=0; i<node.get_child_count(); i++)
        {
            jptf_2 child = node.get_child(i);
            if(child.is_section())
            {
                // "default" is the lookup fallback and is left out of listings; its subtree is
                // still searched below.
                if(child.get_name().equals("ELEMENT") && !child.get_data().equals("default"))
                {
                    // Insert in sorted order

                    int ielem;
                    // Insertion sort: the new element goes before the first entry that is greater
                    // ignoring case. For example, "b" into [A, B, c] compares greater than A and
                    // equal to B, then less than c, so it lands at index 2.
                    for(ielem=0; ielem<elems.size(); ielem++)
                    {
                        String data = ((jptf_2)(elems.get(ielem))).get_data();
                        if(child.get_data().compareToIgnoreCase(data) < 0)
                        {
                            elems.insertElementAt(child, ielem);
                            break;
                        }
                    }

                    // Otherwise add at end

                    if(ielem >= elems.size())
                        elems.addElement(child);
                }
                // Recursion covers every section, so nested elements are listed in the same sorted
                // vector.
                get_elements(child, elems);
            }
        }

        return elems;
    }

    // ------- Attributes

    public jptf_2 get_attribute(jptf_2 elem, String sName)
    {
        // The nearest definition wins, so an attribute on an enclosing section applies to every
        // element nested inside it. A null element skips the loop and gets the default attribute.
        for(jptf_2 node = elem; node != null; node=node.get_parent())
        {
            jptf_2 attr = node.get_child_by_path("ATTRIBUTE " + sName);
            if(attr != null)
                return attr;
        }

        // Fall back to <ELEMENT default/ATTRIBUTE default>

        return get_root_schema().get_child_by_path("ELEMENT default/ATTRIBUTE default");
    }

    public jptf_2 get_attribute(String strElement, String sName)
    {
        // Since get_element falls back to "ELEMENT default", an unknown element name still gets an
        // attribute lookup.
        return get_attribute(get_element(strElement), sName);
    }

    public jptf_2[] get_attributes(String strElement)
    {
        jptf_2 elem = get_element(strElement);
        Vector attrs = new Vector();

        // Collect attributes of the element and all of its ancestors

        for(jptf_2 node = elem; node != null; node=node.get_parent())
        {
            // An element's own attributes come before its ancestors'. A name defined at several
            // levels appears once per level.
            for(int i=0; i<node.get_child_count(); i++)
            {
                jptf_2 child = node.get_child(i);
                if(child.is_section() && child.get_name().equals("ATTRIBUTE"))
                    attrs.add(child);
            }
        }


        return (jptf_2[])attrs.toArray(new jptf_2[0]);
    }

    public String[] get_values(jptf_2 attr)
    {
        Vector values = new Vector();
        // Values are separated by '|'. Empty pieces are dropped, so "a||b|" yields ["a", "b"].
        String sValues = attr.get_data_by_path("values");
        while(!(sValues.equals("")))
        {
            String sValue = "";
            int i = sValues.indexOf('|');
            if(i >= 0)
            {
                sValue = sValues.substring(0, i);
                // Drops the value and its separator from the remaining text.
                sValues = sValues.substring(sValue.length()+1);
            }
            else
            {
                sValue = sValues;
                sValues = "";
            }

            if(!sValue.equals(""))
                values.add(sValue);
        }

        // Only when no values are listed does a type starting with "bool" get the choices "0" and
        // "1".
        if(values.size()==0)
        {
            String type = attr.get_data_by_path("type");
            if(type.startsWith("bool"))
            {
                values.add(new String("0"));
                values.add(new String("1"));
            }
        }

        return (String[])values.toArray(new String[0]);
    }

    // ------- Output methods

    protected void status(Object a)
    {
        if(m_verbose)
            System.out.println(a.toString());
    }

    protected void print(Object a)
    {
        if(m_file != null)
        {
            try
            {
                m_file.write(a.toString());
                m_file.newLine();
            }
            catch(java.io.IOException e)
            {
                // Write errors are reported and swallowed, so generation goes on with the next
                // line.
                System.out.println("sopc_schema.print: Exception writing output...  " + e.toString());
            }
        }
        else if(m_verbose)
        {
            System.out.println(a.toString());
        }
    }

    /**
     * Switches output to sFile after closing the current writer; null only ends the current
     * output.
     */
    protected void print_to(String sFile)
    {
        try
        {
            if(m_file != null)
            {
                // Closing flushes the buffered text of the previous page to its file before m_file
                // is reused.
                m_file.close();
                m_file = null;
            }

            if(sFile != null)
            {
                // FileWriter replaces an existing file. If opening throws, m_file is already null,
                // so later print calls reach the console only in verbose mode.
                m_file = new BufferedWriter(new FileWriter(new File(sFile)));
                status("print_to: " + sFile + " ... " + (m_file != null ? "OK" : "Failed"));
            }
        }
        catch(java.io.IOException e)
        {
            System.out.println("sopc_schema.print_to: Exception flushing output...  " + e.toString());
        }
    }

    protected void print_page_start(String sTitle)
    {
        // The stylesheet is looked up one directory above the page.
        print_page_start(sTitle, "../");
    }

    protected void print_page_start(String sTitle, String css_path)
    {
        print("<HTML>");

        print("<HEAD>");
        print("<TITLE>" + sTitle + "</TITLE>");
        print("<LINK REL=\"stylesheet\" HREF=\"" + css_path + "package.css\" TYPE=\"text/css\">");
        print("</HEAD>");

        print("<BODY>");
    }

    protected void print_table_start()
    {
        print("<table border=1 cellspacing=0 cellpadding=2 width=90%>");
    }

    protected void print_table_header(String sTitle)
    {
        // An empty title opens the header row, and each non-empty one adds a cell. Callers pass ""
        // first and finish with print_table_header_end.
        if(sTitle.equals(""))
            print("<tr bgcolor=\"#000099\" valign=\"top\">");
        else
            print("<th align=\"left\"><font color=\"#ffffff\"><b>" + sTitle + "</b></font></th>");
    }

    protected void print_table_header_end()
    {
        print("</tr>");
    }

    protected void print_table_end()
    {
        print("</table>");
    }

    protected void print_attribute_table(jptf_2 elem)
    {
        // The element's data serves as its name, so the table also lists attributes inherited from
        // ancestors.
        jptf_2[] attrs = get_attributes(elem.get_data());
        if(attrs.length > 0)
        {
            print_table_start();

            print_table_header("");
            print_table_header("Name");
            print_table_header("Type");
            print_table_header("Description");
            print_table_header_end();

            for(int iAttr = 0; iAttr < attrs.length; iAttr++)
            {
                jptf_2 attr = attrs[iAttr];
                String sName = attr.get_data();

                print("<TR ALIGN=\"left\" VALIGN=\"top\">");
                print("<TD>" + sName + "</TD>");

                String sType = attr.get_data_by_path("type");
                // A missing type is shown as "string".
                if(sType.equals(""))
                    sType = "string";
                print("<TD>" + sType + "</TD>");

                String sDescription = attr.get_data_by_path("description");
                if(sDescription.equals(""))
                    sDescription = "<small><i>Does what name would suggest (missing description :)</i></small>";
                print("<TD>" + sDescription + "</TD>");

                print("</TR>");
            }

            print_table_end();
        }
        else
            print_para("No attributes defined.");
    }

    protected void print_para(String sText)
    {
        print("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=3 WIDTH=\"90%\">");
        print("<TR ALIGN=\"left\">");
        print("<TD>" + sText + "</TD>");
        print("</TR>");
        print("</TABLE>");
    }

    protected void print_element_page(jptf_2 elem)
    {
        String sName        = elem.get_data();
        String sTitle       = elem.get_data_by_path("title");
        String sDescription = elem.get_data_by_path("description");
        String sUsage       = elem.get_data_by_path("usage");

        // Links to the index.html that generate_html writes into the same directory after the
        // element pages.
        print("<center><a href=\"index.html\"><small>index</small></a></center>");
        print("<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"3\" WIDTH=\"100%\">");
        print("<TR ALIGN=\"center\" VALIGN=\"bottom\">");
        print("<TD ALIGN=\"left\"><H1>" + sName + "</H1></TD>");
        print("<TD><H3>" + sTitle + "</H3></TD>");
        print("<TD ALIGN=\"right\"><H1>" + sName + "</H1></TD>");
        print("</TR>");
        print("</TABLE>");

        print("<br>");

        print("<a name=\"description\"></a>");
        print_para(sDescription);
        print_para(sUsage);

        print("<br><br>");

        print("<a name=\"attributes\"></a>");
        print("<B>Attributes:</B><br>");
        print_attribute_table(elem);

        print("<br><br>");

        print("<a name=\"subelements\"></a>");
        print("<B>Sub-Elements:</B><br>");
        // The sub-elements section gets only its heading.
        print("<br>");
    }

    protected void print_page_end()
    {
            // Closes the body and document opened by print_page_start, so each page needs one
            // start call and one end call.
            print("<p class=\"altera\">Copyright &copy; 1999-2002 Example Vendor Ltd. All rights reserved.</p>");
            print("</BODY>");
            print("</HTML>");
    }

    public void generate_html(jptf_2 CMD)
    {
        m_file = null;
        // An empty value stops generation with an error message before any file is opened.
        String sOutputDir = CMD.get_data_by_path("output_dir");
        // Verbose mode is on only when the value is exactly "1".
        m_verbose = CMD.get_data_by_path("verbose").equals("1");

        if(sOutputDir.equals(""))
        {
            System.err.println("sopc_schema.generate_html: No output directory specified; use --output_dir=<directory>");
            return;
        }

        jptf_2[] elems = get_elements();

        Vector vNames = new Vector();

        // One page per element

        for(int i=0; i<elems.length; i++)
        {
            jptf_2 elem = elems[i];
            String sName = elem.get_data();
            // For example, element "foo" is written to "<output_dir>/foo.html".
            String sFile = sName + ".html";
            // Closes the previous page before opening this one.
            print_to(sOutputDir + "/" + sFile);
            print_page_start(sName);
            print_element_page(elem);
            // Names are kept in sorted order so the index rows match the pages.
            vNames.add(sName);
            print_page_end();
        }

        // This also closes the last element page.
        print_to(sOutputDir + "/index.html");

        String sTitle       = m_jptf.get_data_by_path("title");
        String sDescription = m_jptf.get_data_by_path("description");

        print_page_start(sTitle);

        print("<H1>" + sTitle + "</H1>");
        print("<a name=\"description\"></a>");
        print_para(sDescription);
        print("<br><br>");

        print_table_start();
        print_table_header("");
        print_table_header("Element");
        print_table_header("Description");
        print_table_header_end();

        for(int i=0; i<vNames.size(); i++)
        {
            String sName = vNames.get(i).toString();
            // The description is fetched again by name through get_element, which searches from
            // the root.
            jptf_2 elem = get_element(sName);

            print("<TR ALIGN=\"left\" VALIGN=\"top\">");
            print("<TD><a href=\"" + sName + ".html\">" + sName + "</a></TD>");

            String sDesc = "";
            if(elem != null)
                sDesc = elem.get_data_by_path("description");
            if(sDesc.equals(""))
                    sDesc = "<small><i>Does what name would suggest (missing description :)</i></small>";
            print("<TD>" + sDesc + "</TD>");
            print("</TR>");
        }

        print_table_end();

        print_page_end();

        // Passing null closes and flushes the index page and leaves no writer open.
        print_to(null);
    }

    // ------- Static methods

    public static void main(String[] args)
    {
        // Collects command-line settings; this code reads "schema", "output_dir" and "verbose"
        // from it.
        jptf_2 CMD = new jptf_2(null, "CMD", "sopc_schema");
        calvovex_standalone.set_cmdline_args(args, CMD);

        String sSchema = CMD.get_data_by_path("schema");
        sopc_schema schema = get_schema(sSchema);

        if(schema != null)
            schema.generate_html(CMD);
        else
        {
            System.err.println("Unknown schema " + sSchema);
            System.exit(-1);
        }
    }
}
