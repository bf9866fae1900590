package MiveTix.Main;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;
import MiveTix.Utilities.WizardMessageBox;

import java.io.File;

/**
 * The DefWizardCommandLine extracts command line specific information
 * from the user.  The information is stored in private data members.
 * A public interface is provided to allow other classes to access
 * the extracted command line information.
 *
 */
public class DefWizardCommandLine {

    //
    // Private Data Members.
    //
    private int m_firstPageOffset          = 0;
    private String m_megaFunctionName      = "";
    private String m_configFileFullPath    = "";
    private String m_configFileName        = "";
    private String m_configFileExt         = "";
    private String m_configFilePath        = "";
    private String m_wizardDirectory       = "";
    private String m_wizardHelpBrowser     = "";
    private boolean m_newConfigFile        = false;
    private boolean m_silentMode           = false;
    private boolean m_symbolGenAvailable   = false;
    private StringVector m_remainingCmdLineArgs;

    /**
     * This is the constructor.
     * The wizard directory defaults to "." and the help browser is blank.
     */
    public DefWizardCommandLine() {
        // "." makes the wizard directory the current working directory unless "-d" overrides it.
        m_wizardDirectory = ".";
        m_wizardHelpBrowser = "";
        m_silentMode = false;
        // The list starts empty, so callers get an empty list rather than null when there are no
        // extra arguments.
        m_remainingCmdLineArgs = new StringVector();
    }

    /**
     * This function gets command line specific information from the user.
     * It extracts the design file name, first page offset as
     * well as the other command line settings.
     *
     * @param i_args The command line arguments for the wizard
     */
    protected void getCommandLineInfo( String[] i_args )
    {
        // Variables to hold temporary information.
        int nCount = 0;
        String cmdLineArgument;
        String cmdLineArgumentFlag;
        int nNumParsed = 0;
        int nIdx;
        boolean configFileAbsent =  false;

        //
        // Get the various command line settings.
        //
        for( nCount=0; nCount < i_args.length; nCount++ )
        {
            // Only the first character is checked, so a "-" argument must have at least one more
            // character after it; an empty argument or a lone "-" throws before any flag is read.
            if( (i_args[nCount]).charAt(0) == '-' )
            {
                cmdLineArgument = (i_args[nCount]).substring(1);
                cmdLineArgumentFlag = cmdLineArgument.substring(0,1);
                // Check for help. '-h' on the command line.
                if( (i_args.length == 1) && (cmdLineArgument.equals("h")  ) )
                {
                    CnxGlobal.SHOW("##COMMAND_LINE_FORMAT_DESC");
                    CnxGlobal.exitSystem(0);
                }
                // '-symbol' is the command line argument
                else if( cmdLineArgument.equals("symbol") )
                {
                    m_symbolGenAvailable = true;
                }
                // '-silent' is the command line argument
                else if( cmdLineArgument.equals("silent") )
                {
                    m_silentMode = true;
                }
                // '-n' is the c/l argument
                else if( cmdLineArgument.equals("n") )
                {
                    m_newConfigFile = true;
                }
                // Check for '-p' flag.
                else if( cmdLineArgumentFlag.equals("p") )
                {
                    // The digits follow the flag directly, for example "-p3" gives an offset of 3;
                    // a non-numeric tail throws NumberFormatException.
                    m_firstPageOffset = Integer.parseInt(cmdLineArgument.substring(1));
                }
                // Check for the '-d' flag
                else if( cmdLineArgumentFlag.equals("d") )
                {
                    m_wizardDirectory = cmdLineArgument.substring(1);
                }
                // Check for '-t' flag
                else if( cmdLineArgumentFlag.equals("t") )
                {
                    m_megaFunctionName = cmdLineArgument.substring(1);
                }
                // Discard, do not copy, the '-x', '-y' and '-h' command line arguments
                else if( cmdLineArgumentFlag.equals("x") || cmdLineArgumentFlag.equals("y") || cmdLineArgumentFlag.equals("h" ) )
                {
                    ;
                }
                else  // pass unrecognized argument to the wizard-specific class
                {
                    m_remainingCmdLineArgs.addElement( i_args[nCount] );
                }
            }
            else if (nNumParsed == 0)
            {
                // This command line argument must be the design file.
                ++nNumParsed;
                File file = new File(i_args[nCount]);
                m_configFileFullPath = file.getAbsolutePath();
				
				String fileName = file.getName();
                nIdx = fileName.lastIndexOf(".");
                // No extension: the whole name is the file name.
                if( nIdx == -1 )
                    nIdx = fileName.length();
				// The extension keeps its leading dot.
				m_configFileExt = fileName.substring(nIdx);
				
				if(!CnxGlobal.isValidFileExtension(m_configFileExt))
				{
					int nRetVal = CnxGlobal.showOKCancelMessageBox("Wizard","##DESIGN_FILE_EXT_INVALID");
					// A return of OK_OPTION from the message box replaces the extension with the AHDL
					// extension; any other return leads to exit once parsing ends.
					if(nRetVal == WizardMessageBox.OK_OPTION)
						m_configFileExt = CnxGlobal.getAHDLDesignExt();	
					else
					{
						configFileAbsent =  true;
					}
				}
				
                // The base name is cut at the original dot position even when the extension was
                // replaced above.
                m_configFileName = fileName.substring(0, nIdx);
                // The last occurrence of the base name in the full path marks where the file name
                // starts, so the path part keeps its trailing separator, for example "/work/" for
                // "/work/top.v".
                nIdx = m_configFileFullPath.lastIndexOf(m_configFileName);
                m_configFilePath = m_configFileFullPath.substring(0, nIdx);
            }
            else
            {
                // treat as extra command line argument for derived wizard
                m_remainingCmdLineArgs.addElement( i_args[nCount] );
            }
        }
        // Parsing is completed before any exit, so every dialog is shown first and the exit
        // happens once.
        if( nNumParsed == 0 )
        {
            CnxGlobal.showOKMessageBox("Wizard", "##DESIGN_FILE_NAME_INVALID");
            configFileAbsent =  true;
        }

        if( configFileAbsent )
            CnxGlobal.exitDueToError();

    }

    /**
     * This function is used to get the first page offset.
     *
     * @return The value of the first page offset.
     */
    protected int getFirstPageOffset( )
    {
        return m_firstPageOffset;
    }

    /**
     * This function is used to obtain the mega function name
     *
     * @return The name of the mega-function passed on the command line.
     */
    protected String getMegaFunctionName( )
    {
        return m_megaFunctionName;
    }

    /**
     * This function is used to obtain the configuration file
     * full path.  This includes both the filename and the file
     * extension.
     *
     * @result The full path including the filename and extension.
     */
    protected String getConfigFileFullPath( )
    {
        return m_configFileFullPath;
    }

    /**
     * This function is used to obtain the configuration filename.
     * The file extension is NOT included.
     *
     * @result The filename without the file extension.
     */
    protected String getConfigFileName( )
    {
        return m_configFileName;
    }

    /**
     * This function is used to obtain the configuration file's extension.
     *
     * @result The file extension.
     */
    protected String getConfigFileExt( )
    {
        return m_configFileExt;
    }

    /**
     * This function is used to obtain only the path portion of the
     * config file.  This DOES NOT include the filename and the extension
     *
     * @result The path portion of the config file.
     */
    protected String getConfigFilePath( )
    {
        return m_configFilePath;
    }

    /**
     * This function returns the wizard directory.  This directory is the
     * command line parameter passed to the wizard.  Otherwise, this
     * directory is the directory where the wizard is executing.
     *
     * @result The wizard directory.
     */
    protected String getWizardDirectory( )
    {
        return m_wizardDirectory;
    }

    /**
     * This function returns the wizard help broweser.
     *
     * @result The wizard help browser.
     */
    protected String getWizardHelpBrowser( )
    {
        return m_wizardHelpBrowser;
    }

    /**
     * This function returns the extra command line arguments to the wizard.
     *
     * @result The extra command line arguments passed to the wizard.
     */
    protected StringVector getExtraCommandLineArgs( )
    {
        // The internal list itself is returned, so changes made by the caller are seen here as
        // well.
        return m_remainingCmdLineArgs;
    }

    /**
     * This function returns whether the new flag ('-n') is set or not.
     *
     * @result A boolean indicating whether or not the config file is new.
     */
    protected boolean isNewConfigFile( )
    {
        return m_newConfigFile;
    }

    /**
     * This function returns whether the '-symbol' command line option
     * was specified or not.
     *
     * @result A boolean indicating whehter the '-symbol' command line
     * option was specified or not.
     */
    protected boolean isSymbolGenAvailable( )
    {
        return m_symbolGenAvailable;
    }

    /**
     * This function returns whether the '-silent' command line option
     * was specified or not.
     *
     * @result A boolean indicating whether the '-silent' command line
     * option was specified or not.
     */
    protected boolean isSilentMode( )
    {
        return m_silentMode;
    }

}
