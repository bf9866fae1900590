package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import java.util.Hashtable;

import javax.swing.text.html.HTML;

/**
 *  This plugin subclasses Default HTML Viewer to add a table
 *  of documents and hyperlinks to the HTML page.  The placement
 *  of the table is controlled by the HM_DOCUMENTS tag in the html
 *  translation file.
 *
 *  <P>To add a table of documents and hyperlinks, the input component
 *  XML file should have the following two sections:
 *
 *  Sample XML File:
 *  <CODE><PRE>
 *  &lt;DOCUMENTS&gt;
 *
 *  &lt;HTML_DOCUMENTS&gt;
 *   &lt;HTML&gt;
 *    &lt;TABLE&gt;
 *      &lt;TR header&gt;
 *      &lt;/TR&gt;
 *    &lt;/TABLE&gt;
 *   &lt;/HTML&gt;
 *  &lt;/HTML_DOCUMENTS&gt;
 *  
 *  &lt;CATEGORY&gt; User Guide Documents
 *    &lt;ENTRY&gt; Sample User Guide
 *      &lt;section_name&gt; guide_sample1
 *      &lt;src&gt; ./doc/guide_sample1.html
 *      &lt;type&gt;        HTML
 *      &lt;version&gt;     v1.2.3 Beta
 *      &lt;release_date&gt; 01/20/2000
 *      &lt;description&gt; This is how I do it.
 *    &lt;/ENTRY&gt;
 *    &lt;ENTRY&gt; Sample User Guide in Japanese
 *      &lt;section_name&gt; guide_sample1_japanese
 *      &lt;src&gt; ./doc/japanese/guide_sample1.html
 *      &lt;type&gt;        HTML
 *      &lt;version&gt;     v1.2.3 Beta
 *      &lt;release_date&gt; 01/20/2000
 *      &lt;description&gt; This is how I do it.
 * 	  &lt;/ENTRY&gt;
 *  &lt;/CATEGORY&gt;
 *  
 * &lt;CATEGORY&gt; User Support
 *   &lt;ENTRY&gt; Ask a Question
 *      &lt;section_name&gt; ask_question
 *      &lt;type&gt;        MAILTO
 *      &lt;version&gt;     N/A
 *      &lt;release_date&gt; N/A
 *      &lt;description&gt; Contact Technical Support.
 *   &lt;/ENTRY&gt;
 * &lt;/CATEGORY&gt;
 * 
 * &lt;/DOCUMENTS&gt;
 * </PRE></CODE>
 * 
 * <P>In the above example, the XML file specifies a table to be used
 * to store all available documents, including User Guide Documents, 
 * User Support links.  Each document
 * entry or hyperlink is specified with an ENTRY tag.  Entries
 * are grouped into categories using the CATEGORY tags.
 * 
 * <P>The "section_name" property for any ENTRY tag should be unique.
 * Use the mapping feature of HTML viewer to specify the name of
 * the version and the 'href' attribute for each ENTRY.
 *
 * <P>Sample: <BR>
 * <code>-map guide_sample1_version="HTML v1.2.3 Beta, 01/20/2000"</code><BR>
 * <code>-map guide_sample1_href="./new_doc/guide_sample1-newly_formatted.html"</code>
 *
 * <P>Note: HTML links that point to local files should use '/' as the
 * file separator even on Microsoft Windows platform.
 * 
 * <br>
 * HTML Viewer Options: <br>
 *  <ul>
 *   <li> <b>table_width</b> = <i> the width (number of pixels) of the table
 *   <li> <b>table_border</b> = <i> the border size (thickness)</i>
 *   <li> <b>table_bgcolor</b> = <i> the background color (#rrggbb) of the table</i>
 *   <li> <b>header_bgcolor</b> = <i> the background color (#rrggbb) of the header</i>
 *   <li> <b>header_color</b> = <i> the font color (#rrggbb) of the header titles</i>
 *   <li> <b>category_bgcolor</b> = <i> the background color (#rrggbb) of a category in the table</i>
 *  </ul>
 * @see  DefaultHtmlViewer
 */
public class DefaultDocumentationPlugin extends DefaultHtmlViewer {
	
	protected static String DOCUMENTS_SECTION         = "DOCUMENTS";
	protected static String DOCUMENTS_HTML_SECTION    = "HTML_DOCUMENTS/HTML/TABLE";
	protected static String CATEGORY_SECTION          = "CATEGORY";
	protected static String ENTRY_SECTION             = "ENTRY";
	protected static String NAME_KEY                  = "section_name";
	protected static String SRC_KEY                   = "src";
	protected static String VERSION_KEY               = "version";
	protected static String RELEASE_DATE_KEY          = "release_date";
	protected static String TYPE_KEY                  = "type";
	protected static String SIZE_KEY                  = "size";
	protected static String DESCRIPTION_KEY           = "description";
	
	protected static String[] columnHeader            = 
		{ "Title", "Version", "Release Date", "File Size (Kb)" };
	
	/**
	 * Shared by every instance and filled once, keyed by each tag's string form, such as "table".
	 */
	protected static Hashtable m_tagTable = null;
	
	/**
	 * Builds the documents table in the plugin data before calling super.plugin_initialize(), so
	 * the base viewer renders a table that is already complete.
	 */
	protected void plugin_initialize() throws Exception {
		
		if (m_tagTable == null) {
			m_tagTable           = new Hashtable(100);
			HTML.Tag[] allTags   = HTML.getAllTags();
			
			for(int i=0; i<allTags.length; i++) {
				m_tagTable.put(allTags[i].toString(), allTags[i]);
			}
		}
		
		UserDataInterface udi_docs = getPluginData().get_child_by_path(DOCUMENTS_SECTION);
		if (udi_docs != null && udi_docs.get_child_count() > 0) {
			
			UserDataInterface udi_docs_html = 
				getPluginData().get_section_by_path(DOCUMENTS_HTML_SECTION);
			
			// Each table option falls back to a default, so table_width gives "640" when it is not
			// set.
			udi_docs_html.add_child_data( 
				"width", 
				getStringParamValue("table_width", "640") );
			
			udi_docs_html.add_child_data( 
				"border", 
				getStringParamValue("table_border", "1") );
			
			udi_docs_html.add_child_data( 
				"bgcolor", 
				getStringParamValue("table_bgcolor", "#ffffff") );
			
			udi_docs_html.add_child_data("align", "left");
			
			udi_docs_html.add_child_data("valign", "top");
			
			udi_docs_html.add_child_data("cellspacing", "0");
			
			udi_docs_html.add_child_data("cellpadding", "2");
			
			// The header row is added before the data rows, so it is the first TR child.
			addTableHeader(udi_docs_html, columnHeader);
			
			addTableData(udi_docs_html, udi_docs);
		}
		
		super.plugin_initialize();
	}
	
	protected void addTableHeader(
		UserDataInterface udi_docs_html,
		String[] headers) {
		
		UserDataInterface udi_header_row = 
			udi_docs_html.get_section_by_path("TR header");
		// An empty string is set so the header section carries no text of its own, only attributes
		// and child cells.
		udi_header_row.set_data("");
		udi_header_row.add_child_data( 
			"bgcolor", 
			getStringParamValue("header_bgcolor", "#000099") );
		
		for(int i=0; i<headers.length; i++) {
			// The column index goes into each section path ("TH 0", "TH 1"...) so the four headers
			// stay separate cells.
			UserDataInterface udi_th =
				udi_header_row.get_section_by_path("TH " + i);
			udi_th.set_data("");
			UserDataInterface font = 
				udi_th.get_section_by_path("FONT");
			font.add_child_data( 
				"color", 
				getStringParamValue("header_color", "#ffffff") );
			
			font.get_section_by_path("B " + headers[i]);
		}
	}
		
	/**
	 * Walks the user data recursively. CATEGORY becomes a bold row spanning all 4 columns. ENTRY
	 * becomes a link row with three centred cells. Any other section that is a known HTML tag is
	 * copied as its own section, together with its plain attributes.
	 */
	protected void addTableData(
		UserDataInterface udi_table,
		UserDataInterface udi_data) {
			
		if (udi_data.is_section()) {
				
			if (udi_data.get_name().equals(CATEGORY_SECTION)) {
					
				UserDataInterface category = 
					udi_table.get_section_by_path("TR " + udi_data.get_data());
				category.set_data("");
				category.add_child_data( 
					"bgcolor", 
					getStringParamValue("category_bgcolor", "#e0e0e0"));
					
				category.get_section_by_path("TD").add_child_data(
					"colspan", "4");
				category.get_section_by_path("TD/B " + udi_data.get_data());
					
			} else if (udi_data.get_name().equals(ENTRY_SECTION)) {
					
				UserDataInterface entry = 
					udi_table.get_section_by_path("TR " + udi_data.get_data());
				entry.set_data("");
					
				UserDataInterface hyperlink = 
					entry.get_section_by_path("TD/A " + udi_data.get_data());
				hyperlink.add_child_data(
					NAME_KEY, 
					udi_data.get_data_by_path(NAME_KEY));
				hyperlink.add_child_data(
					"href", 
					udi_data.get_data_by_path(SRC_KEY));
				hyperlink.add_child_data(
					"doc_type", 
					udi_data.get_data_by_path(TYPE_KEY));
					
				// The cell text is built into the path, so "TD v1.2" plus "/align" makes a centred
				// cell whose content is the version.
				entry.add_child_data(
					"TD " + udi_data.get_data_by_path(VERSION_KEY) + "/align",
					"center");
				entry.add_child_data(
					"TD " + udi_data.get_data_by_path(RELEASE_DATE_KEY) + "/align",
					"center");
				entry.add_child_data(
					"TD " + udi_data.get_data_by_path(SIZE_KEY) + "/align",
					"center");
								
			} else {
					
				HTML.Tag givenTag = getTag(udi_data.get_name().toLowerCase());
				if (givenTag != null) {
						
					// Appending the hashCode of a new Object gives each copied tag a section path
					// that is very likely unique, so repeated tags with the same text are not
					// merged.
					udi_table = 
						udi_table.get_section_by_path(
						udi_data.get_name() + " " + 
							udi_data.get_data() +
							(new Object()).hashCode());
					udi_table.set_data(udi_data.get_data());
						
					for(int i=0; i<udi_data.get_child_count(); i++) {
						UserDataInterface child = udi_data.get_child(i);
						if (!child.is_section() && !child.is_comment()) {
							udi_table.add_child_data(
								child.get_name(),
								child.get_data());
						}
					}
				}
			}
				
			// Children are walked even after a CATEGORY or ENTRY, so ENTRY rows nested in a
			// CATEGORY are added as further rows. An unknown tag name leaves udi_table unchanged,
			// so its children are still processed at the current level.
			if (udi_data.get_child_count() > 0) {
					
				for(int i=0; i<udi_data.get_child_count(); i++) {
					addTableData(udi_table, udi_data.get_child(i));
				}
			}
		}					
    }

	/**
	 *  Looks up a string in the HTML.Tag table.
	 * 
	 *  @return null if none found or a valid HTML.Tag element if valid.
	 */
	protected HTML.Tag getTag(String tag) {
	    // Returns null until plugin_initialize has built the table. The name is lowercased because
	    // the keys come from the tags' own names.
	    if (m_tagTable != null) {
		    return (HTML.Tag)m_tagTable.get(tag.toLowerCase());
		}
		return null;
	}
}
