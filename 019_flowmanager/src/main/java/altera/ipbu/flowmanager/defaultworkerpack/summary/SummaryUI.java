/*
 * Builds an HTML generation report and shows it in a read-only Swing editor pane inside a scroll
 * pane. The host must call setSharedObjects before update or getSummary, because both read every
 * value through that shared objects reference. initialize sets up the pane once. update asks
 * getSummary for the whole page, then swaps the empty WIZARD placeholder for an image cell. If
 * setData has stored a string, that string replaces the generated tables between the optional
 * header and footer; otherwise the tables come from the model, plugin manager and flow manager.
 */
package altera.ipbu.flowmanager.defaultworkerpack.summary;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WScrollPane;
import altera.ipbu.flowbase.flowmanager.SummaryPageInterface;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.SummaryFile;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class
	SummaryUI
implements
	SummaryPageInterface
{
	/**
	 * Raw HTML added right after the title table, inside the first cell; null adds nothing.
	 */
	protected
		String m_header = null;

	/**
	 * Raw HTML added after the body content and before the closing tags; null adds nothing.
	 */
	protected
		String m_footer = null;
	
	/**
	 * When not null, this HTML is used in place of every generated table (entity, files,
	 * parameters, constants, ports).
	 */
	protected
		String m_szData = null;

	//----------------------------------------------------------------------------
	//-- component heirachy ----------------------------------------------------------
	//----------------------------------------------------------------------------
	protected
		JEditorPane m_textPane = new JEditorPane();

		/**
		 * This scroll pane, not the text pane, is what getUIComponent hands to the host.
		 */
		protected
			WScrollPane m_scrollPane = new WScrollPane(m_textPane);

	protected
		String m_szTitle = null;

	/**
	 * Null until setSharedObjects runs; update and getSummary dereference it without a check.
	 */
	protected
		SharedObjectsInterface OBJBASE = null;

	int retVal = 1;

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	public void
	setData(
		String szData
	)
	{
		m_szData = szData;
	}

	//----------------------------------------------------------------------------------------
	public void
	setHeader(
		String szHeader
	)
	{
		m_header = szHeader;
	}

	//----------------------------------------------------------------------------------------
	public void
	setFooter(
		String szFooter
	)
	{
		m_footer = szFooter;
	}

	//----------------------------------------------------------------------------
	public void
	uninitialize(
	) throws Exception
	{
	}
		
	//----------------------------------------------------------------------------------------
	public void
	initialize(
	) throws Exception 
	{
		// Set up the text pane
		m_textPane.setEditable(false);
		// Keeps the report pane out of keyboard focus traversal.
		m_textPane.setFocusable(false);

		HTMLEditorKit htmlKit = new HTMLEditorKit();
		// The kit must be installed before getDocument, because setEditorKit replaces the pane's
		// document with one made by the kit; that is what makes the HTMLDocument cast below
		// succeed.
		m_textPane.setEditorKit(htmlKit);

		HTMLDocument doc = (HTMLDocument)m_textPane.getDocument();

		m_scrollPane.setBackground(DATABASE.DEFAULT_BACKGROUND);
		// With no horizontal bar, long text wraps to the pane width instead of scrolling sideways.
		m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	//----------------------------------------------------------------------------
	public Object
	getNextGenerationObject(
		String id
	)
	{
		// Returns this for each of the four known interface ids and null for any other; a null id
		// throws, since equals is called on it.
		if ( id.equals("SharedAccessInterface") )
			return(this);

		if ( id.equals("SummaryPageInterface") )
			return(this);

		if ( id.equals("UIComponentInterface") )
			return(this);

		if ( id.equals("BaseInterface") )
			return(this);

		return(null);
	}

	//----------------------------------------------------------------------------
	//-- SharedAccessInterface methods  --------------------------------------------
	//----------------------------------------------------------------------------
	public void
	setSharedObjects(
		SharedObjectsInterface flowObject
	)
	{
		OBJBASE = flowObject;
	}

	//----------------------------------------------------------------------------
	public JComponent
	getUIComponent(
		
	)
	{
		return(m_scrollPane);
	}

	//----------------------------------------------------------------------------------------
	public void
	update(
	) throws Exception
	{
		// Takes the image path from the netlist private value image_file, or the bundled
		// symbol.gif path when that value is absent, and resolves it to a URL for the IMG tag.
		String image = "<TD><IMG src=\"" + OBJBASE.getAppResource().getResourceURL(OBJBASE.getNetlist().getPrivateSection().getValue("image_file", "altera/ipbu/flowmanager/resources/symbol.gif")).toExternalForm() + "\"></TD>";

		String htmlData = getSummary();

		// The escaped slash in the regex still matches a literal "</", so the pattern finds the
		// exact "<WIZARD></WIZARD>" pair that getSummary writes into the title row.
		htmlData = htmlData.replaceAll("<WIZARD><\\/WIZARD>",image);	

		// setText parses the string with the HTML kit installed in initialize.
		m_textPane.setText(htmlData);

	}

	//----------------------------------------------------------------------------
	// Main routine for building up the summary HTML data
	//----------------------------------------------------------------------------
	public String
	getSummary(
	)
	{
		// 10000 is only the starting capacity; the buffer grows for larger reports.
		StringBuffer szHtmlData = new StringBuffer(10000);

		szHtmlData.append("<HTML>");

		// Attempt to embed the CSS defined
		byte[] cssData = OBJBASE.getAppResource().getResourceFromJar("altera/ipbu/flowmanager/defaultpack/html/iptb.css");

		// The stylesheet is embedded only when the jar resource is found; the bytes are decoded
		// with the platform default charset.
		if (cssData != null)
		{
			szHtmlData.append("<HEAD><style>" + StaticValues.NL + new String(cssData) + StaticValues.NL + "</style></HEAD>");
		}

		// Opens the outer table. Its first cell holds the title row with the WIZARD placeholder;
		// when getSummary is called without update, that placeholder stays in the output
		// unreplaced.
		szHtmlData.append("<BODY align=left style='background-color: #ffffff;'><DIV align=left><TABLE width=95% border=0 cellpadding=2><TR><TD><TABLE cellpadding=2 border=0 ><TR><WIZARD></WIZARD><TD><H1>Generation Report - "+OBJBASE.getFlowManager().getStateMachine().getMegawizardTitle()+" v"+OBJBASE.getFlowManager().getStateMachine().getMegawizardVersion()+"</H1></TD></TR></TABLE>");
		
		if (m_header != null)
		{
			szHtmlData.append(m_header);	
		}
		
		// Closes the first outer row, so each section below opens its own row.
		szHtmlData.append("</TD></TR>");	

		// Generated tables are built only when no explicit data was set.
		if (m_szData == null)
		{
			szHtmlData.append("<TR><TD><TABLE cellpadding=2 border=1 width=60%>");
			szHtmlData.append("<TR><TD><B>Entity Name</B></TD><TD>"+OBJBASE.getModel().getModuleName()+"</TD></TR>");
			szHtmlData.append("<TR><TD><B>Variation Name</B></TD><TD>"+OBJBASE.getFlowManager().getNetlistTop()+"</TD></TR>");
			szHtmlData.append("<TR><TD><B>Variation HDL</B></TD><TD>"+OBJBASE.getFlowManager().getLegalHdlType()+"</TD></TR>");
			szHtmlData.append("<TR><TD><B>Output Directory</B></TD><TD>"+OBJBASE.getFlowManager().getOutputDirectory()+"</TD></TR>");

			szHtmlData.append("</TABLE></TD></TR>");

			/////////////////////////////////////////////////////////////////
			// Generate information about expected generation outputs if any
			/////////////////////////////////////////////////////////////////
			SummaryFile files[] = OBJBASE.getPluginManager().getGenerateTimeFiles();
		
			// A null file list skips the whole File Summary section; an empty array still prints
			// its heading and an empty table.
			if (files != null)
			{
				szHtmlData.append("<TR><TD><h2>File Summary</h2>IP Toolbench is creating the following files in the output directory:</TD></TR>");
				szHtmlData.append("<TR><TD><TABLE cellspacing=2 cellpadding=2 border=1 width=100%>");
				szHtmlData.append("<TR align=left><TH align=left align=top width=25%><B>File</B></TH><TH align=left><B>Description</B></TH></TR>");

				for(int i=0; i<files.length; i++)
				{
					// Files of the ConflictingFile type are left out; every other file adds its
					// own HTML row.
					if (!(files[i] instanceof ConflictingFile))
					{
						szHtmlData.append(files[i].getHTML());
					}
				}

				szHtmlData.append("</TABLE></TD></TR>");
			}

			NetlistPrivate privates[] = OBJBASE.getModel().getPrivates();

			// Parameters appear only in debug mode, and temporary privates are skipped even then.
			if (privates != null && OBJBASE.getFlowManager().isDebugMode())
			{

				szHtmlData.append("<TR><TD><h2>"+OBJBASE.getFlowManager().getStateMachine().getIPTypeTitle()+" Parameters</h2>");
				szHtmlData.append("<TABLE border=1 cellpadding=2 cellspacing=0 width=75%>");
				szHtmlData.append("<TR align=left><TH align=left><B>Name</B></TH><TH align=left><B>Value</B></TH></TR>");

				for(int i=0; i<privates.length; i++)
				{
					if (!privates[i].isTemporary())
					{
						szHtmlData.append("<TR><TD>"+privates[i].getName()+"</TD><TD>"+privates[i].getValue()+"</TD></TR>");
					}
				}

				szHtmlData.append("</TABLE></TD></TR>");
			}

			NetlistConstant constants[] = OBJBASE.getModel().getConstants();

			if (constants != null)
			{

				szHtmlData.append("<TR><TD><h2>"+OBJBASE.getFlowManager().getStateMachine().getIPTypeTitle()+" Variation File Parameters</h2>");
				szHtmlData.append("<TABLE border=1 cellpadding=2 cellspacing=0 width=75%>");
				szHtmlData.append("<TR align=left><TH align=left><B>Name</B></TH><TH align=left><B>Value</B></TH></TR>");

				// Unlike privates and ports, every constant is listed with no filtering.
				for(int i=0; i<constants.length; i++)
				{
					szHtmlData.append("<TR ><TD>"+constants[i].getName()+"</TD><TD>"+constants[i].getValue()+"</TD></TR>");
				}

				szHtmlData.append("</TABLE></TD></TR>");
			}

			NetlistPort ports[] = OBJBASE.getModel().getPorts();

			if (ports != null)
			{

				szHtmlData.append("<TR><TD><h2>"+OBJBASE.getFlowManager().getStateMachine().getIPTypeTitle()+" Variation File Ports</h2>");
				szHtmlData.append("<TABLE border=1 cellpadding=2 cellspacing=0 width=75%>");
				szHtmlData.append("<TR align=left><TH align=left><B>Name</B></TH><TH align=left><B>Direction</B></TH><TH align=left><B>Width</B></TH></TR>");

				for(int i=0; i<ports.length; i++)
				{
					// Only ports that are pulled out or inverted are listed. The name shown is the
					// connect port name when it is non-blank, so a connect name of "  " trims to
					// empty and the port's own name is used instead.
					if (ports[i].isPulledOut() || ports[i].isInverted())
					{
						szHtmlData.append("<TR><TD>"+((ports[i].getConnectPortName()!=null && ports[i].getConnectPortName().trim().length() > 0) ? ports[i].getConnectPortName(): ports[i].getName())+"</TD><TD>"+ports[i].getTypeAsString()+"</TD><TD>"+ports[i].getWidth()+"</TD></TR>");
					}
				}

				szHtmlData.append("</TABLE></TD></TR>");
			}
		}
		else
		{
			szHtmlData.append(m_szData);
		}

		// The footer is added in both branches, after either the generated tables or the explicit
		// data.
		if (m_footer != null)
		{
			szHtmlData.append(m_footer);	
		}

		// Closes the outer table, the div, the body and the document opened at the top of this
		// method.
		szHtmlData.append("</TD></TR></TABLE></DIV></BODY></HTML>");

		return(szHtmlData.toString());
	}

}
