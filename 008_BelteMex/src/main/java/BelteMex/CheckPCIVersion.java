package BelteMex;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class CheckPCIVersion extends BasePluginWorkerObject
{
	// helper constants --				
	protected static final String IPTB_SIGNATURE = "@Altera, IP Toolbench@";	// fixed signature, can be hard coded
	protected static final String DATA_SIGNATURE = "Retrieval info: ";

	protected static final String UPGRADE_TITLE = "PCI Compiler Warning";
	protected static final String UPGRADE_WARNING = 
		"\nincludes a change to the local-side PCI interface.  After upgrading, existing HDL code that\n" +
		"instantiates this variation will need to be modified.  See the PCI Compiler Readme for detailed\n" +
		"information regarding upgrading.  Would you like to continue?" ;

	// Constructor	
	public CheckPCIVersion()
	{
	}

	// initialize --	
	protected void plugin_initialize() throws Exception
	{
		// Only runs when editing an existing variation outside SOPC Builder; new variations and
		// SOPC Builder instances skip the version check entirely.
		if ((!OBJBASE().getFlowManager().isUnderSOPCBuilder()) && OBJBASE().getFlowManager().isEditMode())
		{
			// use the instance info to check that the user is attempting to edit an existing instance
			try
			{
				String szFilePath = OBJBASE().getFlowManager().getOutputDirectory()
					+ FlowConstants.FILE_SEPARATOR
					+ OBJBASE().getFlowManager().getNetlistTop()
					+ ((OBJBASE().getFlowManager().isPtf()) ? ".ptf" : ".xml");
				File instFile = new File( szFilePath );
					
				// Data source type follows the instance format: 2 for a .ptf instance, 3
				// otherwise; it must agree with the extension chosen for szFilePath.
				int type = (OBJBASE().getFlowManager().isPtf())
					? 2
					: 3;

				// retrieve MW & version info from the design file
				File variationFile = new File(OBJBASE().getFlowManager().getOutputDirectory(), 
								StaticValues.getDesignFileName(  OBJBASE().getFlowManager().getNetlistTop(), 
								OBJBASE().getFlowManager().getHdlType() ) );

				if (variationFile.exists())
				{
				// get a stream for the design file
				FileInputStream inStream = new FileInputStream(variationFile);

				// use the total file length to allocate the file buffer
				byte[] inData = new byte[(int) variationFile.length()];

				// read the file contents into the buffer
				inStream.read(inData);

				// close the stream
				inStream.close();

				// convert the file contents to a string
				String szVariationData = new String(inData);

				// seach for the IP Toolbench signature
				int sig_index = StaticValues.findPattern(szVariationData, IPTB_SIGNATURE, 0, -1, false);
				// A signature at index 0 is treated the same as not found, so a file that starts
				// with the signature is skipped as well.
				if (sig_index > 0)
				{
					 szVariationData = szVariationData.substring(sig_index);
				}
				else
				{
					// Returning here leaves the wizard to continue normally; only IP Toolbench
					// wrappers are checked.
					return; // not an IpToolbench wrapper
				}


				// collect all the lines starting with the appropriate data signature
				StringBuffer outBuffer = new StringBuffer(szVariationData.length());
				String COMMENT_CHARS = StaticValues.getHDLCommentString(OBJBASE().getFlowManager().getHdlType());
				String DATA_PREFIX = COMMENT_CHARS + DATA_SIGNATURE;
				StringTokenizer tokens = new StringTokenizer(szVariationData, StaticValues.NL, false);
				while (tokens.hasMoreTokens())
				{
					final String token = tokens.nextToken();
					// Only lines that begin exactly with the HDL comment characters plus
					// "Retrieval info: " are kept. Leading whitespace or a different comment style
					// makes the line invisible.
					if (token.startsWith(DATA_PREFIX))
					{
						// The prefix is stripped and each kept line is newline-terminated,
						// rebuilding a plain data file for the instance parser.
						outBuffer.append(token.substring(DATA_PREFIX.length()) + StaticValues.NL);
					}
				}

				// seed the ptf
				UserDataInterfaceExtension instData = new UserDataInterfaceExtension( type, OBJBASE() );
				// The parser reads the rebuilt text, not the file on disk, so only the retrieval
				// lines reach it.
				instData.setDataSource(new ByteArrayInputStream(outBuffer.toString().getBytes()));
				instData.initialize();

				// retrieve unique information
				String instTitle = instData.get_data_by_path("MEGACORE/title");
				// A missing title or version would make the comparisons below throw; the catch
				// block then lets the wizard continue.
				String instVersion = instData.get_data_by_path("MEGACORE/version");

				// Check to make sure the info matches the current PCI Compiler
				if (instTitle.equalsIgnoreCase(FLOW_MANAGER().getStateMachine().getMegawizardTitle()) &&
					!FLOW_MANAGER().isSilentMode())
				{	// it does, so now lets see if we have a match
					// Only these two exact version strings trigger the warning; every other
					// version continues without a prompt.
					if ((instVersion.equals("2.4.0")) || (instVersion.equals("3.0.0")))
					{
						// upgrading from v2.4.0 or v3.0.0 is not forward compatible, warn the user
						int nResult = JOptionPane.showConfirmDialog(FLOW_MANAGER().getFlowManagerContainer().get_window(),
								"The variation that you are editing was created using PCI Compiler v"
								+ instVersion + ".  PCI Compiler v" + FLOW_MANAGER().getStateMachine().getMegawizardVersion()
								+ UPGRADE_WARNING, UPGRADE_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	
						// YES_OPTION and OK_OPTION share the same value, so only a Yes answer
						// continues; No or closing the dialog terminates.
						if (nResult != JOptionPane.OK_OPTION)
						{	
							OBJBASE().getFlowManager().terminate(2);
							return;
						}					    
					}
				}
				}
			}
			catch (Exception ie)
			{	// obviously this is not a valid wizard instance, continue
				// Any read or parse failure is logged and ignored, so the wizard opens as if no
				// check had run.
				System.err.println ( ie.toString() );
			}
		}
	}

	protected void plugin_uninitialize() throws Exception
	{

  	}

	protected void plugin_prepare() throws Exception
	{

	}

	protected void plugin_start() throws Exception
	{

  	}

}
