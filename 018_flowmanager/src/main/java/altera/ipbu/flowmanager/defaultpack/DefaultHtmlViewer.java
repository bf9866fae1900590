/*
 * Shows a read-only HTML page inside a plugin frame and turns clicks on its links into plugin
 * activations. plugin_initialize first works out the page URL, then loads an optional stylesheet
 * and the page into a custom HTML document. It then swaps placeholder elements for HTML built from
 * the plugin's or the wizard's data tree, and installs the pane in a scroll pane in the frame.
 * hyperlinkUpdate activates the plugin named by a clicked anchor. For an anchor with only an href
 * plus doc_type or jname, it first registers a plugin section and renames the anchor so later
 * clicks reuse it. getHtml, getHtmlFromUDI and translate2Html turn data-tree nodes into HTML text.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WScrollPane;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowmanager.defaultpack.html.IPTBHtmlDocument;
import altera.ipbu.flowmanager.defaultpack.html.IPTBHtmlEditorKit;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class DefaultHtmlViewer
extends  BasePluginUIInterfaceObject
implements HyperlinkListener  {

  /**
   * When this is already set before plugin_initialize runs, the data_source parameter lookup is
   * skipped entirely.
   */
  protected URL           m_url = null;
  protected Cursor	  m_handCursor = new Cursor(Cursor.HAND_CURSOR);
  protected JEditorPane	  m_htmlPane   = null;
  protected HTMLEditorKit m_htmlKit    = null;
  
  protected static String DATASOURCE_KEY 	   = "data_source";
  protected static String HEADER_IMAGE_KEY         = "header_image";
  protected static String HEADER_IMAGE_SIZE_KEY    = "header_image_size";
  /**
   * Section path that receives the header image's src, width and height; translate2Html later
   * turns the leaf children of such a section into tag attributes.
   */
  protected static String HEADER_IMAGE_LINK_SECTION= "HEADER_IMAGE_LINK/HTML/IMAGE";
  protected static String CSS = "css";

  protected URL    getURL() { return m_url; };
  protected void   setURL(URL url) { m_url = url; };

  protected void plugin_initialize()
  throws Exception {

    if (m_url == null) {
    // try to find the resource
      String szDataSource = getStringParamValue(DATASOURCE_KEY, null);
      
      // Resolution order is an application resource first, then a file under the core directory,
      // and last the raw string parsed as a URL; a string that is none of these makes the URL
      // constructor throw out of plugin_initialize.
      URL url = APP_RESOURCE().getResourceURL(szDataSource);
      if (url == null) {
        File file = new File(FLOW_MANAGER().getCoreDirectory() +
     		             FlowConstants.FILE_SEPARATOR +
			     szDataSource);
        if (file.exists() && file.isFile()) 
          url = file.toURL();
        else
          url = new URL(szDataSource);
      }
      setURL(url);
    }

    m_htmlPane = new JEditorPane();
    m_htmlKit  = new IPTBHtmlEditorKit();
    m_htmlPane.setEditorKit(m_htmlKit);
    m_htmlPane.setEditable(false);
    m_htmlPane.setFont(DATABASE.BROWSER_FONT);

              // The cast gives access to getDataList, getElement and setOuterHTML, which the
              // placeholder substitution below relies on.
              IPTBHtmlDocument doc = (IPTBHtmlDocument) m_htmlKit.createDefaultDocument();

              // The stylesheet rules are added to the document before its content is read; when
              // the resource is not found, the kit's default styles stay in force.
              byte[] cssData = APP_RESOURCE().getResourceFromJar(getStringParamValue(CSS, "altera/ipbu/flowmanager/defaultpack/html/iptb.css"));
              if ( cssData != null ) {
               doc.getStyleSheet().loadRules(new StringReader(new String(cssData)), null);
               if (FlowConstants.isDebugComplete())
                System.err.println("MSG DHV-02: Default CSS stylesheet is loaded and changes are set with DefaultHTMLViewer");
              }
		     // Setting the base lets relative links and images in the page resolve against the
		     // page's own URL.
		     doc.setBase(getURL());
	m_htmlKit.read(getURL().openStream(), doc, 0);

    // check for logo image definition ...
    String header_image = getStringParamValue(HEADER_IMAGE_KEY, null);
    if ( header_image != null ) {
      String header_image_size = getStringParamValue(HEADER_IMAGE_SIZE_KEY, null);
      // The header image is 640 by 60 by default, the value handed to getDimension for a missing
      // size.
      Dimension size = StaticValues.getDimension(header_image_size, new Dimension(640,60));
      // ok, create the Header Image Link within the data tree
      UserDataInterface header_image_udi = getPluginData().get_section_by_path(HEADER_IMAGE_LINK_SECTION);
      header_image_udi.add_child_data("src", header_image);
      header_image_udi.add_child_data("width",  ""+(int)size.getWidth());
      header_image_udi.add_child_data("height", ""+(int)size.getHeight());
    }

    // replace the "wizN" placeholder elements with html generated from the data tree
    try {
      // The i-th data-list entry pairs with the element whose id is "wiz" plus i, so entry 0
      // replaces wiz0. An entry without such an element, or whose path yields no HTML, is skipped.
      // Any exception ends the whole loop and is only printed, leaving the remaining placeholders
      // unchanged.
      for (int i=0; i<doc.getDataList().size(); i++) {
        Element element;
        if ( (element = doc.getElement("wiz" + Integer.toString(i))) != null) {
          String wizardHtml = getHtml((String)doc.getDataList().get(i));
          if (wizardHtml != null)
            doc.setOuterHTML(element, wizardHtml);
        }
      }
    } catch (Exception x)  {
      x.printStackTrace(System.err);
    }
    // set all updates in the document ...
    m_htmlPane.setDocument(doc);

    // register for link events
    m_htmlPane.addHyperlinkListener(this);

    // define scroller ...
    WScrollPane scrollPane = new WScrollPane(m_htmlPane);
        	scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        	scrollPane.setVerticalScrollBarPolicy(  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED  );
    getPluginFrame().getContainerWindow().add("Center", scrollPane);

    getPluginFrame().pack();
  }

  protected void plugin_deactivate() {
    super.plugin_deactivate();
  }

  /**
   * Only ACTIVATED events are handled; hover enter and exit events fall through without effect.
   */
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        // The A-tag attribute set is changed in place further down, so the stored plugin name
        // stays on the anchor in the document.
        MutableAttributeSet attributes = (MutableAttributeSet) e.getSourceElement().getAttributes().getAttribute( HTML.Tag.A );
	String doc_type = (String) attributes.getAttribute( "doc_type" );

	if (doc_type == null) // fall back to the jname attribute
	  doc_type = (String) attributes.getAttribute( "jname" );

        String szUrl = (String) attributes.getAttribute( HTML.Attribute.HREF );
        String szId  = (String) attributes.getAttribute( HTML.Attribute.NAME );

	// if no name is defined but an url try to create
        // a plugin for that ...
	if (szUrl != null && szId == null) {
          // The id comes from the href's hash, so the same href always yields the same "DHV:" id
          // and a second click finds the plugin created by the first.
          szId = "DHV:" + szUrl.hashCode();
          PluginInterface plugin = PLUGIN_MANAGER().getPlugin(szId);

	  if (plugin == null && doc_type != null) {
            try {
		// create a plugin for this document url ...
		UserDataInterface newPlugin = null;
		// "document" is matched ignoring case but "browser" is matched exactly. Any other doc_type
		// value is used directly as the plugin id, and no plugin section is created for it.
		if (doc_type.equalsIgnoreCase("document")) {
		  newPlugin = getPluginData().get_section_by_path("PLUGIN " + szId);
		  newPlugin.add_child_data(DATASOURCE_KEY, szUrl);
		  newPlugin.add_child_data("class", "altera.ipbu.flowmanager.defaultpack.DefaultNativeDocumentPlugin");
		} else
		if (doc_type.equals("browser")) {
		  newPlugin = getPluginData().get_section_by_path("PLUGIN " + szId);
		  newPlugin.add_child_data(DATASOURCE_KEY, szUrl);
		  newPlugin.add_child_data("class", "altera.ipbu.flowmanager.defaultpack.DefaultNativeWebBrowser");
		} else
		  szId = doc_type;
		// now try to create the plugin object
		if (newPlugin != null)
		  PLUGIN_MANAGER().createPlugin(newPlugin);
		// store the plugin id as the link name
		attributes.addAttribute(HTML.Attribute.NAME, szId);
		// Once NAME holds the id and jname and doc_type are gone, later clicks on this anchor skip
		// creation and go straight to activation.
		attributes.removeAttribute("jname");
		attributes.removeAttribute("doc_type");
            } catch (Exception px) {
              System.err.println("ERROR DHV-01: Failed to create/handle plugin.");
              System.err.println(px);
            }
	  }
        }

        if (szId != null) { // ok, seems to be a plugin
    	  try {
	    m_htmlPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // call for its activation
            PLUGIN_MANAGER().activatePlugin(szId); 

	    m_htmlPane.setCursor(Cursor.getDefaultCursor());
	    // Returning here means the debug message below only reports links that had no id or whose
	    // activation threw.
	    return;
    	  } catch (Exception x) {
            x.printStackTrace(System.err); 
    	  }
        }

	if (FlowConstants.isDebugIntermidate()) {
          System.err.println( "MSG DHV-01: "+e.getDescription() + " could not be handled.");
    	}
    }
  }


  /**
   * The trimmed path is looked up in the plugin's own data first, then in the wizard data object;
   * null comes back when neither holds it.
   */
  protected String getHtml(String ptf_path) {
    UserDataInterface child = getPluginData().get_child_by_path(ptf_path.trim());
    if (child == null)
      child = STATE_MACHINE().getWizardDataObject().get_child_by_path(ptf_path.trim());
    if (child != null)
      return getHtmlFromUDI(child);
    return null;
  }


  /**
   * A section named HTML yields the concatenated tags of its section children, and its leaf
   * children are ignored. Any other section joins the HTML of its non-comment children with <BR>,
   * recursing into nested sections. A non-comment leaf returns its data after symbol substitution,
   * and a comment leaf returns null.
   */
  protected String getHtmlFromUDI(UserDataInterface child) {
    if (child.is_section()) {
      String html = "";
      if (child.get_name().equals("HTML")) {
        for (int i=0; i<child.get_child_count(); i++) {
          if (child.get_child(i).is_section()) {
            html += translate2Html(child.get_child(i));
          }
        }
        return html;
      } else {
        boolean first = true;
        for (int i=0; i<child.get_child_count(); i++) {
           UserDataInterface attr = child.get_child(i);
           if (!attr.is_comment()) {
             if (!first)
	       html += "<BR>";
	     else
	       first = false;
	     html += getHtmlFromUDI(attr);
           }
        }
        return html;
      }
    } else {
      if (!child.is_comment())
        return processData(child.get_data());
      return null;
    }
  }

  /**
   * Leaf children become attributes and section children become nested elements, while a
   * section_name child supplies the text instead of being an attribute. For example, a node A with
   * leaf href "x" and section_name "Go" gives <A href = "x" >Go</A>. A node with neither nested
   * sections nor text yields only its opening tag.
   */
  private String translate2Html(UserDataInterface htmlNode) {
    StringBuffer buffer = new StringBuffer(1000);
    buffer.append("<" + htmlNode.get_name());
    // search attributes and member sections
    Vector v = new Vector(4);
    for (int i=0; i<htmlNode.get_child_count(); i++) {
      UserDataInterface child = htmlNode.get_child(i);
      if (!child.is_comment() && !child.get_name().equalsIgnoreCase("section_name")) {
        if (!child.is_section())
          buffer.append(" " + child.get_name() + " = \"" + child.get_data() + "\"");
        else
          v.add(child);
      }
    }
    buffer.append(" >");
    String htmlData = htmlNode.get_data_by_path("section_name");
    if ( htmlData == null || htmlData.length() < 1 ) htmlData = htmlNode.get_data();
    if (v.size() < 1 && (htmlData == null || htmlData.length() < 1))
      return buffer.toString();
    if (htmlData != null)
      buffer.append(htmlData);
    for (int i=0; i<v.size(); i++) {
      buffer.append(translate2Html((UserDataInterface) v.get(i)));
    }
    buffer.append("</"+htmlNode.get_name()+">");
    return buffer.toString();
  }

  /**
   * Matching is case-sensitive and literal, so "Foo(TM)" becomes "Foo<small><sup>TM</sup></small>"
   * while "(tm)" is left alone.
   */
  private String processData(String data) {
    data = data.replaceAll("\\(SM\\)", "<small><sup>SM</sup></small>");
    data = data.replaceAll("\\(TM\\)", "<small><sup>TM</sup></small>");
    data = data.replaceAll("\\(R\\)", "<small><sup>&reg;</sup></small>");
    data = data.replaceAll("\\(C\\)", "&copy;");
    return data;
  }

}
