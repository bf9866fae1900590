/*
 * Keeps a catalog of downloadable components as a ptf tree, loaded from a local file at
 * construction and refreshed from a list of catalog URLs. scan_components reads each URL in a
 * background worker. web_xml_to_ptf opens the http or file stream, InputStreamCorrector patches
 * bare ampersands, and XMLtoPTF parses the XML into one accumulating tree, calling add_new_product
 * and set_provider_info as PRODUCT and PROVIDER elements close. add_new_product turns product
 * entries into registered component class sections, with links built by add_menus. After a
 * successful scan the catalog is saved and classes are refreshed; the remaining methods track
 * ignored component versions and build provider and advert data for a class.
 */
package zalmebex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Hashtable;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import SwingWorker.SwingWorker_2;

import jptf.jptf_2;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import calvovex.calvovex_2;
import calvovex.calvovex_interface;
import calvovex.calvovex_standalone;

/******************************************************************************/
//==============================================================================
/**
 *  Represents all the plugin components that are available on the web.
 * Updates the local catalog from updates on the web.
 */
//==============================================================================
public class sopc_catalog extends sopc_package
/******************************************************************************/
{
	/**
	 * Vendor name compared with the provider part of a class description in get_ad_info, where it
	 * selects the download wording and the fallback logo.
	 */
	public final static String altera_corporation_name=
		"Example Vendor Inc.";
	public final static String ampp_main_url=
		"http://www.vendor.example/products/ip/ampp.html";
	/**
	 * Base prefixed in get_ad_info to provider page paths that don't start with "http:".
	 */
	public final static String ampp_partners_url=
		"http://www.vendor.example/products/ip/ampp/";
	/**
	 * Base prefixed in get_ad_info to logo file names that don't start with "http:", and used with
	 * a fixed logo file name when no provider logo is found.
	 */
	public final static String ampp_images_url=
		"http://www.vendor.example/products/ip/ampp/images/";

	//==========================================================================
	/* constructor */
	//==========================================================================
	/**
	 *  Constructs an sopc_catalog object and loads the local catalog file.
	 */
	//==========================================================================
	public sopc_catalog()
	/**************************************************************************/
	{
		// Names the root section "catalog" and binds it to the local catalog file; the data string
		// the superclass then returns is parsed into this tree by load_from_file.
		super("catalog", calvovex_standalone.get_local_filename("catalog.ptf") );

		String data= get_data();
		load_from_file( data );

	}

	//==========================================================================
	/* scan_components */	
	//==========================================================================
	/**
	 * <p>
	 * Starts a background scan of the configured catalog URLs and merges
	 * the components found there into this catalog.  If 'wait' is set,
	 * blocks until the scan has finished.
	 */
	//==========================================================================
	public jptf_2 scan_components( final boolean wait )
	/**************************************************************************/
	{
		// Only one scan runs at a time: scan_thread is set while a scan runs and cleared in
		// finished, so a call made during a scan returns at once without waiting, even when wait
		// is true.
		if ( scan_thread != null )
			return null;

		// The worker's construct does all network and parsing work and records any error text in
		// message; finished then shows the message, clears scan_thread, and saves and refreshes
		// only when scan_valid is set.
		scan_thread= new SwingWorker_2()
		{
			String message= "";
			// Accumulates every catalog read in this scan: each URL's XML is merged into this same
			// tree, so later catalogs add to or merge with nodes from earlier ones.
			jptf_2 xmlPtf= null;

			public Object construct()
			/*****************************************************************/
			{
				try {

					// Marks the catalog as updating; finished clears the flag whether or not the
					// scan succeeded.
					zalmebex_2.set_update_state( zalmebex_2.CATALOG, true );
					zalmebex_2.set_message( "Checking component catalog at www.vendor.example for updates..." );

					String[] urlsArray= zalmebex_2.get_urls_array();
					// Maps the last path segment of each successfully read URL to that URL, for
					// the repeat check below.
					Hashtable subsSeen= new Hashtable();

					for ( int ii= 0; ii < urlsArray.length; ii++ ) 
					{
						String baseURL= urlsArray[ii];
					
						zalmebex_2.append_logfile_debug(
							"Library Path ["+Integer.toString(ii)+"]: "+baseURL );

						// use only names after last slash for dups test
						// (in case of path components)
						String substitutionsURL= baseURL;
						int iSlash= substitutionsURL.lastIndexOf( '/' );
						if ( iSlash >= 0 && iSlash < substitutionsURL.length()-1 )
							substitutionsURL= substitutionsURL.substring( iSlash+1 );

						// skip catalogs already read under the same file name
						String canonicalSubsURL= substitutionsURL;
						if ( subsSeen.get(canonicalSubsURL) != null ) {
							zalmebex_2.append_logfile_debug(
								"   (skipping repeat of "+canonicalSubsURL+")" );
							continue;
						}
						
						// read the catalog and merge it into the accumulated ptf
						jptf_2 contentPtf= web_xml_to_ptf( baseURL, xmlPtf );
						// A failed read returns null, which leaves xmlPtf unchanged and records
						// nothing in subsSeen, so a later URL with the same file name is still
						// tried.
						if ( contentPtf != null ) {
							xmlPtf= contentPtf;
							scan_valid= true;
							subsSeen.put( canonicalSubsURL, baseURL );
							zalmebex_2.append_logfile_debug( "   (OK)" );
						}

					}
				
					// If no URL could be read, the thrown exception is caught below, so the
					// failure is reported through message and scan_valid is cleared.
					if ( xmlPtf != null )
						zalmebex_2.set_message( "Done checking for updates." );
					else
						throw new Exception( "Unable to download component catalog; try again later." );
				}

				catch ( Exception e ) {
					String excpString= e.getMessage();
				
					// Kept for finished rather than shown here; finished shows it only when it is
					// non-empty.
					message= "Problem checking for web-updates (" + excpString + ")";

					// An exception at any point discards the success set by earlier URLs, so
					// nothing is saved or refreshed for this scan.
					scan_valid= false;
				}

				return null;
				/***********************************************************/
			}

			public void finished()
			/*****************************************************************/
			{
				if ( ! message.equals("") )
					zalmebex_2.set_message( message );

				// Cleared before saving, which lets a new scan start and lets the polling loop in
				// scan_components stop.
				scan_thread= null;

				if ( scan_valid ) {
					// Writes the merged catalog back to the local file, then defers the class
					// refresh to the Swing event queue through invokeLater.
					save_to_file( get_data() );

					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							zalmebex_2.refresh_classes( zalmebex_2.CATALOG );
						} } );
				}

				zalmebex_2.set_update_state( zalmebex_2.CATALOG, false );
			}
		};
		/*********************************************************************/

		scan_thread.start();

		// With wait set, polls every 50 ms until finished clears scan_thread; interruptions are
		// ignored and polling goes on. The method returns null in every case.
		while ( wait ) {
			try {
				Thread.sleep(50);
			} 
			catch ( InterruptedException ex ) {
			}
			if ( scan_thread == null )
				break;
		}

		return null;
	}

	//==========================================================================
	/* getField */	
	//==========================================================================
	protected String getField( String field_path, jptf_2 xmlPtf )
	/**************************************************************************/
	{
		// A null ptf yields an empty string, so callers can pass a missing parent or section
		// without checking.
		return xmlPtf != null ?
			xmlPtf.get_data_by_path( field_path ) : "";
	}

	//==========================================================================
	/* getNameField */	
	//==========================================================================
	protected String getNameField( jptf_2 xmlPtf )
	/**************************************************************************/
	{
		return getField( "NAME", xmlPtf );
	}

	//==========================================================================
	/* add_menus */	
	//==========================================================================
	/**
	 *  Copies the menu items of 'menuNode' as links into the
	 *  USER_INTERFACE/LINKS section of 'node'.
	 */
	//==========================================================================
	public void add_menus( jptf_2 node, jptf_2 menuNode )
	/**************************************************************************/
	{
		if ( node==null || menuNode==null )
			return;

		// Link keys are numbered from 1 on each call, and the counter advances as each numbered
		// LINK section is requested.
		int iNumber= 1;
		jptf_2 linksNode= node.get_section_by_path( "USER_INTERFACE/LINKS" );
		// Nothing is added when no LINKS section is obtained for node.
		if ( linksNode == null )
			return;

		for ( int ii= 0; ii < menuNode.get_child_count(); ii++ )
		{
			jptf_2 itemNode= menuNode.get_child( ii );

			// Label and url come from the text that XMLtoPTF stores under XML_RAW_DATA_AS_PTF for
			// each LABEL and TARGET element of a menu item.
			String label= itemNode.get_data_by_path( "LABEL/XML_RAW_DATA_AS_PTF" );
			String target= itemNode.get_data_by_path( "TARGET/XML_RAW_DATA_AS_PTF" );

			jptf_2 linkNode= linksNode.get_section_by_path( 
				"LINK" + " " + Integer.toString( iNumber++ ) );

			linkNode.add_child_data( 
				"title", label );

			linkNode.add_child_data( 
				"url", target );

			// The first matching keyword, checked in the order below, picks the link's key.
			// Example: "Download Evaluation" becomes key "download"; "About the Vendor" contains
			// "vendor", which is tested first, so it becomes "vendor", not "about".
			String label_lowercase= label.toLowerCase();

			if ( label_lowercase.indexOf("vendor")>=0 )
				maybe_rename_link( linkNode, "vendor" );

			else if ( label_lowercase.indexOf("about")>=0 )
				maybe_rename_link( linkNode, "about" );

			else if ( label_lowercase.indexOf("user guide")>=0 )
				maybe_rename_link( linkNode, "guide" );

			else if ( label_lowercase.indexOf("download")>=0 )
				maybe_rename_link( linkNode, "download" );

			else if ( label_lowercase.indexOf("support")>=0 )
				maybe_rename_link( linkNode, "support" );

			else if ( label_lowercase.indexOf("request")>=0 )
				maybe_rename_link( linkNode, "request" );

			// an unrecognized label on the first link clears its key
			else if ( iNumber == 1 )
				linkNode.set_data( "" );
		}

		// the "about" link always goes first
		jptf_2 aboutNode= linksNode.get_child_by_path( 
			"LINK" + " " + "about" );
		// Removing and re-inserting at index 0 makes the "about" link the first child of LINKS,
		// whatever position the menu gave it.
		if ( aboutNode != null ) {
			linksNode.delete_ptf( aboutNode );
			linksNode.insert_child( aboutNode, 0 );
		}
	}

	//--------------------------------------------------------------------------
	private void maybe_rename_link( jptf_2 node, String new_key )
    //--------------------------------------------------------------------------
	{
		// only relabel the link if a link named "new_key" doesn't
		// already exist on this component
	
		jptf_2 parentNode= node.get_parent();

		// Keeps keys unique among sibling links: if a "LINK <key>" already exists, this link keeps
		// its numeric key. Example: with two "Support" items, the first becomes "LINK support" and
		// the second keeps its number, such as "LINK 2".
		jptf_2 existingNode= parentNode.get_child_by_path( 
			"LINK" + " " + new_key );

		if ( existingNode == null )
			node.set_data( new_key );
	}

	//==========================================================================
	/* add_new_product */	
	//==========================================================================
	/**
		Converts a catalog "PRODUCT" node whose "TOOL" is SOPC Builder
		into component class entries and registers them with this catalog.
	 */
	//==========================================================================
	public void add_new_product( jptf_2 productNode )
	/**************************************************************************/
	{
		// Expects the nesting provider, family, product that XMLtoPTF builds from the XML; the
		// NAME of each of the three levels feeds the labels below.
		jptf_2 family_node= productNode.get_parent();
		jptf_2 provider_node= family_node.get_parent();
		jptf_2 tool_node= productNode.get_child_by_path( "TOOL" );
		

		// Products for any other tool are ignored; only a TOOL whose NAME equals this one fixed
		// tool name yields classes.
		if ( ! tool_node.get_data_by_path("NAME").equals( "SOPC Builder" ) )
			return;

		jptf_2 class_node;
		String providerName= getNameField( provider_node );
		String familyName= getNameField( family_node );
		String productName= getNameField( productNode );
		
		// A TOOL without a CLASS child gets one made from the product name, with spaces turned
		// into underscores and version 2.0; for example product "Fast Fir" gives class "Fast_Fir".
		if ( tool_node.get_child_by_path( "CLASS" ) == null )
		{
			jptf_2 class_new= jptf_2.new_jptf_from_string(
				 "CLASS { "
				+ "NAME"
					+"=\""+ productName.replace(' ','_') +"\"; "
				+ "VERSION"
					+"=\"2.0\";"
				+"}"
			);
			tool_node.add_child( class_new );
		}
		
		// Each CLASS child of the tool yields one class section; any other child of the tool is
		// skipped.
		for ( int ClassesToDoLoop= 0;  ClassesToDoLoop <= tool_node.get_child_count()-1;  ClassesToDoLoop++ )
		{
			class_node= tool_node.get_child( ClassesToDoLoop );
			if ( class_node==null || ! class_node.get_name().equals( "CLASS" ) )
				continue;

			String classNameString= getNameField( class_node );
			jptf_2 new_class_node= new jptf_2( null, "CLASS", classNameString );

			// A CLASS element's text may hold ptf source whose sections are copied into the new
			// class section. Parse errors are swallowed, so a class with bad ptf text is still
			// registered, only without those sections.
			String raw_ptf= class_node.get_data_by_path( "XML_RAW_DATA_AS_PTF" );

			if ( ! raw_ptf.equals("") )
			{
				try {
					jptf_2 mod_node= jptf_2.new_jptf_from_string( raw_ptf );
					// If the parsed node is not the "tmp_ptf" wrapper, its parent is taken
					// instead, so every top-level section of the text is copied, not just the
					// first.
					if ( ! mod_node.get_name().equals("tmp_ptf") )
						mod_node= mod_node.get_parent();
					for ( int jj= 0; jj < mod_node.get_child_count(); jj++ )
						new_class_node.add_child( mod_node.get_child(jj) );						
				}
				catch ( Exception e ) {
				}
			}

			new_class_node.add_child_data( "USER_INTERFACE/USER_LABELS/name", productName );

			String version= class_node.get_data_by_path( "VERSION" );
			String category= class_node.get_data_by_path( "CATEGORY" );

			// This one fixed class name gets a fixed technology label plus module defaults; every
			// other class takes the technology label computed below.
			if ( classNameString.equals( "altera_valvovio" ) )
			{
				new_class_node.add_child_data( 
					"USER_INTERFACE/USER_LABELS/technology", "Builder" );
				new_class_node.add_child_data( 
					"MODULE_DEFAULTS/"+ "class",
					classNameString );
				if ( version.equals("") )
					version= "(unknown)";
				new_class_node.add_child_data( 
					"MODULE_DEFAULTS/"+ "class_version",
					version );
			}
			else
			{
				// Families whose name contains "software component" get software defaults,
				// disabled by default; their version is stored as given, even when empty, while
				// module defaults put "(unknown)" in place of an empty version.
				if ( familyName.toLowerCase().indexOf("software component") >= 0 ) {
					new_class_node.add_child_data( 
						"SOFTWARE_DEFAULTS/"+ "class",
						classNameString );
					new_class_node.add_child_data( 
						"SOFTWARE_DEFAULTS/"+ "class_version",
						version );
					new_class_node.add_child_data( 
						"SOFTWARE_DEFAULTS/SYSTEM_BUILDER_INFO/Is_Enabled", "0" );
				}
				else							
				{
					new_class_node.add_child_data( 
						"MODULE_DEFAULTS/"+ "class",
						classNameString );
					if ( version.equals("") )
						version= "(unknown)";
					new_class_node.add_child_data( 
						"MODULE_DEFAULTS/"+ "class_version",
						version );
				}

				// technology label: the explicit category if given, else the
				// family for "Embedded Systems" providers, else "provider (family)"
				String categoryName= 
					( category.length() > 0 ) ? category :
					( providerName.equalsIgnoreCase("Embedded Systems") ) ? 
						familyName :
						 providerName + (familyName.length() > 0 ? " (" + familyName+")" : "");

				// Example: with no category, provider "Prov" and family "Filters" give "Prov
				// (Filters)", and an empty family gives just "Prov".
				new_class_node.add_child_data( 
					"USER_INTERFACE/USER_LABELS/" + "technology",
					categoryName );
			}

			new_class_node.add_child_data( 
				"USER_INTERFACE/USER_LABELS/" + "license",
				"none" );

			// A non-empty bundle label makes get_ad_info return null for this class.
			new_class_node.add_child_data( 
				"USER_INTERFACE/USER_LABELS/" + "bundle",
				getField( "BUNDLE", tool_node ) );

			// Trunk menu links are added before info menu links, and both go into the same LINKS
			// section of the new class.
			add_menus( new_class_node, productNode.get_child_by_path("MENU/"+ "TRUNK_MENU") );
			add_menus( new_class_node, productNode.get_child_by_path("MENU/"+ "INFO_MENU") );
				
			// register_component_class comes from the superclass; the section is marked stored
			// once it is registered.
			register_component_class( new_class_node, "" );
			new_class_node.set_is_stored( true );
		}

	}
	
	//==========================================================================
	/* refresh_classes */	
	//==========================================================================
	/**
		Creates sopc_class objects from the class definitions in the current
		catalog.
		
		@return
		always true.
	 */
	//==========================================================================
	public boolean refresh_classes()
	/***************************************************************************/
	{
		//
		// ask the component catalog for class definition information
		// and load each one found
		//

		jptf_2[] catPtfArray= get_component_classes();

		// Only catalog entries that hold a CLASS child are passed to sopc_class.add_class; the
		// rest are skipped.
		for ( int ii=0;  ii < catPtfArray.length;  ii++ ) 
		{
			jptf_2 componentClassSection= catPtfArray[ii];
			componentClassSection= componentClassSection.get_child_by_path("CLASS");
			if ( componentClassSection != null )
				sopc_class.add_class( componentClassSection, "" );
		}

		return true;
	}
	
	//==========================================================================
	/* web_xml_to_ptf */
	//==========================================================================
	/**	Reads the XML catalog at the given "http:" or "file://" URL and
	 *	merges it into 'xmlPtf' (a new ptf is made if it is null).
	 *	Returns the resulting ptf, or null on failure.
	 */
	//==========================================================================
	protected jptf_2 web_xml_to_ptf( String xml_url, jptf_2 xmlPtf )
	/**************************************************************************/
	{
		// connect to url and get the input stream of data
		
		try {

			InputStream response_stream= null;

			// http request from the web
			if ( xml_url.startsWith ("http:" ) )
			{
				// For http URLs, proxy settings are applied first, but only when the controller is
				// the standalone one.
				URL web_url= new URL( xml_url );

				calvovex_interface controller= calvovex_2.get_controller();
				if ( controller instanceof calvovex_standalone )
					((calvovex_standalone)controller).setup_proxy();

				URLConnection url_connection = web_url.openConnection();

				try {
					url_connection = web_url.openConnection();
				}
				catch ( IOException x ) {
					if ( url_connection instanceof HttpURLConnection ) {
						HttpURLConnection http_connection= (HttpURLConnection)url_connection;
						Permission requested_perm= http_connection.getPermission();
						if ( requested_perm != null ) {
							String actions= requested_perm.getActions();
							calvovex_2.debug_message( actions );
						}
						url_connection = web_url.openConnection();
					}
				}

				// Headers are set before getInputStream, the call that sends the request.
				url_connection.setRequestProperty( "Accept", "*/*" );
				url_connection.setRequestProperty( "User-Agent", "QuartusII_MegaWizard_Plug-In_Manager" );
				
				// get response
				try {
					// If getInputStream fails, response_stream stays null and the check below
					// throws, so the failure is reported like any other.
					response_stream = url_connection.getInputStream();
				}
				catch ( IOException x ) {
					if ( url_connection instanceof HttpURLConnection ) {
						HttpURLConnection http_connection= (HttpURLConnection)url_connection;
						http_connection.getResponseCode();
						Permission requested_perm= http_connection.getPermission();
						if ( requested_perm != null ) {
							String actions= requested_perm.getActions();
							calvovex_2.debug_message( actions );
						}
						web_url.openConnection();
					}
				}
			}

			// actual file request from the file system
			else if ( xml_url.startsWith ("file://" ) )
			{
				File file= new java.io.File( xml_url.substring(7) );
				response_stream= new FileInputStream( file );
			}

			if ( response_stream == null )
				throw new Exception("Unable to obtain input stream for "+xml_url);

			// The first catalog of a scan gets a new root named by its URL; later ones reuse the
			// tree passed in, so their nodes merge into it.
			if ( xmlPtf == null )
				xmlPtf= new jptf_2( null, xml_url, (xmlPtf!=null) ? xmlPtf.toString() : "" );
			// The XMLtoPTF constructor parses the whole stream, filling xmlPtf and calling back
			// into this catalog for products and providers, so the handler object need not be
			// kept.
			new XMLtoPTF( 
				this,
				new InputSource( new InputStreamCorrector(this, response_stream ) ),
				xmlPtf, this );
		}

		// if anything goes wrong; print error message and return nothing

		catch ( Exception e )
		{
			// Every failure, including parse errors rethrown by XMLtoPTF, ends here: the message
			// names the URL and the method returns null.
			zalmebex_2.set_message( 
				"Problem with catalog at "+ xml_url+
				": <small>" +
				"(" + e.toString() +")</small>  " );

			xmlPtf= null;
		}

		return xmlPtf;
	}

	//==========================================================================
	/* InputStreamCorrector */
	//==========================================================================
	/**
	 *	Reader that rewrites an '&amp;' followed by whitespace into
	 *	"&amp;amp;" plus that whitespace, so that the XML parser accepts
	 *	stray ampersands in the catalog text.
	 */
	//==========================================================================
	static class InputStreamCorrector extends InputStreamReader
	/**************************************************************************/
	{
		private final sopc_catalog owner;

		/**
		 * Characters owed to the reader after a correction; they are delivered before any further
		 * input is taken from the stream.
		 */
		StringBuffer insertString; 
		/**
		 * Last character taken from the underlying stream; characters replayed from insertString
		 * do not change it.
		 */
		char lastChar;

		//==========================================================================
		/* constructor */
		//==========================================================================
		public InputStreamCorrector( sopc_catalog theowner, InputStream in )
		//===================================================================
		{
			super( in );
			this.owner = theowner;

			insertString= new StringBuffer();
			lastChar= 0;
		}
		/****************************************************************/

		protected int readCorrected()
		/***************************************************************/
		{
			int intRead= -1;

			if ( insertString.length() > 0 )
			{
				// The hash code of a Character is its char value, so this returns the first queued
				// character as an int.
				intRead= (new Character(insertString.charAt(0))).hashCode();
				insertString.deleteCharAt( 0 );
			}
			else {
				try {
					// A read error is treated as end of stream.
					intRead= super.read();
				}
				catch (Exception e) {
					intRead= -1;
				}

				if ( (intRead != -1) && (insertString.length() <= 0) )
				{
					// Example: for input "A & B", the space after '&' queues "amp; " and the
					// recursive call returns 'a' at once, so the parser sees "A &amp; B". An '&'
					// followed by anything other than whitespace passes through unchanged.
					char next= (char) intRead;

					// handle ampersand

					if ( Character.isWhitespace(next) && (lastChar == '&') ) {
						insertString.setLength(0);
						insertString.append("amp;");
						insertString.append( next );
						intRead= readCorrected();
					}

					// advance to next char
					
					lastChar= next;
				}
			}

			return intRead;
		}


		/**
			reads a single corrected character, or returns -1 if the end
			of the stream was reached.
		 */
		public int read()
			throws IOException
		/**************************************************************/
		{
			return readCorrected();
		}
		/*************************************************************/


		/**
			reads up to len characters from the stream into an array of char, 
			starting at offset off. Returns number of characters actually read, 
			or -1 if the end of the stream was reached.
		 */
		public int read(char[] charBuff, int off, int len) throws IOException
		/*************************************************************/
		{
			int count;
			
			// Fills the buffer one character at a time through readCorrected, so corrections apply
			// to bulk reads too, stopping early at end of stream.
			for ( count=0; count < len; count++ )
			{
				int intRead= readCorrected();
				if ( intRead == -1 )
					break;
				charBuff[ off+count ]= (char) intRead;
			}
			
			// Returns -1 only when characters were requested and none were read; a request for
			// zero characters returns 0.
			if ( count == 0 && len > 0 )
				return -1;

			return count;
		}
		/************************************************************/
	}
	/***********************************************************/

	//==========================================================================
	/* XMLtoPTF */
	//==========================================================================
	/** 
		Serves as a parsing handler, converting xml to ptf structure.
	 */
	//==========================================================================
	static class XMLtoPTF extends DefaultHandler
	/**************************************************************************/
	{
		private final sopc_catalog owner;

		/**
		 * Root of the tree being filled, where the first element of the document is attached.
		 */
		jptf_2 startNode;
		jptf_2 currentNode;
		/**
		 * Set when a TOOL element closes and cleared when the enclosing PRODUCT closes, so a
		 * product is passed to the catalog only if a TOOL closed within it.
		 */
		jptf_2 toolNode;
		/**
		 * Set to true by the constructor, which turns on reuse of same-named children in
		 * startElement.
		 */
		boolean mergeNodes;
		/**
		 * Text of the current element, reset at each start tag and flushed at each end tag.
		 */
		StringBuffer charData;
		
		sopc_catalog destCatalog=null;

		public XMLtoPTF( final sopc_catalog theowner,
						InputSource xml_in_stream, jptf_2 incoming_ptf, sopc_catalog given_cat )
				throws Exception
	/***************************************************************************/
		{
			this.owner = theowner;

			startNode= incoming_ptf;
			currentNode= incoming_ptf;
			destCatalog= given_cat;

			mergeNodes= true;
			toolNode= null;
			charData= new StringBuffer();
			
			// Parsing happens entirely inside the constructor; external general and parameter
			// entities are turned off on the factory before the parser is created.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// never resolve external entities from the downloaded catalog
				spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
				SAXParser saxParser = spf.newSAXParser();
				saxParser.parse( xml_in_stream, this );
			}
			catch ( SAXParseException spe ) {
				// Parse errors are logged with their line and column, then rethrown so that
				// web_xml_to_ptf reports the catalog as failed.
				calvovex_2.debug_message( spe.toString() );
				calvovex_2.debug_message(
					"[[ line: "  
					+ Integer.toString(spe.getLineNumber())
					+ ", col: " 
					+ Integer.toString(spe.getColumnNumber())
					+ "]]" );
				throw spe;
			}
			catch (Exception e ) {
				calvovex_2.debug_message( "Exception While Parsing "+e );
				throw e;
			}
		}
		
		//--------------------------------------------------------------------------
		public void startDocument()
		//--------------------------------------------------------------------------
		{}
		
		//--------------------------------------------------------------------------
		public void endDocument()
		//--------------------------------------------------------------------------
		{}
		
		//--------------------------------------------------------------------------
		public void startElement( String namespaceURI, String rawName, 
				String qName, Attributes pAttrs )
		//--------------------------------------------------------------------------
		{
			// Uses the qualified name, falling back to the raw name when the qualified name is
			// empty.
			String local_tag= qName;
	
			if ( local_tag.equals("") )
				local_tag= rawName;

			jptf_2 dir_ptf= currentNode;
			currentNode= null;


			// if merging is turned on; we'll look for a child of the
			// current node with the same "NAME" and use it rather than
			// creating a new node

			if ( mergeNodes )
			{
				// Matching uses the NAME attribute against each child's NAME data, and the first
				// match is reused; so a second catalog with a provider of the same NAME extends
				// the existing provider section instead of adding another.
				String name_value= pAttrs.getValue(
					"NAME" );

				if ( name_value != null )
				{
					for ( int ii= 0; ii < dir_ptf.get_child_count(); ii++ ) 
					{
						jptf_2 child2_ptf= dir_ptf.get_child(ii);
						if ( child2_ptf.get_data_by_path("NAME")
							 .equals( name_value ) )
						{
							// match found
							
							currentNode= child2_ptf;
							break;
						}
					}
				}
			}

			// if it's not merging; or the existing node with node_name
			// was not found, hang a new node on the current node

			if ( currentNode == null )
			{
				// With no match, or no NAME attribute, a new section named by the tag is hung
				// under the current node.
				currentNode= new jptf_2();
				currentNode.set_name( local_tag );
				currentNode.set_is_section( true );
				dir_ptf.add_child( currentNode );
			}

			charData.setLength(0);

			// move over xml attributes of the input stream and
			// add them to the record

			for ( int ii= 0; ii < pAttrs.getLength(); ii++ ) 
			{
				// Each attribute, NAME included, is added as child data of the node, which is how
				// the merge check above finds NAME on earlier nodes.
				String name_value= pAttrs.getQName(ii);
				if ( name_value.equals("") )
					name_value= pAttrs.getLocalName(ii);
				String data_value= pAttrs.getValue(ii);

				currentNode.add_child_data( name_value, data_value );
			}
			
		}
		/*************************************************************/
		 
		//--------------------------------------------------------------------------
		public void characters( char[] buf, int offset, int length )
		//--------------------------------------------------------------------------
		{
			if ( (currentNode == null) || (charData == null) )
				return;

			// check if there is anything but whitespace in data
			
			int ii=0;
			// A chunk made only of whitespace is dropped; a chunk with any other character is kept
			// whole, leading whitespace included.
			for (  ;  ii < length  &&  Character.isWhitespace(buf[offset+ii]) ;  ii++ )
			{
			}
			if ( (ii < length) && (length > 0) )
			{
				// have anything but whitespace; remember all of the data
			
				charData.append( buf, offset, length );
			
				return;
			}
		}
		/****************************************************************/

		//--------------------------------------------------------------------------
		public void endElement( String namespaceURI, String rawName, 
				String qName )
		//--------------------------------------------------------------------------
		{
			String local_tag= qName;

			if ( currentNode != null )
			{
				// store the collected character data of this element

				if ( (charData != null) && (charData.length() > 0) )
				{
					// Stores the element's text under XML_RAW_DATA_AS_PTF, where add_menus and
					// add_new_product read it back.
					currentNode.add_child_data( 
						"XML_RAW_DATA_AS_PTF",
						charData.toString() );
					charData.setLength(0);
				}

				// recognized xml end tags

				if ( local_tag.equals("PRODUCT") )
				{
					// PRODUCT is handled at its end tag, after all its children have closed, so
					// its TOOL, CLASS and MENU subtrees are complete when add_new_product sees
					// them.
					if ( toolNode != null )
						destCatalog.add_new_product( currentNode );
					toolNode= null;
				}
				else if ( local_tag.equals("PROVIDER") )
				{
					// Hands the finished provider section to the catalog, which files it under the
					// provider's ID.
					owner.set_provider_info( currentNode );
				}
				else if ( local_tag.equals("TOOL") )
					toolNode= currentNode;
				
				// (always) return to 1 level higher in the hierarchy

				currentNode= currentNode.get_parent();
			}
		}
		/*****************************************************************/

	}
	
    /**
     * Records the current VERSION as ignore_version, inserted at child index 0, and clearing
     * removes that entry. Since is_ignored compares against the current VERSION, an ignore of
     * "1.2" stops applying once the catalog holds "1.3". Unknown components are left alone.
     */
    public void ignore_update( String vlnvName, boolean flag )
    {
		jptf_2 componentSection= this.get_child_by_path( "COMPONENT "+vlnvName );
		if ( componentSection == null )
			return;
		if ( flag == true )
			componentSection.add_child_data( "ignore_version", 
				componentSection.get_data_by_path( "VERSION" ), 0 );
		else {
			jptf_2 ivChild= componentSection.get_child_by_path("ignore_version");
			if ( ivChild != null )	
				componentSection.delete_ptf( ivChild );
		}
    }
	
    /**
     * True only when the recorded ignored version equals the component's current VERSION; a
     * component not in the catalog is never ignored.
     */
    public boolean is_ignored( String vlnvName )
    {
		jptf_2 componentSection= this.get_child_by_path( "COMPONENT "+vlnvName );
		if ( componentSection == null )
			return false;
		String ignoreVersion= componentSection.get_data_by_path( "ignore_version" );
		String actualVersion= componentSection.get_data_by_path( "VERSION" );
		if ( ignoreVersion.equals(actualVersion) )
			return true;
		return false;
	}
	
    /**
     * Applies the same test as is_ignored to each COMPONENT child of the root, returning at the
     * first match.
     */
    public boolean any_ignored()
    {
		String ignoreVersion;
		String actualVersion;
		for ( int ii= 0; ii < this.get_child_count(); ii++ ) 
		{
			jptf_2 componentSection= this.get_child(ii);
			if ( componentSection==null || ! componentSection.get_name().equals("COMPONENT") )
				continue;
			ignoreVersion= componentSection.get_data_by_path( "ignore_version" );
			actualVersion= componentSection.get_data_by_path( "VERSION" );
			if ( ignoreVersion.equals(actualVersion) )
				return true;
		}
		return false;
	}
	
    /**
     * Keys the provider section by its ID: sets its data to the ID, removes any root child
     * "PROVIDER <id>", and adds this section to the root, so a later catalog replaces an earlier
     * entry with the same ID. A section without an ID is left where it is.
     */
    public void set_provider_info( jptf_2 providerSection )
    {
		if ( providerSection == null )
			return;
		String provider_name= this.getField("ID", providerSection);
		if ( provider_name.length() <= 0 )
			return;
		providerSection.set_data( provider_name );
		jptf_2 nonrootProvider= this.get_child_by_path( (new StringBuffer()).append( "PROVIDER" )
			.append( " " ).append( providerSection.get_data() ).toString() );
		if ( nonrootProvider != null )
			this.delete_ptf( nonrootProvider );
		this.add_child( providerSection );
		
    }
	
    /**
     * Matches on NAME, not ID: an equal name in any case, or either name being a prefix of the
     * other with case kept; for example "Foo" and "Foo Labs" match. The first PROVIDER in child
     * order wins.
     */
    public jptf_2 get_provider_info( String provider_name )
    {
		if ( provider_name.length() <= 0 )
			return null;
		for ( int ii= 0; ii < this.get_child_count(); ii++ ) 
		{
			jptf_2 providerSection= this.get_child(ii);
			if ( providerSection.get_name().equals( "PROVIDER" ) )
			{
				String provider_id= this.getField("NAME", providerSection);
				if ( provider_id.equalsIgnoreCase( provider_name ) ||
					 provider_id.startsWith( provider_name ) ||
					 provider_name.startsWith( provider_id ) 
				)
					return providerSection;
			}
		}
		return null;
	}
    
    /**
     * Builds a section describing how to advertise a class: title, name, provider, bus, link
     * wording and logo. Returns null for an unknown class and for a class with a non-empty bundle
     * label.
     */
    public jptf_2 get_ad_info(String class_name)
    {
		sopc_class theClass= sopc_class.get_class_by_name(class_name);
		if ( theClass == null )
			return null;
		
		String title= theClass.get_desc();
		String component_name= title;
		String vendor_name= altera_corporation_name;
		String component_bus= "Avalon";
		// Example: description "Fast FIR - Foo Labs" gives name "Fast FIR" and provider "Foo
		// Labs"; a description without " - " keeps its whole text as the name and the fixed vendor
		// name as provider.
		String[] parts= component_name.split( " - " );
		if ( parts.length > 1 ) {
			component_name= parts[0].trim();
			vendor_name= parts[1].trim();
		}

		jptf_2 ptf_ = theClass.get_ptf();
		final String bundle_test= ptf_.get_data_by_path( "USER_INTERFACE/USER_LABELS/bundle" );
		if ( ! bundle_test.equals("") )
			return null;
		
		// components whose technology starts with "ahb" use the AHB bus
		String technology= ptf_.get_data_by_path( "USER_INTERFACE/USER_LABELS/technology" );
		if ( technology.toLowerCase().startsWith( "ahb" ) )
		{
			component_bus= "AHB";
		}
		
		jptf_2 ad_ptf= new jptf_2();
		ad_ptf.set_is_section( true );
		ad_ptf.add_child_data( "title", title );
		ad_ptf.add_child_data( "name", component_name );
		ad_ptf.add_child_data( "provider", vendor_name );
		ad_ptf.add_child_data( "bus", component_bus );
		
		String action= "Get Information";
		String link= "about";
		String verbiage= "find our more information";
		// The fixed vendor gets download wording and the "download" link; any other provider gets
		// request wording and the "request" link, so the initial values above are always replaced.
		if ( vendor_name.equals( altera_corporation_name ) )
		{
			action= "Download Core";
			link= "download";
			verbiage= "download an OpenCore evaluation";
		}
		else
		{
			action= "Request Core";
			link= "request";
			verbiage= "request an OpenCore evaluation";
		}

		// Target of the class's link with that key, the kind of key add_menus assigns from menu
		// labels.
		String url= theClass.get_link_target( link );
		ad_ptf.add_child_data( "verbiage", verbiage );
		ad_ptf.add_child_data( "link", link );
		ad_ptf.add_child_data( "url", url );
		ad_ptf.add_child_data( "action", action);


		String logo_image_url= "";
		String logo_url= "";

		jptf_2 provider= get_provider_info(vendor_name);
		
		if (provider != null)
		{
			String provider_id= provider.get_data_by_path("ID");

			// Without an ID, the first word of the vendor name in lower case is used, so "Foo
			// Labs" gives "foo".
			if (provider_id.equals(""))
			{
				String[] provider_name= vendor_name.split(" ");
				
				if (provider_name.length > 0)
					provider_id= provider_name[0].toLowerCase();
				else
					provider_id= "ampp";
			}
			if (provider_id.length() > 0)
			{
				String logo_image_file= provider.get_data_by_path("LOGO");
		
				if (logo_image_file.equals(""))
				{
					// Default logo file: id "foo" gives "foo.gif", while id "ampp" gives
					// "ampp_logo.gif".
					logo_image_file= (provider_id.equals("ampp") ? provider_id + "_logo" : provider_id) + ".gif";
				}
				if (!logo_image_file.startsWith("http:"))
				{
					logo_image_url= ampp_images_url + logo_image_file;
				}
				else	
					logo_image_url= logo_image_file;
			
				String provider_url= provider.get_data_by_path("URL");

				if (provider_url.equals(""))
				{
					// Default provider page: id "foo" gives "foo/foo.html", later placed under the
					// partners base.
					provider_url= provider_id + "/" + provider_id + ".html";
				}
				if (!provider_url.startsWith("http:"))
					provider_url= ampp_partners_url + provider_url;
				logo_url= provider_url;
			}		
		}
		
		// Fallback when no provider logo was set: a fixed logo file under the images base, chosen
		// by whether the vendor is the fixed one.
		if (logo_image_url.length() <= 0)
		{
			logo_image_url= ampp_images_url;
			if (vendor_name.equals(altera_corporation_name))
				logo_image_url+= "vendor_logo";
			else
				logo_image_url+= "ampp_logo";
			logo_image_url+= ".gif";
		}
		if (logo_url.length() <= 0)
		{
			if (vendor_name.equals(altera_corporation_name))
				logo_url= "http://www.vendor.example/products/ip/vendor/m-overview.html";
			else
				logo_url= "http://www.vendor.example/products/ip/vendor/m-overview.html";
		}
		// The provider page serves as both the logo link and its tooltip.
		ad_ptf.add_child_data("logo_image", logo_image_url);
		ad_ptf.add_child_data("logo_url", logo_url);
		ad_ptf.add_child_data("logo_tooltip", logo_url);

		// Added as an empty value.
		ad_ptf.add_child_data("result", "");
		
		return ad_ptf;
	}
}
/****************************************************************************/
