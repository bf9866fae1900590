/*
 * Builds a tree of user data from an XML stream and writes such a tree back out as indented XML.
 * parseXML runs a SAX reader whose handler moves a current-parent pointer down on each start tag
 * and back up on each end tag, adding one UDIXMLObject per element. Attributes other than "name"
 * become child data, and text is kept only inside "line" elements. Writing skips file nodes and
 * recurses into their children, then prints each other node as an element. setDataSource must
 * supply the stream before initialize is called.
 */
package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 User data object read from and written to XML
 */
public class UDIXMLObject extends UserDataInterfaceObject
{
    /**
     * Set as the SAX driver system property just before the reader is created, so XMLReaderFactory
     * builds this parser class.
     */
    private static final String parserClass =  "org.apache.xerces.parsers.SAXParser";

    /**
     * m_parentObj is where the next element is inserted, and stack holds the names of the open
     * elements so characters can test the innermost one.
     */
    private static class MyXMLHandler extends DefaultHandler
    {
        private Stack stack;
        private UserDataInterfaceObject m_parentObj = null;
        /**
         * Remembers which node last received text, so later character calls for the same node
         * append to it instead of replacing it.
         */
        private UserDataInterfaceObject m_textObj = null;

        public MyXMLHandler(UserDataInterfaceObject obj)
        {
            stack = new Stack();
            m_parentObj = obj;
        }

        // Handle start of element
        public void startElement(String uri, String local, String qName, Attributes atts)
            throws SAXException
        {
            // push element type on stack
            stack.push(qName);

            // check for name value
            String szData = null;
            if (atts != null)
            {
                szData = atts.getValue("name");
            }

            // element name and value (if any), not used further
            String szReport = qName +"" + ((szData != null)?" " + szData: "");

            // The node's data is the "name" attribute, or null without one; for example, <step
            // name="a"> gives name "step" and data "a".
            UDIXMLObject section = new UDIXMLObject(m_parentObj, qName, szData);
            m_parentObj.add_child(section);
            m_parentObj = section;

            // add attributes as child data
            if (atts != null)
            {
                for (int i = 0 ; i < atts.getLength() ; ++i)
                {
                    if (!atts.getLocalName(i).equals("name"))
                    {
                        // The key gets the attribute index appended and is renamed right after;
                        // for example, attribute "type" at index 1 is added as "type1", fetched by
                        // that path, then named "type" again.
                        m_parentObj.add_child_data(atts.getQName(i) + i, atts.getValue(i));
                        m_parentObj.
                            get_child_by_path(atts.getQName(i) + i).set_name(atts.getQName(i));
                    }
                }
            }
        }

        // Handle end of element
        public void endElement(String uri, String local, String qName)
                throws SAXException
        {
            // get_parent wraps the same parent ptf object in a new wrapper, so later add_child
            // calls still reach the one shared tree.
            m_parentObj = (UserDataInterfaceObject)m_parentObj.get_parent();
            stack.pop();
        }

        // Handle element content
        public void characters(char buf[], int offset, int length)
                throws SAXException
        {
            // Only text inside a "line" element is kept; other whitespace and text are dropped. If
            // the parser splits one text run into several calls, the pieces are joined in order.
            if (!"line".equals(stack.peek()))
                return;

            // A new node gets its text set fresh, and a repeat call on the same node appends to
            // it.
            if (m_textObj != m_parentObj)
            {
                m_parentObj.set_data(new String(buf, offset, length));
                m_textObj = m_parentObj;
            }
            else
            {
                m_parentObj.set_data(m_parentObj.get_data() + new String(buf, offset, length));
            }
        }
    }

    /**
     * constructor
     * @param parent parent object
     * @param name name of object
     * @param data data
     */
    public UDIXMLObject(UserDataInterfaceObject parent, String name, String data)
    {
        super(parent, name, data);
    }

    /**
     * constructor
     */
    public UDIXMLObject()
    {
    }

    /**
     * initialize data to run
     * @throws Exception
     */
    public void initialize() throws Exception
    {
        // Parses into this object's existing tree; with the default constructor the root is a file
        // node, so the parsed elements hang beneath it.
        parseXML(getDataSource());
    }

    /**
     * write data to xml file
     * @param szFilename full path of xml file
     */
    public void write_data(String szFilename)
    {
        // Nothing is written when there is no wrapped ptf object.
        if (!isDataNull())
        {
            write_data_xml(szFilename);
        }
    }

    /**
     * Escapes the characters that would break a quoted XML value; null gives "". For example,
     * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
     */
    public static String normalize(String s)
    {
        StringBuffer str = new StringBuffer();

        final boolean canonical = false;

        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++)
        {
            char ch = s.charAt(i);
            switch (ch)
            {
                case '<':
                {
                    str.append("&lt;");
                    break;
                }
                case '>':
                {
                    str.append("&gt;");
                    break;
                }
                case '&':
                {
                    str.append("&amp;");
                    break;
                }
                case '"':
                {
                    str.append("&quot;");
                    break;
                }
                // Since canonical is false, CR and LF fall through to default and are copied
                // unchanged.
                case '\r':
                case '\n':
                {
                    if (canonical)
                    {
                        str.append("&#");
                        str.append(Integer.toString(ch));
                        str.append(';');
                        break;
                    }
                    // else, default append char
                }
                default:
                {
                    str.append(ch);
                }
            }
        }

        return (str.toString());
    }

    private void write_data_xml(String szFileName)
    {
        try
        {
            BufferedOutputStream outFile = new BufferedOutputStream(
                new FileOutputStream(szFileName));
            // The writer flushes on each println; any failure below is printed and swallowed, so
            // callers see no exception.
            PrintWriter writer = new PrintWriter(outFile, true);
            
            writer.println("<?xml version=\"1.0\"?>");            
            write_data_xml(this, writer, 0);

            outFile.flush();

            // Closing the writer also closes the buffered file stream under it.
            writer.close();
        }
		catch (Exception io)
		{
			System.err.println("ERROR UDIXMLO-1: Error in writing XML");
			io.printStackTrace();
		}
    }

    private void write_data_xml(UserDataInterface node, PrintWriter writer, int indent)
    {
        // A file node has no element of its own; its children are written at the same indent,
        // which leaves the root file node out of the output.
        if (node.is_file())
        {
            for (int i = 0; i < node.get_child_count(); i++)
            {
                write_data_xml(node.get_child(i), writer, indent);
            }
        }
        else
        {
            print(node, writer, indent);
        }
    }


    protected void print_indent(PrintWriter writer, int indent)
    {
        for (int i = 0; i < indent; i++)
        {
            writer.print(" ");
        }
    }

    protected void print_attrib(UserDataInterface node, PrintWriter writer)
    {
        // Each attribute is printed with a trailing space before the next one or the closing
        // bracket.
        writer.print(" " + node.get_name() + "=" + "\"" + normalize(node.get_data()) + "\" ");
    }

    protected void print(UserDataInterface node, PrintWriter writer, int indent)
    {
        print_indent(writer, indent);
        writer.print("<" + node.get_name());

        // Empty or null data omits the name attribute, which matches the null data the parser
        // gives elements that have no name attribute.
        if (node.get_data() != null && node.get_data().length() > 0)
        {
            writer.print(" name = \"" + normalize(node.get_data()) + "\"");
        }
        // Sections and link_to children are held back so that every attribute is printed before
        // ">" closes the start tag.
        Vector childList = new Vector(5);
        for (int i = 0; i < node.get_child_count(); i++)
        {
            UserDataInterface child = node.get_child(i);
            if (child.is_section())
            {
                childList.add(child);
            }
            else if (child.is_comment())
            {
                ;
            }
            else
            {
                if (child.get_name().equals("link_to"))
                {
                    // A link_to entry is written as a nested element, not as an attribute.
                    child = node.get_child_by_path("link_to");
                    childList.add(child);
                }
                else
                {
                    print_attrib(child, writer);
                }
            }
        }

        // With no nested children the element closes itself, as in <x a="1" />.
        if (childList.size() > 0)
        {
            writer.println(">");
            for (int i = 0; i < childList.size(); i++)
            {
                write_data_xml((UserDataInterfaceObject)childList.get(i), writer, indent + 1);
            }

            print_indent(writer, indent);
            writer.println("</" + node.get_name() + ">");
        }
        else
        {
            writer.println("/>");
        }

    }


    private void parseXML(InputStream input) throws Exception
    {
        InputSource in = new InputSource(input);

        // Make an instance of the parser
        System.setProperty("org.xml.sax.driver", parserClass);
        // The reader is created from the driver property set on the line above.
        XMLReader xr = XMLReaderFactory.createXMLReader();

        // Do not resolve external entities or DTDs
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature name is specific to the Xerces parser and stops it from fetching an
        // external DTD.
        xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // Set the ContentHandler...
        MyXMLHandler handler = new MyXMLHandler(this);
        xr.setContentHandler(handler);
        // With DefaultHandler as error handler, warnings and recoverable errors are ignored, while
        // fatal errors are thrown out of parse.
        xr.setErrorHandler(handler);

        // Parse the file...
        xr.parse(in);

    }

}
